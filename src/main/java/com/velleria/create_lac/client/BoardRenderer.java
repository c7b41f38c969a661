/*
 * Renders the non-empty lines of a board's text on its face. The pose is turned to the block
 * facing via BoardBlock.modelRotation, then moved, rotated and scaled by BoardTextTuning, with Y
 * negated so font coordinates point up. Glowing text uses its full color and full-bright light.
 * Otherwise the color is darkened to 40% and drawn with the world light.
 */
package com.velleria.create_lac.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.velleria.create_lac.block.BoardBlock;
import com.velleria.create_lac.block.BoardTextData;
import com.velleria.create_lac.block.BoardTextHolder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BoardRenderer<T extends BlockEntity & BoardTextHolder> implements BlockEntityRenderer<T> {

    public BoardRenderer(BlockEntityRendererProvider.Context ctx) {}

    @Override
    public void render(T be, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight, int packedOverlay) {
        BlockState state = be.getBlockState();
        Font font = Minecraft.getInstance().font;
        boolean glow = be.textData().isGlowing();
        // The top byte is forced to 0xFF so the text is always drawn opaque.
        int color = 0xFF000000 | (glow ? be.textData().getTextColor() : darken(be.textData().getTextColor()));
        int light = glow ? LightTexture.FULL_BRIGHT : packedLight;

        // A state without FACING falls back to NORTH.
        Direction facing = state.hasProperty(BoardBlock.FACING)
            ? state.getValue(BoardBlock.FACING) : Direction.NORTH;
        int[] xy = BoardBlock.modelRotation(facing);

        poseStack.pushPose();
        poseStack.translate(0.5, 0.5, 0.5);
        poseStack.mulPose(BlockModelRotation.by(xy[0], xy[1]).getRotation().getMatrix());
        poseStack.translate(-0.5, -0.5, -0.5);

        // tuning offsets are given in model pixels
        poseStack.translate(BoardTextTuning.x / 16f, BoardTextTuning.y / 16f, BoardTextTuning.z / 16f);
        poseStack.mulPose(Axis.XP.rotationDegrees(BoardTextTuning.rx));
        poseStack.mulPose(Axis.YP.rotationDegrees(BoardTextTuning.ry));
        poseStack.mulPose(Axis.ZP.rotationDegrees(BoardTextTuning.rz));
        // The negative Y scale flips the font's downward y axis; a scale of 0.00975 makes an
        // 8-unit glyph about 0.08 blocks tall.
        poseStack.scale(BoardTextTuning.scale, -BoardTextTuning.scale, BoardTextTuning.scale);

        for (int i = 0; i < BoardTextData.LINES; i++) {
            String line = be.textData().getLine(i);
            // An empty line is skipped, but it still keeps its slot, so the remaining lines do not
            // shift.
            if (line.isEmpty()) continue;
            float yOffset = (i - 1) * BoardTextTuning.lineSpacing;
            int width = font.width(line);
            font.drawInBatch(line, -width / 2f, yOffset, color, false,
                poseStack.last().pose(), buffer, Font.DisplayMode.NORMAL, 0, light);
        }
        poseStack.popPose();
    }

    /**
     * Scales each channel to 40% and drops alpha; for example, 0xFF8000 becomes 0x663300.
     */
    private static int darken(int rgb) {
        int r = (int) (((rgb >> 16) & 0xFF) * 0.4f);
        int g = (int) (((rgb >> 8) & 0xFF) * 0.4f);
        int b = (int) ((rgb & 0xFF) * 0.4f);
        return (r << 16) | (g << 8) | b;
    }
}
