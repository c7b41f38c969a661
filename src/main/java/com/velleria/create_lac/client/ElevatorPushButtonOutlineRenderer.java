/*
 * Replaces the default block highlight for elevator push buttons with a line box around just the
 * button plate. A fixed reference plate is rotated by the same x/y angles the block model uses for
 * FACE and FACING, which yields the box in the world. The custom box is skipped while a clipboard
 * is held in either hand, leaving the normal highlight.
 */
package com.velleria.create_lac.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.velleria.create_lac.block.ElevatorPushButtonBlock;
import com.velleria.create_lac.block.EmergencyButtonBlock;
import com.velleria.create_lac.block.ModuleAnchorBlock;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderHighlightEvent;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class ElevatorPushButtonOutlineRenderer {

    // Reference-state geometry of the button plate, relative to the block center.
    // Transformed at render time by the block's rotation quaternion to get the live AABB.
    private static final Vector3f REF_CENTER_OFFSET;
    private static final Vector3f REF_HALF_EXTENT;
    static {
        // Plate in block units relative to the block min corner.
        double minX = 0.25, minY = 0.00, minZ = 0.25;
        double maxX = 0.75, maxY = 0.0625, maxZ = 0.75;
        // Example: plate 0.25..0.75 × 0..0.0625 × 0.25..0.75 gives centre offset (0, −0.46875, 0)
        // and half extent (0.25, 0.03125, 0.25).
        REF_CENTER_OFFSET = new Vector3f(
                (float) ((minX + maxX) / 2 - 0.5),
                (float) ((minY + maxY) / 2 - 0.5),
                (float) ((minZ + maxZ) / 2 - 0.5));
        REF_HALF_EXTENT = new Vector3f(
                (float) ((maxX - minX) / 2),
                (float) ((maxY - minY) / 2),
                (float) ((maxZ - minZ) / 2));
    }

    public static void render(RenderHighlightEvent.Block event) {
        BlockPos pos = event.getTarget().getBlockPos();
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        if (!(mc.level.getBlockState(pos).getBlock() instanceof ElevatorPushButtonBlock)) return;
        if (mc.player == null) return;
        if (ModuleAnchorBlock.isClipboard(mc.player.getMainHandItem())
                || ModuleAnchorBlock.isClipboard(mc.player.getOffhandItem())) return;

        // Cancelling stops the default outline so only this box is drawn.
        event.setCanceled(true);

        BlockState state = mc.level.getBlockState(pos);
        // Reads FACE and FACING through EmergencyButtonBlock's properties, which the pushed
        // button's state must carry.
        int[] xy = rot(state.getValue(EmergencyButtonBlock.FACE), state.getValue(EmergencyButtonBlock.FACING));
        // Model rotation angles are negated to rotate the reference plate into place.
        float yawRad   = (float) -Math.toRadians(xy[1]);
        float pitchRad = (float) -Math.toRadians(xy[0]);
        // rotateYXZ yields a transform that applies pitch first and then yaw to each vector.
        Quaternionf q = new Quaternionf().rotateYXZ(yawRad, pitchRad, 0f);

        Vector3f rc = q.transform(new Vector3f(REF_CENTER_OFFSET), new Vector3f());
        Vector3f he = q.transform(new Vector3f(REF_HALF_EXTENT),  new Vector3f());
        // Rotation can flip an extent's sign, and abs restores it. With right-angle angles the box
        // stays axis-aligned. Example: WALL/SOUTH (x=270, y=0) swaps Y and Z, giving half extent
        // (0.25, 0.25, 0.03125), with the centre moved to z offset −0.46875.
        he.set(Math.abs(he.x), Math.abs(he.y), Math.abs(he.z));

        Vec3 center = new Vec3(pos.getX() + 0.5 + rc.x, pos.getY() + 0.5 + rc.y, pos.getZ() + 0.5 + rc.z);
        AABB box = new AABB(center.x - he.x, center.y - he.y, center.z - he.z,
                center.x + he.x, center.y + he.y, center.z + he.z);
        Vec3 camera = event.getCamera().getPosition();

        PoseStack pose = event.getPoseStack();
        pose.pushPose();
        // The event's pose stack is camera-relative, so world coordinates are shifted by the
        // camera position.
        pose.translate(-camera.x, -camera.y, -camera.z);
        VertexConsumer consumer = event.getMultiBufferSource().getBuffer(RenderType.lines());
        // Black lines at 0.4 alpha.
        LevelRenderer.renderLineBox(pose, consumer,
                box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ,
                0f, 0f, 0f, 0.4f);
        pose.popPose();
    }

    // Block model rotation {x, y} in degrees for the given face and facing.
    private static int[] rot(AttachFace face, Direction facing) {
        // Example: FLOOR/NORTH gives y = (180 + 180) % 360 = 0, and FLOOR/SOUTH gives 180. WALL
        // and CEILING keep the facing's angle.
        int x = switch (face) { case FLOOR -> 0; case WALL -> 270; case CEILING -> 180; };
        int y = switch (facing) { case NORTH -> 180; case EAST -> 270; case WEST -> 90; default -> 0; };
        if (face == AttachFace.FLOOR) y = (y + 180) % 360;
        return new int[]{ x, y };
    }
}
