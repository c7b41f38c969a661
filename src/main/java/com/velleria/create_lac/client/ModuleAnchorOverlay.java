/*
 * Draws a see-through, full-bright ghost of an anchor layout texture in the world at the
 * after-particles stage, while a sneaking player holding a module looks at an anchor with a free
 * slot or at a sturdy face with a replaceable cell in front. The target's face and facing go into
 * a temporary anchor state so ModuleAnchorBlock.modelRotation gives the baked model's orientation.
 * An existing anchor shows its own layout at full alpha. For a fresh placement the layout comes
 * from ModuleAnchorSelection; after a change, the old texture fades out over HALF_MS, then the new
 * one fades in.
 */
package com.velleria.create_lac.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.velleria.create_lac.block.ModuleAnchorBlock;
import com.velleria.create_lac.block.ModuleAnchorBlockEntity;
import com.velleria.create_lac.block.ModuleAnchorLayouts;
import com.velleria.create_lac.register.ModBlocks;
import com.velleria.create_lac.register.ModItems;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

/** Ghost preview for module anchors. When the selected layout changes, the previous
 * layout fades out and the new one fades in. */
public class ModuleAnchorOverlay {

    /** {@link Util#getMillis()} millis for each half of the fade. */
    private static final long HALF_MS = 150;

    private static ResourceLocation textureFor(int layoutIdx, BlockState state) {
        // resolveIndex picks the layout actually drawn for this selection and state; the texture
        // path is built from that layout's textureName.
        int resolved = ModuleAnchorLayouts.resolveIndex(layoutIdx, state);
        return ResourceLocation.fromNamespaceAndPath("create_lac",
                "textures/misc/" + ModuleAnchorLayouts.LAYOUTS[resolved].textureName() + ".png");
    }

    /**
     * Same module list as ModuleAnchorHud.isModule.
     */
    private static boolean isModule(ItemStack stack) {
        return stack.is(ModItems.MODULAR_BUTTON.get())
                || stack.is(ModItems.MODULAR_LEVER.get())
                || stack.is(ModItems.MODULAR_ITEM_FRAME.get())
                || stack.is(ModItems.MODULAR_ITEM_FRAME_DARK.get())
                || ModItems.SMALL_TINT_LIGHTS.values().stream().anyMatch(h -> stack.is(h.get()));
    }

