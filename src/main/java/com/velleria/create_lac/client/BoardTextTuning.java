/*
 * Placement constants for board text: x, y and z are in model pixels (the renderer divides them by
 * 16), rotations are in degrees, and the scale and line spacing are in font units.
 */
package com.velleria.create_lac.client;

public class BoardTextTuning {
    public static final float x = 0.53130f;
    public static final float y = 8.6437f;
    public static final float z = 7.89840f;

    public static final float rx = -90f;
    public static final float ry = 90f;
    public static final float rz = -270f;

    public static final float scale = 0.00975f;

    public static final float lineSpacing = 9 ;

    private BoardTextTuning() {}
}
