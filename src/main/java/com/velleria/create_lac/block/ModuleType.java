package com.velleria.create_lac.block;

/**
 * Kinds of module.
 */
public enum ModuleType {
    BUTTON,
    LEVER,
    ITEM_FRAME,
    ITEM_FRAME_DARK,
    /** Small tint-light variants, one per casing. */
    SMALL_TINT_LIGHT_ANDESITE,
    SMALL_TINT_LIGHT_BRASS,
    SMALL_TINT_LIGHT_COPPER,
    SMALL_TINT_LIGHT_INDUSTRIAL;

    /** {@code true} for any of the four small tint-light variants. */
    public boolean isSmallTintLight() {
        // Must list the same constants as the switch in tintLightCasing, so a new variant has to
        // be added in both places.
        return this == SMALL_TINT_LIGHT_ANDESITE
            || this == SMALL_TINT_LIGHT_BRASS
            || this == SMALL_TINT_LIGHT_COPPER
            || this == SMALL_TINT_LIGHT_INDUSTRIAL;
    }

    /** Casing name of a small tint-light variant. Throws
     *  {@link IllegalStateException} when {@link #isSmallTintLight()}
     *  is false. */
    public String tintLightCasing() {
        return switch (this) {
            case SMALL_TINT_LIGHT_ANDESITE   -> "andesite";
            case SMALL_TINT_LIGHT_BRASS      -> "brass";
            case SMALL_TINT_LIGHT_COPPER     -> "copper";
            case SMALL_TINT_LIGHT_INDUSTRIAL -> "industrial";
            // Reached by BUTTON, LEVER, ITEM_FRAME and ITEM_FRAME_DARK.
            default -> throw new IllegalStateException(
                "Not a small tint light type: " + this);
        };
    }
}
