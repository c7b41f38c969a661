/*
 * Constant vertical positions and heights for a title, three text lines and a done control, with
 * lineY mapping a line index to its y value.
 */
package com.velleria.create_lac.client;

public class BoardGuiTuning {
    public static final float offsetX = 0.0f;
    public static final float offsetY = 0.0f;

    public static final float titleY  = -12f;

    public static final float line0Y  = 25f;
    public static final float line1Y  = 35f;
    public static final float line2Y  = 45f;

    /**
     * Indices 0 and 1 have their own values; any other index, including negative ones, returns
     * line2Y.
     */
    public static final float lineY(int i) {
        return switch (i) { case 0 -> line0Y; case 1 -> line1Y; default -> line2Y; };
    }

    public static final float zoneHeight = 9f;

    public static final float doneY   = 78f;

    private BoardGuiTuning() {}
}
