// Stand-in for Minecraft's MutableComponent: the one Component implementation, with style and
// appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    enum Kind { LITERAL, TRANSLATABLE, KEYBIND }

    private final Kind kind;
    private final String text;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(Kind kind, String text, Object[] args) {
        this.kind = kind;
        this.text = text;
        this.args = args;
    }

    /** The key of a translatable component (its text otherwise). */
    public String getKey() { return text; }

    /** This component's own text, without siblings. */
    private String ownText() {
        // A translatable component with arguments reads as its key followed by the arguments in
        // brackets, so key "a.b" with argument 3 gives "a.b[3]". The game instead looks the key up
        // in the current language and fills the arguments into the translated pattern.
        if (kind != Kind.TRANSLATABLE || args.length == 0) return text;
        StringBuilder sb = new StringBuilder(text).append('[');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) sb.append(", ");
            sb.append(args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]));
        }
        return sb.append(']').toString();
    }

    @Override
    public <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style parentStyle) {
        Style s = style.applyTo(parentStyle);
        Optional<T> r = consumer.accept(s, ownText());
        if (r.isPresent()) return r;
        for (Component c : siblings) {
            r = c.visit(consumer, s);
            if (r.isPresent()) return r;
        }
        return Optional.empty();
    }

    @Override public Style getStyle() { return style; }

    @Override public List<Component> getSiblings() { return siblings; }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent withStyle(Style s) { return setStyle(s.applyTo(style)); }

    public MutableComponent withStyle(UnaryOperator<Style> op) { return setStyle(op.apply(style)); }

    public MutableComponent withStyle(ChatFormatting... formats) { return setStyle(style.applyFormats(formats)); }

    public MutableComponent withColor(int rgb) { return setStyle(style.withColor(rgb)); }

    public MutableComponent append(Component c) {
        siblings.add(c);
        return this;
    }

    public MutableComponent append(String s) { return append(Component.literal(s)); }

    public MutableComponent plainCopy() { return new MutableComponent(kind, text, args); }

    @Override
    public MutableComponent copy() {
        MutableComponent c = plainCopy().setStyle(style);
        for (Component s : siblings) c.siblings.add(s.copy());
        return c;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent m && m.kind == kind && m.text.equals(text)
                && Arrays.equals(m.args, args) && m.style.equals(style) && m.siblings.equals(siblings);
    }

    @Override public int hashCode() { return Objects.hash(kind, text, Arrays.hashCode(args), style, siblings); }

    @Override public String toString() { return getString(); }
}
