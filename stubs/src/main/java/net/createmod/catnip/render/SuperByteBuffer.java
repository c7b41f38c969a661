// Stand-in for catnip's SuperByteBuffer: a baked mesh with its own transform stack and light; drawing does nothing.
package net.createmod.catnip.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public class SuperByteBuffer {
    private PoseStack transforms = new PoseStack();
    private int light;

    /** Drops the transforms and light set since the last render. */
    public SuperByteBuffer reset() {
        transforms = new PoseStack();
        light = 0;
        return this;
    }

    public PoseStack getTransforms() { return transforms; }

    public SuperByteBuffer light(int packedLight) {
        this.light = packedLight;
        return this;
    }

    public void renderInto(PoseStack pose, VertexConsumer consumer) {
    }
}
