/*
 * Holds fixed hitbox transforms, made of a translation, a rotation and three axis scales, for
 * lever and button module clipboard slots. The fields are public and non-final on shared static
 * instances, so any change affects every user of that constant.
 */
package com.velleria.create_lac.block;

/**
 * Hitbox transform tuning for module clipboard slots.
 */
public final class ModuleClipboardHitboxTuning {

    private ModuleClipboardHitboxTuning() {
    }

    public static final class Transform {
        public float tx, ty, tz;   // translation
        public float rx, ry, rz;   // rotation
        public float sw = 1.0f;    // width scale
        public float sh = 1.0f;    // height scale
        public float sl = 1.0f;    // depth scale

        /**
         * Package-private, so only classes in this package can create new transforms; the
         * constructor sets every field, overriding the 1.0 scale defaults.
         */
        Transform(float tx, float ty, float tz, float rx, float ry, float rz, float sw, float sh, float sl) {
            this.tx = tx;
            this.ty = ty;
            this.tz = tz;
            this.rx = rx;
            this.ry = ry;
            this.rz = rz;
            this.sw = sw;
            this.sh = sh;
            this.sl = sl;
        }
    }

    /// Lever
    public static final Transform LEVER  = new Transform(0.0f, -0.021f, -0.002f, 0.0f, 0f, 0.0f, 0.75f, 1.59f, 0.63f);
    /// Button
    public static final Transform BUTTON = new Transform(0.0f, -0.021f, 0.000f, 0.0f, 0f, 0.0f, 1.00f, 1.65f, 0.63f);
}
