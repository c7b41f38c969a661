/*
 * Defines a block drawn as a normal model that passes two kinds of input to
 * SmartSpeakerBlockEntity. On the server, every neighbour change hands the current redstone signal
 * to onRedstone, and an empty-hand use opens the entity's menu with the block position appended.
 * Both paths look the entity up by position and do nothing if it is missing or of another type.
 */
package com.velleria.create_lac.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Smart speaker: right-click opens the speaker menu, and redstone changes go to
 * SmartSpeakerBlockEntity.onRedstone, which plays the sound on a rising edge.
 */
public class SmartSpeakerBlock extends BaseEntityBlock {
    public static final MapCodec<SmartSpeakerBlock> CODEC = simpleCodec(SmartSpeakerBlock::new);
    @Override
    public MapCodec<? extends BaseEntityBlock> codec() { return CODEC; }

    public SmartSpeakerBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    /**
     * BaseEntityBlock renders as INVISIBLE by default, so MODEL is needed for the block model to
     * be drawn.
     */
    @Override
    public RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SmartSpeakerBlockEntity(pos, state);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos,
                                   Block block, BlockPos fromPos, boolean isMoving) {
        // 仅服务端；上升沿判断由方块实体完成。
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof SmartSpeakerBlockEntity be) {
            // The signal is sent on every neighbour change, powered or not, so the entity also
            // sees the signal drop and can spot the next rise.
            be.onRedstone(level.hasNeighborSignal(pos));
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The position is written so SmartSpeakerMenu.fromNetwork can find the block entity.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof SmartSpeakerBlockEntity be) {
            player.openMenu(be, buf -> buf.writeBlockPos(pos));
        }
        // Success on both sides swings the hand on the client and stops the use there, even when
        // no menu opened.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
