/*
 * Holds fixed render transforms for module item frames: one for the frame glass and separate ones
 * for block and item contents, each with a translation, rotations and one uniform scale. East- and
 * west-facing frames use their own content variants.
 */
package com.velleria.create_lac.block;

/**
 * Fine-tuning transforms for module item frames.
 */
public final class ModuleItemFrameTuning {

    private ModuleItemFrameTuning() {}

    public static final class Transform {
        public float tx, ty, tz;
        public float rx, ry, rz;
        /**
         * One uniform scale for all three axes, unlike the per-axis scales of the hitbox
         * transforms.
         */
        public float scale;

        Transform(float tx, float ty, float tz, float rx, float ry, float rz, float scale) {
            this.tx = tx; this.ty = ty; this.tz = tz;
            this.rx = rx; this.ry = ry; this.rz = rz;
            this.scale = scale;
        }
    }

    /// Frame glass
    public static final Transform FRAME              = new Transform(0, 0.129f, 0,   0,   0,   0,   1.26f);

    /// Block and item content shown in the frame
    public static final Transform BLOCK_CONTENT      = new Transform(0, -0.47f, 0,    90,   0, 180,  0.31f);
    /**
     * Item content is drawn smaller than block content (0.19 against 0.31), with the opposite x
     * rotation.
     */
    public static final Transform ITEM_CONTENT       = new Transform(0, -0.468f,  0,   -90,   0,   0,  0.19f);

    /// Content variants for east/west facing
    public static final Transform BLOCK_CONTENT_EW   = new Transform(0, -0.47f,  0,    90,   0,   0,  0.31f);
    /**
     * The east/west variants keep the same translation and scale and change only rotation: block
     * content drops its 180 z turn, and item content adds 180 on both y and z.
     */
    public static final Transform ITEM_CONTENT_EW    = new Transform(0, -0.468f,  0,   -90,  180, 180,  0.19f);
}
