package com.velleria.create_lac.client.screen;

/**
 * X/Y offset for button GUI freq screen INVERTED and TOGGLE.
 */
public final class ModuleButtonGuiTuning {

    /** Position: X/Y offset + uniform scale. */
    public static final class Position {
        /**
         * Mutable offsets. Scale defaults to 1 and grows from the anchor point.
         */
        public float x, y, scale = 1f;
        Position(float x, float y) { this.x = x; this.y = y; }
    }

    /** Click: X/Y start + display size. */
    public static final class Hitbox {
        /**
         * Floats, so they compare directly with double mouse coordinates.
         */
        public float x, y, w, h;
        Hitbox(float x, float y, float w, float h) { this.x = x; this.y = y; this.w = w; this.h = h; }
    }

    /** Label text: position offset from the GUI origin. */
    public static final Position INVERTED_LABEL = new Position(26.25f, 84f);
    public static final Position TOGGLE_LABEL = new Position(98.25f, 84f);

    /** Check icon: shared checkbox X/Y is the anchor; entries are offsets from it. */
    public static final Position INVERTED_ICON = new Position(-6f, 0f);
    public static final Position TOGGLE_ICON = new Position(-11f, 0f);

    /** Click area: position + display size. */
    public static final Hitbox INVERTED_HITBOX = new Hitbox(7f, 80f, 16f, 16f);
    public static final Hitbox TOGGLE_HITBOX = new Hitbox(79f, 80f, 16f, 16f);

    private ModuleButtonGuiTuning() { }
}
