// Stand-in for catnip's SuperByteBuffer: a baked mesh with its own transform stack; drawing does nothing.
package net.createmod.catnip.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public class SuperByteBuffer {
    private PoseStack transforms = new PoseStack();

    /** Drops the transforms set since the last render. */
    public SuperByteBuffer reset() {
        transforms = new PoseStack();
        return this;
    }

    public PoseStack getTransforms() { return transforms; }

    public SuperByteBuffer light(int packedLight) {
        return this;
    }

    public void renderInto(PoseStack pose, VertexConsumer consumer) {
    }
}
