// Stand-in for Minecraft's (com.mojang.math) Transformation: wraps one 4x4 matrix.
package com.mojang.math;

import org.joml.Matrix4f;

public final class Transformation {
    private final Matrix4f matrix;

    public Transformation(Matrix4f matrix) {
        this.matrix = new Matrix4f(matrix);
    }

    /** A copy, so callers cannot change this transformation. */
    public Matrix4f getMatrix() {
        return new Matrix4f(matrix);
    }
}
