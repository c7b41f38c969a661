package com.velleria.create_lac.block;

import com.mojang.serialization.MapCodec;
import com.velleria.create_lac.client.HeldCardHide;
import com.velleria.create_lac.item.CardHelper;
import com.velleria.create_lac.register.ModItems;
import com.simibubi.create.content.equipment.wrench.IWrenchable;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Wall, floor or ceiling mounted reader that emits a redstone and link signal for a pulse after a
 * matching card is swiped.
 */
public class CardReaderBlock extends BaseEntityBlock implements IWrenchable {
    public static final MapCodec<CardReaderBlock> CODEC = simpleCodec(CardReaderBlock::new);

    @Override
    public MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    public static final EnumProperty<AttachFace> FACE = BlockStateProperties.ATTACH_FACE;
    // Horizontal orientation; for WALL placements it points away from the supporting wall.
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty POWERED = LampBlock.POWERED;
    // Output is POWERED xor INVERTED (see isActive).
    public static final BooleanProperty INVERTED = LampBlock.INVERTED;

    public CardReaderBlock(BlockBehaviour.Properties props) {
        super(props);
        registerDefaultState(stateDefinition.any()
                .setValue(FACE, AttachFace.WALL)
                .setValue(FACING, Direction.NORTH)
                .setValue(POWERED, false)
                .setValue(INVERTED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACE, FACING, POWERED, INVERTED);
    }

    /**
     * INVERTED flips the output, so an inverted reader is active while idle and goes off during a
     * grant pulse.
     */
    public static boolean isActive(BlockState state) {
        return state.getValue(POWERED) ^ state.getValue(INVERTED);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CardReaderBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Ticks only on the server; the client never runs the pulse logic.
        return level.isClientSide() ? null : (l, p, s, be) -> {
            if (be instanceof CardReaderBlockEntity r) r.serverTick();
        };
    }

    // Direction pointing away from the surface the reader is attached to.
    // CEILING -> DOWN, FLOOR -> UP, WALL -> FACING.
    public static Direction connectedDirection(BlockState state) {
        return switch (state.getValue(FACE)) {
            case CEILING -> Direction.DOWN;
            case FLOOR -> Direction.UP;
            default -> state.getValue(FACING);
        };
    }

    /**
     * Returns null when no looking direction gives a sturdy surface, which refuses the placement.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Pick the first nearest looking direction that yields a placement
        // with a sturdy attach surface behind it.
        for (Direction dir : ctx.getNearestLookingDirections()) {
            BlockState state;
            if (dir.getAxis() == Direction.Axis.Y) {
                // FACING follows the player's horizontal facing.
                state = defaultBlockState()
                        .setValue(FACE, dir == Direction.UP ? AttachFace.CEILING : AttachFace.FLOOR)
                        .setValue(FACING, ctx.getHorizontalDirection());
            } else {
                // FACING points away from the wall the reader is mounted on.
                state = defaultBlockState()
                        .setValue(FACE, AttachFace.WALL)
                        .setValue(FACING, dir.getOpposite());
            }
            if (state.canSurvive(ctx.getLevel(), ctx.getClickedPos())) return state;
        }
        return null;
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // The supporting block lies opposite connectedDirection, and its face toward the reader
        // must be sturdy.
        Direction attach = connectedDirection(state).getOpposite();
        BlockPos p = pos.relative(attach);
        return level.getBlockState(p).isFaceSturdy(level, p, attach.getOpposite());
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos,
                                   Block block, BlockPos fromPos, boolean isMoving) {
        // Server only. When the support is lost, the reader breaks and drops as an item.
        if (!level.isClientSide() && !canSurvive(state, level, pos)) level.destroyBlock(pos, true);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // Blank cards and other items fall through to the default interaction, e.g. the empty-hand
        // menu.
        if (held.is(ModItems.CARD.get()) && !CardHelper.isBlank(held)) {
            // Client side: if the reader is configured and the card matches,
            // trigger the held-card hide animation for immediate feedback.
            if (level.isClientSide()) {
                // Mirrors the server's access condition so the hide animation plays only for a
                // swipe that will be granted.
                if (!player.isShiftKeyDown()
                        && level.getBlockEntity(pos) instanceof CardReaderBlockEntity be
                        && be.isConfigured()
                        && CardHelper.getCode(held) == be.getStoredCode()) {
                    HeldCardHide.trigger();
                }
            } else if (level.getBlockEntity(pos) instanceof CardReaderBlockEntity be) {
                int code = CardHelper.getCode(held);
                int color = CardHelper.getColor(held);
                // Sneaking, or swiping on an unconfigured reader, configures it instead of testing
                // access.
                if (!player.isShiftKeyDown() && be.isConfigured()) {
                    be.tryAccess(code, color);
                } else {
                    // Only the owner may configure it; an unowned reader is open to any player.
                    UUID owner = be.getOwner();
                    if (owner != null && !owner.equals(player.getUUID())) {
                        player.displayClientMessage(
                                Component.translatable("create_lac.card_reader.not_owner"), true);
                        return ItemInteractionResult.FAIL;
                    }
                    be.configure(code, color, player);
                }
            }
            // Also returned after a denied swipe; the deny is signalled by sound, not by the
            // result.
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    // Empty-hand right-click opens the reader's menu.
    // Only the owner may open it; an unowned reader is open to any player.
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The menu is opened from the server only; the client just reports success.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof CardReaderBlockEntity be) {
            UUID owner = be.getOwner();
            if (owner != null && !owner.equals(player.getUUID())) {
                player.displayClientMessage(
                        Component.translatable("create_lac.card_reader.not_owner"), true);
                return InteractionResult.FAIL;
            }
            // The position is written into the open-menu buffer so the client side of the menu can
            // find this block.
            player.openMenu(be, buf -> buf.writeBlockPos(pos));
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    // Wrenching has no effect on the reader.
    @Override
    public InteractionResult onWrenched(BlockState state, UseOnContext context) {
        return InteractionResult.PASS;
    }

    // Claim the reader for whoever placed it.
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Non-player placers set no owner, leaving the reader open to any player.
        if (!level.isClientSide() && placer instanceof Player p
                && level.getBlockEntity(pos) instanceof CardReaderBlockEntity be) {
            be.setOwner(p.getUUID());
        }
    }

    /** Sets POWERED and notifies neighbours around the block and around the
     *  block it is attached to. */
    public void setPowered(Level level, BlockPos pos, BlockState state, boolean powered) {
        BlockState newState = state.setValue(POWERED, powered);
        // Flag 3 notifies neighbours and sends the change to clients.
        level.setBlock(pos, newState, Block.UPDATE_ALL);
        updateNeighbours(newState, level, pos);
    }

    /** Updates neighbours of this position and of the attached block. */
    public void updateNeighbours(BlockState state, Level level, BlockPos pos) {
        Direction attach = connectedDirection(state).getOpposite();
        level.updateNeighborsAt(pos, this);
        // The attached block is strongly powered (see getDirectSignal), so its own neighbours must
        // be updated too.
        level.updateNeighborsAt(pos.relative(attach), this);
    }

    /** When an active reader is removed or replaced by another block,
     *  neighbours are notified that its signal is gone. */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Skipped when only the state of the same block changes, e.g. POWERED flipping; an
        // inverted idle reader counts as active here.
        if (isActive(state) && !state.is(newState.getBlock())) {
            updateNeighbours(state, level, pos);
        }
        super.onRemove(state, level, pos, newState, moving);
    }

