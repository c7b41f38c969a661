/*
 * Replaces the vanilla block outline for module anchor blocks with a thin face-sized box that
 * follows the block's model rotation. A reference offset and half extent are computed once by
 * undoing the rotation for the x=270, y=270 case, where the box is a flat square on the block's
 * west face. Each highlight event then applies the block's own rotation to those reference
 * vectors, builds an AABB around the block centre, and draws it in camera-relative space.
 * Degenerate boxes are drawn as a single four-edge rectangle instead of a full line box.
 */
package com.velleria.create_lac.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.velleria.create_lac.block.ModuleAnchorBlock;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderHighlightEvent;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class ModuleOutlineVisualRenderer {

    private static final Vector3f REF_CENTER_OFFSET;
    private static final Vector3f REF_HALF_EXTENT;

    static {
        Vector3f worldCenterOffset = new Vector3f(-0.5f, 0f, 0f);
        Vector3f worldHalfExtent   = new Vector3f(0f, 0.5f, 0.5f);
        // Inverting this rotation stores the box in the model's unrotated frame, so re-applying
        // any model rotation later moves it to the right face; with x=270, y=270 the two rotations
        // cancel and the box is centred at (-0.5, 0, 0) with half extent (0, 0.5, 0.5).
        Quaternionf qRef = new Quaternionf()
                .rotateYXZ((float) -Math.toRadians(270), (float) -Math.toRadians(270), 0f);
        Quaternionf qRefInv = qRef.invert(new Quaternionf());
        REF_CENTER_OFFSET = qRefInv.transform(worldCenterOffset, new Vector3f());
        REF_HALF_EXTENT   = qRefInv.transform(worldHalfExtent,   new Vector3f());
    }

    public static void render(RenderHighlightEvent.Block event) {
        BlockPos pos = event.getTarget().getBlockPos();
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        BlockState state = mc.level.getBlockState(pos);
        if (!(state.getBlock() instanceof ModuleAnchorBlock)) return;

        // Cancelling stops the default full-block outline from being drawn as well.
        event.setCanceled(true);

        // Index 0 is used as the x rotation and index 1 as the y rotation, in the same rotateYXZ
        // order as the reference.
        int[] xy = ModuleAnchorBlock.modelRotation(state);

        Quaternionf q = new Quaternionf()
                .rotateYXZ((float) -Math.toRadians(xy[1]), (float) -Math.toRadians(xy[0]), 0f);

        Vector3f centerOffset = q.transform(new Vector3f(REF_CENTER_OFFSET), new Vector3f());
        Vector3f halfExtent   = q.transform(new Vector3f(REF_HALF_EXTENT),   new Vector3f());
        // Rotation can flip the signs of the extent components, so absolute values keep min below
        // max on every axis.
        halfExtent.set(Math.abs(halfExtent.x), Math.abs(halfExtent.y), Math.abs(halfExtent.z));

        Vec3 center = new Vec3(
                pos.getX() + 0.5 + centerOffset.x,
                pos.getY() + 0.5 + centerOffset.y,
                pos.getZ() + 0.5 + centerOffset.z);

        AABB box = new AABB(
                center.x - halfExtent.x, center.y - halfExtent.y, center.z - halfExtent.z,
                center.x + halfExtent.x, center.y + halfExtent.y, center.z + halfExtent.z);

        Vec3 camera = event.getCamera().getPosition();
        PoseStack pose = event.getPoseStack();
        pose.pushPose();
        // Translating by the negative camera position turns world coordinates into the
        // camera-relative space the highlight pose expects.
        pose.translate(-camera.x, -camera.y, -camera.z);

        VertexConsumer consumer = event.getMultiBufferSource().getBuffer(RenderType.lines());
        // Colour is black at 40% alpha.
        renderBoxOrFlatRect(pose, consumer, box, 0, 0, 0, 0.4f);

        pose.popPose();
    }

    /**
     * Tolerance for a flat axis; after float rotation a zero extent may come back as a tiny
     * non-zero value rather than exactly 0.
     */
    private static final float EPS = 1e-5f;

    private static void renderBoxOrFlatRect(PoseStack poseStack,
                                            VertexConsumer consumer,
                                            AABB box,
                                            float r, float g, float b, float a) {
        boolean flatX = box.getXsize() < EPS;
        boolean flatY = box.getYsize() < EPS;
        boolean flatZ = box.getZsize() < EPS;

        // Only a box with thickness on all three axes uses the standard twelve-edge outline; a
        // flat box would make those edges coincide in pairs.
        if (!flatX && !flatY && !flatZ) {
            LevelRenderer.renderLineBox(poseStack, consumer, box, r, g, b, a);
            return;
        }

        PoseStack.Pose pose = poseStack.last();
        float x0 = (float) box.minX, y0 = (float) box.minY, z0 = (float) box.minZ;
        float x1 = (float) box.maxX, y1 = (float) box.maxY, z1 = (float) box.maxZ;

        // Each branch walks the four corners of the rectangle lying in the flat plane, closing the
        // loop back at the first corner.
        if (flatX) {
            edge(pose, consumer, x0, y0, z0, x0, y1, z0, r, g, b, a);
            edge(pose, consumer, x0, y1, z0, x0, y1, z1, r, g, b, a);
            edge(pose, consumer, x0, y1, z1, x0, y0, z1, r, g, b, a);
            edge(pose, consumer, x0, y0, z1, x0, y0, z0, r, g, b, a);
        } else if (flatY) {
            edge(pose, consumer, x0, y0, z0, x1, y0, z0, r, g, b, a);
            edge(pose, consumer, x1, y0, z0, x1, y0, z1, r, g, b, a);
            edge(pose, consumer, x1, y0, z1, x0, y0, z1, r, g, b, a);
            edge(pose, consumer, x0, y0, z1, x0, y0, z0, r, g, b, a);
        } else {
            edge(pose, consumer, x0, y0, z0, x1, y0, z0, r, g, b, a);
            edge(pose, consumer, x1, y0, z0, x1, y1, z0, r, g, b, a);
            edge(pose, consumer, x1, y1, z0, x0, y1, z0, r, g, b, a);
            edge(pose, consumer, x0, y1, z0, x0, y0, z0, r, g, b, a);
        }
    }

    private static void edge(PoseStack.Pose pose, VertexConsumer consumer,
                             float x0, float y0, float z0,
                             float x1, float y1, float z1,
                             float r, float g, float b, float a) {
        float nx = x1 - x0, ny = y1 - y0, nz = z1 - z0;
        float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
        // The normal is the unit direction of the segment; a zero-length segment would divide by
        // zero, so it falls back to +X.
        if (len > 1e-6f) { nx /= len; ny /= len; nz /= len; } else { nx = 1; ny = 0; nz = 0; }
        consumer.addVertex(pose, x0, y0, z0).setColor(r, g, b, a).setNormal(pose, nx, ny, nz);
        consumer.addVertex(pose, x1, y1, z1).setColor(r, g, b, a).setNormal(pose, nx, ny, nz);
    }
}
