/*
 * Draws whatever sits in slot 0 of the card inscriber's inventory as a fixed-display item, centred
 * horizontally and three quarters of the way up the block. The item is scaled to 0.36, flipped
 * about X and turned about Y according to the block's FACING.
 */
package com.velleria.create_lac.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.velleria.create_lac.block.CardInscriberBlock;
import com.velleria.create_lac.block.CardInscriberBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class CardInscriberRenderer implements BlockEntityRenderer<CardInscriberBlockEntity> {

    /**
     * Block-local point the item is centred on.
     */
    private static final float CX = 0.5f;
    private static final float CY = 0.75f;
    private static final float CZ = 0.5f;
    private static final float SCALE = 0.36f;

    /**
     * The X flip and base Y turn are applied after the facing correction is added to the Y turn.
     */
    private static final float ROT_X = 180f;
    private static final float ROT_Y = 90f;

    public CardInscriberRenderer(BlockEntityRendererProvider.Context ctx) {}

    @Override
    public void render(CardInscriberBlockEntity be, float partialTick,
                       PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        ItemStack stack = be.items.getItem(0);
        if (stack.isEmpty()) return;

        Minecraft mc = Minecraft.getInstance();
        BakedModel model = mc.getItemRenderer().getModel(stack, be.getLevel(), null, 0);

        BlockState state = be.getBlockState();
        // A state without FACING falls back to EAST, which adds no correction.
        Direction facing = state.hasProperty(CardInscriberBlock.FACING)
                ? state.getValue(CardInscriberBlock.FACING) : Direction.EAST;
        // NORTH/SOUTH → 90°; EAST/WEST → 0°.
        float facingCorrection = (facing == Direction.NORTH || facing == Direction.SOUTH) ? 90f : 0f;

        // Order matters: translate, then scale, then rotate, so the item turns about its own
        // centre instead of the block corner.
        pose.pushPose();
        pose.translate(CX, CY, CZ);
        pose.scale(SCALE, SCALE, SCALE);
        pose.mulPose(Axis.YP.rotationDegrees(ROT_Y + facingCorrection));
        pose.mulPose(Axis.XP.rotationDegrees(ROT_X));
        mc.getItemRenderer().render(
                stack, ItemDisplayContext.FIXED, false,
                pose, buffers, light, overlay, model);
        pose.popPose();
    }
}
