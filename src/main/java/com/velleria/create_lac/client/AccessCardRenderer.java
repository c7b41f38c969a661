/*
 * Draws a dyed card item sliding across a keycard door while a swipe animation runs at the door's
 * position. Only the lower half of a configured door renders, and only while AccessCardSwipeAnim
 * reports progress of 0 or more. That progress t interpolates position, rotation and scale between
 * two keyframes from AccessCardTuning, chosen by the door side. The pose is first turned about the
 * block centre to the door's facing, so the keyframe offsets apply relative to the door.
 */
package com.velleria.create_lac.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.mojang.math.Transformation;
import com.velleria.create_lac.block.KeycardDoorBlock;
import com.velleria.create_lac.block.KeycardDoorBlockEntity;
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
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public class AccessCardRenderer implements BlockEntityRenderer<KeycardDoorBlockEntity> {

    public AccessCardRenderer(BlockEntityRendererProvider.Context ctx) {}

    @Override
    public void render(KeycardDoorBlockEntity door, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int packedLight, int packedOverlay) {
        BlockState state = door.getBlockState();
        if (!(state.getBlock() instanceof KeycardDoorBlock)) return;
        // Only the lower half draws the card, so it appears once per two-block door.
        if (state.getValue(KeycardDoorBlock.HALF) != DoubleBlockHalf.LOWER) return;

        // With 6 insert ticks out of 10 total, t eases to 1 by 300 ms and holds there until 500
        // ms, after which progress returns -1 and nothing draws.
        float t = AccessCardSwipeAnim.progress(door.getBlockPos(), 6, 10);
        if (!door.isConfigured() || t < 0f) return;

        // With no running swipe these fall back to front and to the door's own card color.
        boolean front = AccessCardSwipeAnim.isFront(door.getBlockPos(), true);
        int color = AccessCardSwipeAnim.getColor(door.getBlockPos(), door.getCardColor());
        renderCard(door, state, pose, buffers, packedLight, packedOverlay, t, front, color);
    }

    private void renderCard(KeycardDoorBlockEntity door, BlockState state, PoseStack pose,
                             MultiBufferSource buffers, int packedLight, int packedOverlay,
                             float t, boolean front, int color) {
        Minecraft mc = Minecraft.getInstance();
        // A new card stack is built each frame and dyed with the swipe color, so the model and
        // tint follow that color.
        ItemStack card = new ItemStack(ModItems.CARD.get());
        card.set(DataComponents.DYED_COLOR, new DyedItemColor(color, false));
        BakedModel model =
            mc.getItemRenderer().getModel(card, door.getLevel(), null, 0);

        // Keyframe 1 is the start pose and keyframe 2 is the end pose for the chosen side.
        AccessCardTuning.Keyframe k1 = AccessCardTuning.keyframe(front, 1);
        AccessCardTuning.Keyframe k2 = AccessCardTuning.keyframe(front, 2);
        float x = lerp(k1.x, k2.x, t);
        float y = lerp(k1.y, k2.y, t);
        float z = lerp(k1.z, k2.z, t);
        float rx = lerp(k1.rx, k2.rx, t);
        float ry = lerp(k1.ry, k2.ry, t);
        float rz = lerp(k1.rz, k2.rz, t);
        float scale = lerp(k1.scale, k2.scale, t);

        pose.pushPose();
        Direction facing = state.getValue(KeycardDoorBlock.FACING);
        // EAST maps to 0 and SOUTH to 90 and WEST to 180. Every other facing, NORTH included, maps
        // to 270, so the keyframes are expressed for an east-facing door.
        int yRot = switch (facing) {
            case EAST -> 0;
            case SOUTH -> 90;
            case WEST -> 180;
            default -> 270;
        };
        Transformation orient = BlockModelRotation.by(0, yRot).getRotation();
        // Translating to the centre and back makes the facing rotation turn about the block centre
        // instead of its corner.
        pose.translate(0.5, 0.5, 0.5);
        pose.mulPose(orient.getMatrix());
        pose.translate(-0.5, -0.5, -0.5);

        pose.translate(x, y, z);
        pose.scale(scale, scale, scale);
        // rz turns about X, ry about Y and rx about Z, applied in that order after the scale.
        pose.mulPose(Axis.XP.rotationDegrees(rz));
        pose.mulPose(Axis.YP.rotationDegrees(ry));
        pose.mulPose(Axis.ZP.rotationDegrees(rx));

        mc.getItemRenderer().render(card, ItemDisplayContext.FIXED, false, pose, buffers,
            packedLight, packedOverlay, model);

        pose.popPose();
    }

    /**
     * t = 0 gives a and t = 1 gives b; for example, lerp(-0.29, -0.02, 0.5) is -0.155.
     */
    private static float lerp(float a, float b, float t) { return a + (b - a) * t; }
}
