package com.velleria.create_lac.block;

import com.mojang.serialization.MapCodec;
import com.velleria.create_lac.client.HeldCardHide;
import com.velleria.create_lac.item.CardHelper;
import com.velleria.create_lac.register.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Two-block-high door opened by swiping a coded card. Both halves carry a block entity, but only
 * the lower one holds the code and runs the open/close timer (see {@link KeycardDoorBlockEntity}).
 */
public class KeycardDoorBlock extends BaseEntityBlock {
    public static final MapCodec<KeycardDoorBlock> CODEC = simpleCodec(KeycardDoorBlock::new);

    @Override
    public MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    /** Same convention as a vanilla door: the direction the placer looked in. */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<DoubleBlockHalf> HALF = EnumProperty.create("half", DoubleBlockHalf.class);
    public static final BooleanProperty OPEN = BooleanProperty.create("open");
    /** Set by the block entity's beep shortly before the hinge opens, cleared when the door closes. */
    public static final BooleanProperty CONFIRM = BooleanProperty.create("confirm");

    // 3 px panel in the middle of the block, across the facing axis.
    private static final VoxelShape SHAPE_X = Block.box(6.5, 0, 0, 9.5, 16, 16);
    private static final VoxelShape SHAPE_Z = Block.box(0, 0, 6.5, 16, 16, 9.5);

    public KeycardDoorBlock(BlockBehaviour.Properties props) {
        super(props);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(HALF, DoubleBlockHalf.LOWER)
                .setValue(OPEN, false)
                .setValue(CONFIRM, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, HALF, OPEN, CONFIRM);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new KeycardDoorBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Server only: the open/close timer lives there; clients get the states.
        return level.isClientSide() ? null : (l, p, s, be) -> {
            if (be instanceof KeycardDoorBlockEntity d) d.serverTick();
        };
    }

    // -------------------------------------------------------------------------
    // Placement / removal of the two halves
    // -------------------------------------------------------------------------

    /** Refused (null) when the block above the clicked cell cannot take the upper half. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        BlockPos pos = ctx.getClickedPos();
        if (!ctx.getLevel().getBlockState(pos.above()).canBeReplaced()) return null;
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection());
    }

    // The placed block is the lower half; the upper half follows here.
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
    }

    /** Removing either half destroys the other one too; the door drops from its lower half's loot table. */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // OPEN/CONFIRM changes keep the block and are skipped. When the other half's own onRemove
        // runs, this cell is already replaced, so the removal does not bounce back.
        if (!state.is(newState.getBlock())) {
            BlockPos other = otherHalf(state, pos);
            BlockState otherState = level.getBlockState(other);
            if (otherState.is(this) && otherState.getValue(HALF) != state.getValue(HALF)) {
                level.destroyBlock(other, true);
            }
        }
        super.onRemove(state, level, pos, newState, moving);
    }

    private static BlockPos otherHalf(BlockState state, BlockPos pos) {
        return state.getValue(HALF) == DoubleBlockHalf.LOWER ? pos.above() : pos.below();
    }

    // -------------------------------------------------------------------------
    // States of both halves
    // -------------------------------------------------------------------------

    /** Sets OPEN on this half and on the matching other half. */
    public void setOpen(Level level, BlockState state, BlockPos pos, boolean open) {
        setOnBothHalves(level, state, pos, OPEN, open);
    }

    /** Sets CONFIRM on this half and on the matching other half. */
    public void setConfirm(Level level, BlockState state, BlockPos pos, boolean confirm) {
        setOnBothHalves(level, state, pos, CONFIRM, confirm);
    }

    private void setOnBothHalves(Level level, BlockState state, BlockPos pos, BooleanProperty prop, boolean value) {
        // Flag 3 notifies neighbours and sends the change to clients.
        level.setBlock(pos, state.setValue(prop, value), Block.UPDATE_ALL);
        BlockPos other = otherHalf(state, pos);
        BlockState otherState = level.getBlockState(other);
        if (otherState.is(this)) {
            level.setBlock(other, otherState.setValue(prop, value), Block.UPDATE_ALL);
        }
    }

    // -------------------------------------------------------------------------
    // Card use
    // -------------------------------------------------------------------------

    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // Only coded cards do anything here; blank cards and other items fall through.
        if (!held.is(ModItems.CARD.get()) || CardHelper.isBlank(held)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // Either half works; the code and the timer live in the lower half's block entity.
        BlockPos lower = state.getValue(HALF) == DoubleBlockHalf.LOWER ? pos : pos.below();
        if (!(level.getBlockEntity(lower) instanceof KeycardDoorBlockEntity be)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        int code = CardHelper.getCode(held);
        boolean configuring = player.isShiftKeyDown() || !be.isConfigured();

        if (level.isClientSide()) {
            // Same condition as the server's grant, so the held card hides only for a real swipe.
            if (!configuring && !be.isBusy() && code == be.getStoredCode()) {
                HeldCardHide.trigger();
            }
            return ItemInteractionResult.sidedSuccess(true);
        }
        // A swipe while the door is opening or open is refused (no sound, no reprogramming).
        if (be.isBusy()) return ItemInteractionResult.FAIL;

        int color = CardHelper.getColor(held);
        if (configuring) {
            be.configure(code, color, player);
        } else {
            // The front is the side the door was placed from (facing the placer).
            boolean front = hit.getDirection() == state.getValue(FACING).getOpposite();
            be.tryAccess(code, color, front);
        }
        return ItemInteractionResult.sidedSuccess(false);
    }

    // -------------------------------------------------------------------------
    // Shape
    // -------------------------------------------------------------------------

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return state.getValue(FACING).getAxis() == Direction.Axis.X ? SHAPE_X : SHAPE_Z;
    }

    /** An open door lets entities through; the outline stays so it can still be clicked. */
    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return state.getValue(OPEN) ? Shapes.empty() : getShape(state, level, pos, ctx);
    }
}