    @Override
    protected boolean isSignalSource(BlockState state) { return true; }

    /** Signal follows isActive(), not POWERED alone. */
    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction dir) {
        return isActive(state) ? 15 : 0;
    }

    @Override
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction dir) {
        // Strongly powers only the block it is mounted on: dir points from the querying neighbour
        // toward this block, so it equals connectedDirection only for the block behind the reader.
        return isActive(state) && connectedDirection(state) == dir ? 15 : 0;
    }

    // A 10x10x2 plate at the FACE=WALL/FACING=SOUTH pose:
    // X 3..13, Y 3..13, Z 0..2 (flush with the north side).
    // getShape rotates it for other FACE/FACING values.
    private static final VoxelShape SHAPE_WALL = Block.box(3, 3, 0, 13, 13, 2);

    /** Per-(FACE, FACING) model rotation. Returns { x, y } in degrees. */
    public static int[] modelRotation(AttachFace face, Direction facing) {
        int x = switch (face) {
            case FLOOR -> 90;
            case CEILING -> 270;
            case WALL -> 0;
        };
        int y = switch (facing) {
            case NORTH -> 180;
            case EAST -> 270;
            case WEST -> 90;
            default -> 0;
        };
        return new int[]{x, y};
    }

    /** Rotates 90 degrees about X: (x, y, z) -> (x, z, 1 - y). */
    private static VoxelShape rotX90(VoxelShape shape) {
        VoxelShape[] result = { Shapes.empty() };
        shape.forAllBoxes((x0, y0, z0, x1, y1, z1) ->
                result[0] = Shapes.or(result[0], Block.box(
                        x0 * 16, z0 * 16, (1 - y1) * 16,
                        x1 * 16, z1 * 16, (1 - y0) * 16)));
        return result[0];
    }

    /** Rotates 90 degrees about Y: (x, y, z) -> (1 - z, y, x). */
    private static VoxelShape rotY90(VoxelShape shape) {
        VoxelShape[] result = { Shapes.empty() };
        shape.forAllBoxes((x0, y0, z0, x1, y1, z1) ->
                result[0] = Shapes.or(result[0], Block.box(
                        (1 - z1) * 16, y0 * 16, x0 * 16,
                        (1 - z0) * 16, y1 * 16, x1 * 16)));
        return result[0];
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Example: FLOOR/NORTH gives {90, 180}: one X turn moves the plate to Y 0..2, Z 3..13,
        // then two Y turns leave it centred. WALL/SOUTH gives {0, 0} and keeps SHAPE_WALL.
        int[] xy = modelRotation(state.getValue(FACE), state.getValue(FACING));
        VoxelShape shape = SHAPE_WALL;
        // 270 degrees becomes three 90-degree turns.
        for (int i = 0, n = (xy[0] / 90) % 4; i < n; i++) shape = rotX90(shape);
        for (int i = 0, n = (xy[1] / 90) % 4; i < n; i++) shape = rotY90(shape);
        return shape;
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // No collision, so entities pass through the reader.
        return Shapes.empty();
    }
}
