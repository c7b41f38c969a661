// Stand-in for Create's RedstoneLinkBlock: a wireless redstone link facing the block it is
// attached to. A transmitter sends its strongest neighbour signal on its frequency; a receiver
// (sneak-use with an empty hand toggles) outputs what its network gives it.
package com.simibubi.create.content.redstone.link;

import com.simibubi.create.content.equipment.wrench.IWrenchable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

public class RedstoneLinkBlock extends DirectionalBlock implements EntityBlock, IWrenchable {

    public static final BooleanProperty POWERED = BooleanProperty.create("powered");
    public static final BooleanProperty RECEIVER = BooleanProperty.create("receiver");

    public RedstoneLinkBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
            .setValue(FACING, Direction.UP).setValue(POWERED, false).setValue(RECEIVER, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, POWERED, RECEIVER);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    /** Create's own link type; subclasses give theirs. */
    public BlockEntityType<? extends RedstoneLinkBlockEntity> getBlockEntityType() {
        // Create returns its own registered redstone link type here, while this stub throws, so a
        // plain RedstoneLinkBlock cannot create its block entity and only a subclass that
        // overrides this can.
        throw new UnsupportedOperationException("Create's own redstone link is not part of the stand-in");
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return getBlockEntityType().create(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return (l, p, s, be) -> {
            if (be instanceof RedstoneLinkBlockEntity link) link.tick();
        };
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block from, BlockPos fromPos,
                                   boolean moving) {
        // Create also breaks the link once the block it is attached to can no longer hold it,
        // while this stub has no such check and only updates the transmitted signal.
        if (!level.isClientSide())
            updateTransmittedSignal(state, level, pos);
    }

    /** A transmitter sends the strongest signal around it; receivers send nothing. */
    public void updateTransmittedSignal(BlockState state, Level world, BlockPos pos) {
        if (world.isClientSide() || state.getValue(RECEIVER))
            return;
        int power = world.getBestNeighborSignal(pos);
        boolean powered = power > 0;
        if (state.getValue(POWERED) != powered)
            world.setBlock(pos, state.setValue(POWERED, powered), Block.UPDATE_CLIENTS);
        if (world.getBlockEntity(pos) instanceof RedstoneLinkBlockEntity be)
            be.transmit(power);
    }

    @Override
    public boolean isSignalSource(BlockState state) {
        return state.getValue(RECEIVER);
    }

    @Override
    public int getSignal(BlockState state, BlockGetter world, BlockPos pos, Direction side) {
        if (!state.getValue(RECEIVER))
            return 0;
        return world.getBlockEntity(pos) instanceof RedstoneLinkBlockEntity be ? be.getReceivedSignal() : 0;
    }

    @Override
    public int getDirectSignal(BlockState state, BlockGetter world, BlockPos pos, Direction side) {
        return side == state.getValue(FACING) ? getSignal(state, world, pos, side) : 0;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // Create also switches a link between transmitter and receiver when it is wrenched, while
        // this stub keeps IWrenchable's default onWrenched, which passes.
        if (!player.isShiftKeyDown())
            return InteractionResult.PASS;
        if (!level.isClientSide()) {
            BlockState toggled = state.cycle(RECEIVER).setValue(POWERED, false);
            level.setBlock(pos, toggled, Block.UPDATE_ALL);
            if (level.getBlockEntity(pos) instanceof RedstoneLinkBlockEntity be)
                be.onModeChanged();
            updateTransmittedSignal(toggled, level, pos);
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
