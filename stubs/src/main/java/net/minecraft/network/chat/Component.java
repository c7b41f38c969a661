// Stand-in for Minecraft's Component: chat text (literal, translatable, keybind) with style and
// siblings. With no language files here, a translatable shows as its key, followed by its
// arguments in brackets when it has any: "key[arg1, arg2]".
package net.minecraft.network.chat;

import java.util.List;

public interface Component extends FormattedText {
    Style getStyle();

    List<Component> getSiblings();

    /** Deep copy that can be changed. */
    MutableComponent copy();


    static MutableComponent literal(String text) {
        return new MutableComponent(MutableComponent.Kind.LITERAL, text, new Object[0]);
    }

    static MutableComponent empty() { return literal(""); }

    static MutableComponent translatable(String key) {
        return new MutableComponent(MutableComponent.Kind.TRANSLATABLE, key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(MutableComponent.Kind.TRANSLATABLE, key, args);
    }

    /** Shows the key name itself, e.g. "key.use". */
    static MutableComponent keybind(String name) {
        return new MutableComponent(MutableComponent.Kind.KEYBIND, name, new Object[0]);
    }
}
