// Stand-in for Minecraft's BlockModelRotation: a block-state model rotation of x and y degrees (multiples of 90),
// applied Y first, then X, both negated, about the block's centre-relative origin.
package net.minecraft.client.resources.model;

import com.mojang.math.Transformation;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public final class BlockModelRotation {
    private final Transformation transformation;

    private BlockModelRotation(int x, int y) {
        Quaternionf q = new Quaternionf().rotateYXZ((float) Math.toRadians(-y), (float) Math.toRadians(-x), 0f);
        this.transformation = new Transformation(new Matrix4f().rotation(q));
    }

    public static BlockModelRotation by(int x, int y) {
        return new BlockModelRotation(Math.floorMod(x, 360), Math.floorMod(y, 360));
    }

    public Transformation getRotation() { return transformation; }
}