    public static void render(RenderLevelStageEvent event) {
        // The event fires for each render stage; drawing happens only at AFTER_PARTICLES.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.level == null) return;
        if (!player.isShiftKeyDown()) return;
        if (!isModule(player.getMainHandItem()) && !isModule(player.getOffhandItem())) return;

        if (!(mc.hitResult instanceof BlockHitResult bhr) || bhr.getType() != HitResult.Type.BLOCK) return;

        // ghost root: targeting an anchor -> that anchor (only previewing if it can take a module);
        // otherwise require a sturdy face and ghost at the adjacent empty cell.
        BlockPos clickedPos = bhr.getBlockPos();
        BlockState clickedState = mc.level.getBlockState(clickedPos);
        Direction clickedFace = bhr.getDirection();

        BlockPos hostPos;
        AttachFace face;
        Direction facing;
        if (clickedState.getBlock() instanceof ModuleAnchorBlock) {
            hostPos = clickedPos;
            face = clickedState.getValue(ModuleAnchorBlock.FACE);
            facing = clickedState.getValue(ModuleAnchorBlock.FACING);
        } else {
            if (!clickedState.isFaceSturdy(mc.level, clickedPos, clickedFace)) return;
            hostPos = clickedPos.relative(clickedFace);
            if (!mc.level.getBlockState(hostPos).canBeReplaced()) return;
            // Clicking a top face yields CEILING and a bottom face FLOOR, both facing the player's
            // horizontal direction; a side face yields WALL facing back into the clicked block.
            if (clickedFace.getAxis() == Direction.Axis.Y) {
                face = clickedFace == Direction.UP ? AttachFace.CEILING : AttachFace.FLOOR;
                facing = player.getDirection();
            } else {
                face = AttachFace.WALL;
                facing = clickedFace.getOpposite();
            }
        }
        // Build a state carrying the ghost's orientation so modelRotation() computes the
        // model transform (for both fresh placement and a target anchor's face/facing).
        BlockState ghostState = ModBlocks.MODULE_ANCHOR.get().defaultBlockState()
                .setValue(ModuleAnchorBlock.FACE, face)
                .setValue(ModuleAnchorBlock.FACING, facing);
        int[] xy = ModuleAnchorBlock.modelRotation(ghostState);

        // whether the ghost can be shown here, and which layout's ghost to draw
        int layoutIdx;
        boolean locked;
        if (clickedState.getBlock() instanceof ModuleAnchorBlock) {
            // An anchor with no layout (negative index) or no empty slot gets no ghost; locked
            // fixes the layout and turns off the fade.
            if (!(mc.level.getBlockEntity(hostPos) instanceof ModuleAnchorBlockEntity be)) return;
            if (be.getLayoutIndex() < 0 || !be.hasEmptySlot()) return;
            layoutIdx = be.getLayoutIndex();
            locked = true;
        } else {
            layoutIdx = ModuleAnchorSelection.get();
            locked = false;
        }

        PoseStack pose = event.getPoseStack();
        Vec3 camera = mc.gameRenderer.getMainCamera().getPosition();
        pose.pushPose();

        // Same block-local frame the baked anchor model uses.
        pose.translate(hostPos.getX() - camera.x, hostPos.getY() - camera.y, hostPos.getZ() - camera.z);
        pose.translate(0.5, 0.5, 0.5);
        pose.mulPose(BlockModelRotation.by(xy[0], xy[1]).getRotation().getMatrix());
        pose.translate(-0.5, -0.5, -0.5);
        // Offset of the ghost quad plane, different for an existing anchor and a fresh placement.
        float tx = locked ? 0.001f : 0.000f;
        // In the rotated frame the ghost lies at y 0.021 - 0.014 = 0.007 on an existing anchor and
        // at 0.021 + 0.971 = 0.992 for a fresh placement.
        float ty = locked ? -0.014f : 0.971f;
        float tz = 0.000f;
        pose.translate(0.5 + tx, 0.021 + ty, 0.5 + tz);
        // Lay the quad flat.
        pose.mulPose(Axis.XP.rotationDegrees(-90));
        // Center the unit quad on the translated point.
        pose.translate(-0.5, -0.5, 0);

        MultiBufferSource.BufferSource buf = mc.renderBuffers().bufferSource();
        // Full ghost opacity, out of 255.
        int baseAlpha = 200;

        // No fade when locked or when the selection has not changed since the last switch.
        if (locked || ModuleAnchorSelection.previous() == layoutIdx) {
            drawAnchorQuad(buf, pose, layoutIdx, ghostState, baseAlpha);
        } else {
            // Example: at dt = 75 ms the old layout draws at round(200 × 0.5) = 100; at 225 ms the
            // new one draws at 100; from 300 ms the new one draws at 200.
            long dt = Util.getMillis() - ModuleAnchorSelection.changedAt();
            if (dt < HALF_MS) {
                float t = (float) dt / HALF_MS;
                drawAnchorQuad(buf, pose, ModuleAnchorSelection.previous(), ghostState,
                        Math.round(baseAlpha * (1f - t)));
            } else if (dt < HALF_MS * 2) {
                float t = (float) (dt - HALF_MS) / HALF_MS;
                drawAnchorQuad(buf, pose, layoutIdx, ghostState, Math.round(baseAlpha * t));
            } else {
                drawAnchorQuad(buf, pose, layoutIdx, ghostState, baseAlpha);
            }
        }

        pose.popPose();
    }

    /** Draws the textured quad in both windings so it is visible from either side. */
    private static void drawAnchorQuad(MultiBufferSource.BufferSource buf, PoseStack pose, int layoutIdx, BlockState state, int alpha) {
        // Zero alpha, reached at the end of a fade-out, skips the draw.
        if (alpha <= 0) return;
        // The text render type takes the position, colour, UV and light given per vertex below;
        // full-bright light keeps the ghost from following world light.
        RenderType rt = RenderType.text(textureFor(layoutIdx, state));
        VertexConsumer vc = buf.getBuffer(rt);

        Matrix4f m = pose.last().pose();
        vc.addVertex(m, 0, 1, 0).setColor(255, 255, 255, alpha).setUv(0, 1).setLight(LightTexture.FULL_BRIGHT);
        vc.addVertex(m, 1, 1, 0).setColor(255, 255, 255, alpha).setUv(1, 1).setLight(LightTexture.FULL_BRIGHT);
        vc.addVertex(m, 1, 0, 0).setColor(255, 255, 255, alpha).setUv(1, 0).setLight(LightTexture.FULL_BRIGHT);
        vc.addVertex(m, 0, 0, 0).setColor(255, 255, 255, alpha).setUv(0, 0).setLight(LightTexture.FULL_BRIGHT);

        // Same quad in reverse vertex order, so whichever winding face culling drops, the other is
        // still drawn.
        vc.addVertex(m, 0, 0, 0).setColor(255, 255, 255, alpha).setUv(0, 0).setLight(LightTexture.FULL_BRIGHT);
        vc.addVertex(m, 1, 0, 0).setColor(255, 255, 255, alpha).setUv(1, 0).setLight(LightTexture.FULL_BRIGHT);
        vc.addVertex(m, 1, 1, 0).setColor(255, 255, 255, alpha).setUv(1, 1).setLight(LightTexture.FULL_BRIGHT);
        vc.addVertex(m, 0, 1, 0).setColor(255, 255, 255, alpha).setUv(0, 1).setLight(LightTexture.FULL_BRIGHT);

        // Flushes this render type at once so the quad is drawn during this stage with the current
        // alpha.
        buf.endBatch(rt);
    }
}
