package com.velleria.create_lac.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.velleria.create_lac.block.ModuleAnchorBlock;
import com.velleria.create_lac.block.ModuleAnchorBlockEntity;
import com.velleria.create_lac.block.ModuleAnchorLayouts;
import com.velleria.create_lac.block.ModuleType;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderHighlightEvent;

/**
 * Outlines the installed module the player is aiming at on a module anchor: the slot's
 * interaction box, or its clipboard box while a clipboard is held (the same boxes the clicks
 * use). It does not cancel the event; ModuleOutlineVisualRenderer, registered after it, replaces
 * the anchor's block outline.
 */
public class ModuleAnchorTargetOutline {

    public static void render(RenderHighlightEvent.Block event) {
        BlockHitResult hit = event.getTarget();
        BlockPos pos = hit.getBlockPos();
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;
        BlockState state = mc.level.getBlockState(pos);
        if (!(state.getBlock() instanceof ModuleAnchorBlock)) return;
        if (!(mc.level.getBlockEntity(pos) instanceof ModuleAnchorBlockEntity be)) return;
        int layoutIdx = be.getLayoutIndex();
        // No layout yet means no slots to aim at.
        if (layoutIdx < 0) return;
        int resolvedIdx = ModuleAnchorLayouts.resolveIndex(layoutIdx, state);
        ModuleAnchorLayouts.Layout layout = ModuleAnchorLayouts.LAYOUTS[resolvedIdx];

        // 手持剪贴板时用剪贴板命中框（与复制/粘贴一致）
        boolean clipboard = ModuleAnchorBlock.isClipboard(mc.player.getMainHandItem())
                || ModuleAnchorBlock.isClipboard(mc.player.getOffhandItem());
        int slot = clipboard
                ? ModuleAnchorBlock.clipboardSlotAt(be, mc.player, state, pos, hit)
                : ModuleAnchorBlock.slotAt(be, mc.player, state, pos, hit);
        // Empty slots react to nothing, so they get no outline.
        if (slot < 0 || be.isSlotEmpty(slot)) return;
        ModuleType type = be.getSlotType(slot);
        // The clipboard skips item frames, as copy and paste do.
        if (clipboard && (type == ModuleType.ITEM_FRAME || type == ModuleType.ITEM_FRAME_DARK)) return;

        AABB box = clipboard
                ? ModuleAnchorBlock.clipboardSlotWorldBox(pos, state, layout, resolvedIdx, slot, type)
                : ModuleAnchorBlock.slotWorldBox(pos, state, layout, resolvedIdx, slot, false);
        Vec3 camera = event.getCamera().getPosition();

        PoseStack pose = event.getPoseStack();
        pose.pushPose();
        // World coordinates moved into the pose's camera-relative space.
        pose.translate(-camera.x, -camera.y, -camera.z);
        VertexConsumer consumer = event.getMultiBufferSource().getBuffer(RenderType.lines());
        LevelRenderer.renderLineBox(pose, consumer,
                box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ,
                0f, 0f, 0f, 0.4f);
        pose.popPose();
    }
}
