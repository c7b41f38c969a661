// Stand-in for brigadier's CommandContext: the source, the input and the parsed arguments of a run.
package com.mojang.brigadier.context;

import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments;

    public CommandContext(S source, String input, Map<String, Object> arguments) {
        this.source = source;
        this.input = input;
        this.arguments = arguments;
    }

    public S getSource() { return source; }

    public String getInput() { return input; }

    public <V> V getArgument(String name, Class<V> type) {
        Object v = arguments.get(name);
        if (v == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        if (type.isPrimitive()) type = wrap(type);
        if (!type.isInstance(v)) throw new IllegalArgumentException("Argument '" + name + "' is defined as " + v.getClass().getSimpleName() + ", not " + type);
        return type.cast(v);
    }

    @SuppressWarnings("unchecked")
    private static <V> Class<V> wrap(Class<V> c) {
        if (c == int.class) return (Class<V>) Integer.class;
        if (c == boolean.class) return (Class<V>) Boolean.class;
        if (c == long.class) return (Class<V>) Long.class;
        if (c == double.class) return (Class<V>) Double.class;
        if (c == float.class) return (Class<V>) Float.class;
        return c;
    }
}
