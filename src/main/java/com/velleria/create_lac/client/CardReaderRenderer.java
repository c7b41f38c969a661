/*
 * Draws a dyed card sliding down through a configured card reader while a swipe animation is
 * active. It takes the eased progress from CardSwipeAnim and the positions from CardTuning, and
 * turns them with the same x/y model rotation the reader's block model uses for its FACE and
 * FACING. Nothing is drawn while the reader is idle.
 */
package com.velleria.create_lac.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.mojang.math.Transformation;
import com.velleria.create_lac.block.CardReaderBlock;
import com.velleria.create_lac.block.CardReaderBlockEntity;
import com.velleria.create_lac.register.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;

public class CardReaderRenderer implements BlockEntityRenderer<CardReaderBlockEntity> {

    public CardReaderRenderer(BlockEntityRendererProvider.Context ctx) {}

    @Override
    public void render(CardReaderBlockEntity be, float partialTick,
                       PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        Minecraft mc = Minecraft.getInstance();

        BlockState state = be.getBlockState();
        // Guards the FACE/FACING lookups below, which need the reader's own state properties.
        if (!(state.getBlock() instanceof CardReaderBlock)) return;

        // The card is only drawn on a configured reader while a swipe animation runs
        float t = CardSwipeAnim.progress(be.getBlockPos(), CardTuning.SLIDE_TICKS);
        // progress returns -1 when no swipe is running at this position.
        if (!be.isConfigured() || t < 0f) return;

        AttachFace face = state.getValue(CardReaderBlock.FACE);
        Direction facing = state.getValue(CardReaderBlock.FACING);
        int[] xy = CardReaderBlock.modelRotation(face, facing);
        // Using the block model's rotation keeps the card aligned with the reader's model for
        // every face/facing combination.
        Transformation orient = BlockModelRotation.by(xy[0], xy[1]).getRotation();

        // A fresh card stack is built each frame and dyed with the swipe's tint, falling back to
        // the reader's stored card colour.
        ItemStack stack = new ItemStack(ModItems.CARD.get());
        int color = CardSwipeAnim.getColor(be.getBlockPos(), be.getCardColor());
        stack.set(DataComponents.DYED_COLOR, new DyedItemColor(color, false));

        BakedModel model = mc.getItemRenderer().getModel(stack, be.getLevel(), null, 0);

        // Eased t moves the card from rest to the end height: t=0 → 0.65625, t=0.5 → 0.65625 +
        // (0.375 − 0.65625)·0.5 = 0.515625, t=1 → 0.375.
        float cyAnim = CardTuning.cy + (CardTuning.SLIDE_END_CY - CardTuning.cy) * t;

        pose.pushPose();
        // Rotate about the block centre, then shift back, so the CardTuning offsets below are
        // measured in the unrotated block's space.
        pose.translate(0.5, 0.5, 0.5);
        pose.mulPose(orient.getMatrix());
        pose.translate(-0.5, -0.5, -0.5);
        pose.translate(CardTuning.cx, cyAnim, CardTuning.cz);
        pose.scale(CardTuning.scale, CardTuning.scale, CardTuning.scale);
        // These fixed turns lay the flat item model into the slot before it is drawn.
        pose.mulPose(Axis.XP.rotationDegrees(90f));
        pose.mulPose(Axis.YP.rotationDegrees(-90f));
        pose.mulPose(Axis.ZP.rotationDegrees(-180f));
        mc.getItemRenderer().render(
                stack, ItemDisplayContext.FIXED, false,
                pose, buffers, light, overlay, model);
        pose.popPose();
    }
}
