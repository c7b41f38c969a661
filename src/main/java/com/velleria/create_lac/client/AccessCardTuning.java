/*
 * Fixed start (1) and end (2) poses of the swipe card for each door side, with offsets in block
 * units, angles in degrees and a uniform scale, read by the renderer through keyframe.
 */
package com.velleria.create_lac.client;

public class AccessCardTuning {
    public static class Keyframe {
        public float x, y, z, rx, ry, rz, scale;
        public Keyframe(float x, float y, float z, float rx, float ry, float rz, float scale) {
            this.x = x; this.y = y; this.z = z; this.rx = rx; this.ry = ry; this.rz = rz; this.scale = scale;
        }
    }

    /**
     * On the front the card moves only along x, from -0.29 to -0.02. Its rotation and scale are
     * the same in both keyframes.
     */
    public static final Keyframe FRONT_1 = new Keyframe(
        -0.2900f, 0.9374f, 0.8215f,
        -180f, -180f, 90f, 0.2800f);

    public static final Keyframe FRONT_2 = new Keyframe(
        -0.0200f, 0.9374f, 0.8215f,
        -180f, -180f, 90f, 0.2800f);

    /**
     * On the back the card moves along x from 0.47 to 0.23, at the z mirrored from the front
     * across the block centre.
     */
    public static final Keyframe BACK_1 = new Keyframe(
        0.4700f, 0.9374f, 0.1785f,
        0f, -180f, 90f, 0.2800f);

    public static final Keyframe BACK_2 = new Keyframe(
        0.2300f, 0.9374f, 0.1785f,
        0f, -180f, 90f, 0.2800f);

    /**
     * Index 1 returns the start pose; any other index returns the end pose.
     */
    public static Keyframe keyframe(boolean front, int index) {
        return front
            ? (index == 1 ? FRONT_1 : FRONT_2)
            : (index == 1 ? BACK_1 : BACK_2);
    }

    private AccessCardTuning() {}
}
