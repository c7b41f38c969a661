/*
 * Draws the item stored in a modular item frame inside that frame. render() skips empty stacks and
 * other blocks, and reuses the block's own model rotation so the item follows the frame's face and
 * facing. It then adds a half turn for floor and ceiling, and a tilt and scale that depend on
 * whether the item model is 3D or flat. Last, it hands off to the item renderer in FIXED context.
 */
package com.velleria.create_lac.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.mojang.math.Transformation;
import com.velleria.create_lac.block.ModularItemFrameBlock;
import com.velleria.create_lac.block.ModularItemFrameBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;

/** Renders the {@code displayedItem} stored on a {@link ModularItemFrameBlockEntity}. */
public class ModularItemFrameRenderer implements BlockEntityRenderer<ModularItemFrameBlockEntity> {

    public ModularItemFrameRenderer(BlockEntityRendererProvider.Context ctx) {
    }

    @Override
    public void render(ModularItemFrameBlockEntity be, float partial, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {
        ItemStack stack = be.getDisplayedItem();
        // Empty frames draw nothing and skip every state lookup below.
        if (stack.isEmpty()) return;

        Minecraft mc = Minecraft.getInstance();
        BlockState state = be.getBlockState();
        if (!(state.getBlock() instanceof ModularItemFrameBlock)) return;
        // 1. whole-model orient, same rotation as the block model
        int[] xy = ModularItemFrameBlock.modelRotation(state);
        Transformation orient = BlockModelRotation.by(xy[0], xy[1]).getRotation();

        // Resolved once and passed to render() so the isGui3d choice and the drawing use the same
        // model.
        BakedModel model = mc.getItemRenderer().getModel(stack, be.getLevel(), null, 0);

        // Push and pop keep these transforms off the caller's pose stack.
        pose.pushPose();
        pose.translate(0.5, 0.5, 0.5);
        pose.mulPose(orient.getMatrix());
        pose.translate(-0.5, -0.5, -0.5);
        // 2. +y180 on floor/ceiling
        AttachFace face = state.getValue(ModularItemFrameBlock.FACE);
        // Floor and ceiling frames get an extra half turn about the block centre's vertical axis;
        // walls do not.
        if (face != AttachFace.WALL) {
            pose.translate(0.5, 0.5, 0.5);
            pose.mulPose(Axis.YP.rotationDegrees(180));
            pose.translate(-0.5, -0.5, -0.5);
        }
        if (model.isGui3d()) {
            // 3D item: move onto the frame surface, turn it upright and scale it down
            pose.translate(0.5f, 0.03f, 0.5f);
            pose.mulPose(Axis.XP.rotationDegrees(90));
            pose.mulPose(Axis.XP.rotationDegrees(180));
            pose.mulPose(Axis.YP.rotationDegrees(180));
            float scale = 0.24f;
            pose.scale(scale, scale, scale);
        } else {
            // flat icon: lay it in the frame's plane
            pose.translate(0.5f, 0.03f, 0.5f);
            pose.mulPose(Axis.XP.rotationDegrees(-90));
            pose.scale(0.16f, 0.16f, 0.16f);
        }
        mc.getItemRenderer().render(stack, ItemDisplayContext.FIXED, false, pose, buffers, light, overlay, model);
        pose.popPose();
    }
}
