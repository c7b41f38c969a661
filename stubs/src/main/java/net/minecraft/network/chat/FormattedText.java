// Stand-in for Minecraft's FormattedText: text that can be walked as (style, string) runs.
package net.minecraft.network.chat;

import java.util.Optional;

public interface FormattedText {
    /** Receives each run with its resolved style; a non-empty result stops the walk. */
    interface StyledContentConsumer<T> {
        Optional<T> accept(Style style, String text);
    }

    <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style parentStyle);

    default String getString() {
        StringBuilder sb = new StringBuilder();
        visit((style, text) -> {
            sb.append(text);
            return Optional.empty();
        }, Style.EMPTY);
        return sb.toString();
    }
}
