package com.velleria.create_lac.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Desk block that writes an access code and a dye colour onto a card. Right-click opens the
 * inscriber menu; the code arrives later through CardInscriberConfirmPacket.
 */
public class CardInscriberBlock extends BaseEntityBlock {
    public static final MapCodec<CardInscriberBlock> CODEC = simpleCodec(CardInscriberBlock::new);

    @Override
    public MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    // 水平朝向，正面朝向放置者
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public CardInscriberBlock(BlockBehaviour.Properties props) {
        super(props);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CardInscriberBlockEntity(pos, state);
    }

    // Right-click opens the menu; its slots take the card and the dye.
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof CardInscriberBlockEntity be) {
            // Only the position is written; CardInscriberMenu.fromNetwork reads it back.
            player.openMenu(be, buf -> buf.writeBlockPos(pos));
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    /** The card and dye left in the slots are taken out and dropped when the inscriber is removed. */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Skipped for a mere state change (e.g. rotation); must run before super removes the entity.
        if (!state.is(newState.getBlock()) && !level.isClientSide()
                && level.getBlockEntity(pos) instanceof CardInscriberBlockEntity be) {
            for (int i = 0; i < be.items.getContainerSize(); i++) {
                ItemStack stack = be.items.getItem(i);
                if (stack.isEmpty()) continue;
                level.addFreshEntity(new ItemEntity(level,
                        pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, be.items.removeItem(i, stack.getCount())));
            }
        }
        super.onRemove(state, level, pos, newState, moving);
    }
}
