/*
 * A wall-, floor- or ceiling-mounted block that owns a BroadcastNodeBlockEntity, together with
 * static handlers for wrench clicks, player ticks and block breaks. A wrench click on a node
 * toggles that player's linking mode, and shift-clicking dismantles the node. While a player is
 * linking, wrench clicks on other blocks ask the linked node's block entity to toggle a connection
 * to the clicked block. Breaking any block uses BroadcastNodeLinkState's reverse map to drop links
 * aimed at it, and removing a node drops its own links and clears players linking to it. Neighbour
 * changes push power to the node's emitters, and the outline shape is built by rotating two base
 * shapes.
 */
package com.velleria.create_lac.block;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.content.equipment.wrench.IWrenchable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BroadcastNodeBlock extends BaseEntityBlock implements IWrenchable {

    /**
     * Built from the Properties constructor; codec() hands back this same instance.
     */
    public static final MapCodec<BroadcastNodeBlock> CODEC = simpleCodec(BroadcastNodeBlock::new);

    @Override
    public MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    public static final EnumProperty<AttachFace> FACE = BlockStateProperties.ATTACH_FACE;
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * The range tops out at MAX_CONNECTIONS (3), and syncConnectionsCount clamps to that bound
     * before it sets this property.
     */
    public static final IntegerProperty CONNECTIONS = IntegerProperty.create("connections", 0, BroadcastNodeBlockEntity.MAX_CONNECTIONS);
    /** Inverted state, shared with LampBlock. */
    public static final BooleanProperty INVERTED = LampBlock.INVERTED;

    public BroadcastNodeBlock(Properties props) {
        super(props);
        registerDefaultState(stateDefinition.any()
            .setValue(FACE, AttachFace.WALL)
            .setValue(FACING, Direction.NORTH)
            .setValue(CONNECTIONS, 0)
            .setValue(INVERTED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACE, FACING, CONNECTIONS, INVERTED);
    }

    // ---- Rendering ----

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    // ---- Block entity ----

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BroadcastNodeBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The ticker exists only on the server. It ignores every argument but the block entity and
        // calls serverTick only when that entity is a node.
        return level.isClientSide() ? null
            : (l, p, s, be) -> { if (be instanceof BroadcastNodeBlockEntity n) n.serverTick(); };
    }

    // ---- Wrench identity ----

    private static final net.minecraft.resources.ResourceLocation WRENCH_ID =
        net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("create", "wrench");

    /** Whether the given item is Create's wrench. */
    public static boolean isWrench(ItemStack stack) {
        return stack.getItem() == net.minecraft.core.registries.BuiltInRegistries.ITEM.get(WRENCH_ID);
    }

    // ---- Drop our node→target links when a block is broken anywhere ----

    public static void onBlockBreak(net.neoforged.neoforge.event.level.BlockEvent.BreakEvent event) {
        // The event carries a LevelAccessor, so only a real server-side Level is handled.
        Level level = event.getLevel() instanceof Level l ? l : null;
        if (level == null || level.isClientSide()) return;
        BlockPos pos = event.getPos();
        // nodesTargeting returns a copy, so dropConnectionTo can edit the reverse map while this
        // loop runs.
        for (BlockPos nodePos : BroadcastNodeLinkState.nodesTargeting(level, pos)) {
            if (level.getBlockEntity(nodePos) instanceof BroadcastNodeBlockEntity node) {
                node.dropConnectionTo(pos);
            }
        }
    }

    /** If the linking player stops holding a wrench, cancel linking mode. */
    public static void onPlayerTick(net.neoforged.neoforge.event.tick.PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof Player player) || player.level().isClientSide()) return;
        // Players who are not linking return here, so the wrench check only runs for players who
        // are.
        if (BroadcastNodeLinkState.linkingNodeOf(player.getUUID()) == null) return;
        // A wrench in either hand keeps linking mode alive. With no wrench in either hand, the
        // server-side entry is cleared.
        if (!isWrench(player.getMainHandItem()) && !isWrench(player.getOffhandItem())) {
            BroadcastNodeLinkState.clearLinking(player.getUUID());
        }
    }

    // ---- Connection geometry ----

    /** Direction this node connects FROM — opposite the surface it's mounted on. */
    public static Direction connectedDirection(BlockState state) {
        // Ceiling gives DOWN and floor gives UP. On a wall the FACING value is used, so a node
        // facing SOUTH connects from SOUTH and hangs on the block to its north.
        return switch (state.getValue(FACE)) {
            case CEILING -> Direction.DOWN;
            case FLOOR -> Direction.UP;
            default -> state.getValue(FACING);
        };
    }

    // ---- Placement ----

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Looking directions are tried nearest first, and the first orientation that can survive
        // is used. For example, a player looking north gives a wall state facing SOUTH, supported
        // by the block to the north. Returning null cancels placement when no orientation fits.
        for (Direction dir : ctx.getNearestLookingDirections()) {
            BlockState state;
            if (dir.getAxis() == Direction.Axis.Y) {
                state = defaultBlockState()
                    .setValue(FACE, dir == Direction.UP ? AttachFace.CEILING : AttachFace.FLOOR)
                    .setValue(FACING, ctx.getHorizontalDirection());
            } else {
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
        // The support block sits opposite the connected direction, and its face pointing back at
        // the node must be sturdy. For a floor node, the connected direction is UP, so the block
        // below must have a sturdy top face.
        Direction attach = connectedDirection(state).getOpposite();
        BlockPos p = pos.relative(attach);
        return level.getBlockState(p).isFaceSturdy(level, p, attach.getOpposite());
    }

    // ---- Interaction ----

    /** Bare-hand use opens the node's menu. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client answers SUCCESS without acting. The server opens the menu and writes the
        // position to the buffer so the client side can find the block entity.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        if (level.getBlockEntity(pos) instanceof BroadcastNodeBlockEntity be) {
            player.openMenu(be, buf -> buf.writeBlockPos(pos));
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    // Wrench interactions are handled in onRightClickBlock instead.
    @Override
    public InteractionResult onWrenched(BlockState state, UseOnContext context) {
        // PASS keeps Create's default wrench handling from running here. Every wrench action on a
        // node goes through the right-click event instead.
        return InteractionResult.PASS;
    }

    // ---- Neighbor / lifecycle ----

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos fromPos, boolean isMoving) {
        super.neighborChanged(state, level, pos, neighborBlock, fromPos, isMoving);
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof BroadcastNodeBlockEntity be) {
            // This recomputes the node's power and writes it to each emitter whose power differs.
            be.updateFromNeighbors();
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // State-only changes, such as syncConnectionsCount updating CONNECTIONS, keep the same
        // block and skip this cleanup. Only a real replacement or removal drops the links.
        if (!level.isClientSide() && !state.is(newState.getBlock())) {
            // Drop every downstream link this node was powering (its emitter blocks), then
            // clear anyone mid-linking to it — all before the block entity is discarded.
            if (level.getBlockEntity(pos) instanceof BroadcastNodeBlockEntity be) {
                // A copy is iterated because dropConnectionTo removes entries from the live list.
                for (BroadcastNodeBlockEntity.Connection c : java.util.List.copyOf(be.getConnections())) {
                    be.dropConnectionTo(c.target());
                }
            }
            BroadcastNodeLinkState.clearLinkingTo(pos);
        }
        super.onRemove(state, level, pos, newState, moving);
    }

    // ---- Right-click interception ----

    public static void onRightClickBlock(net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.RightClickBlock event) {
        // Right-clicks made without a wrench fall through untouched.
        if (!isWrench(event.getItemStack())) return;
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        Player player = event.getEntity();

        // Case 1: player right-clicked a BroadcastNode block
        if (level.getBlockState(pos).getBlock() instanceof BroadcastNodeBlock) {
            // Sneak and wrench together dismantle the node. The server destroys it and drops it
            // unless the player is in creative. Both sides cancel the event so no other wrench or
            // block use also fires.
            if (player.isShiftKeyDown()) {
                if (!level.isClientSide()) {
                    level.destroyBlock(pos, !player.isCreative());
                    IWrenchable.playRemoveSound(level, pos);
                }
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.sidedSuccess(level.isClientSide()));
                return;
            }
            if (level.isClientSide()) {
                // The client toggles its own linking marker. The server toggles the shared linking
                // entry and plays a bell at pitch 1.1 when entering linking mode and 0.7 when
                // leaving it.
                com.velleria.create_lac.client.BroadcastNodeLinkClient.toggle(pos);
            } else if (level.getBlockEntity(pos) instanceof BroadcastNodeBlockEntity node) {
                boolean nowLinking = node.toggleLinking(player);
                level.playSound(null, pos, net.minecraft.sounds.SoundEvents.NOTE_BLOCK_BELL.value(),
                    net.minecraft.sounds.SoundSource.BLOCKS, 1f, nowLinking ? 1.1f : 0.7f);
            }
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.sidedSuccess(level.isClientSide()));
            return;
        }

        // Case 2: player right-clicked some other block while a Broadcast Node is in LINKING mode.
        // Gate on linking mode so normal wrench usage is unaffected — we only claim
        // right-clicks while linking.
        BlockPos linkingNode = BroadcastNodeLinkState.linkingNodeOf(player.getUUID());
        // The client has no server linking entry to consult, so it uses its own marker. That way
        // both sides decide alike whether to claim the click.
        boolean clientLinking = level.isClientSide()
            && com.velleria.create_lac.client.BroadcastNodeLinkClient.current() != null;
        if (linkingNode == null && !clientLinking) return; // not linking — let Create do its thing

        Direction face = event.getFace();
        // A click with no face returns without cancelling the event.
        if (face == null) return;

        // On the server, clientLinking is always false, so getting this far means linkingNode is
        // non-null.
        if (!level.isClientSide() && level.getBlockEntity(linkingNode) instanceof BroadcastNodeBlockEntity node) {
            // This is read before the toggle so the right sound plays: the remove sound for an
            // unlink and a pickup sound for a new link. A refused link, such as one over the cap,
            // out of range or blocked by a non-air emitter spot, plays nothing.
            boolean wasConnected = node.getConnections().stream().anyMatch(c -> c.target().equals(pos));
            boolean ok = node.toggleConnection(pos, face);
            if (ok) {
                if (wasConnected) {
                    IWrenchable.playRemoveSound(level, pos);
                } else {
                    level.playSound(null, pos, net.minecraft.sounds.SoundEvents.ITEM_PICKUP,
                        net.minecraft.sounds.SoundSource.BLOCKS, 0.5f, 1f);
                }
            }
        }
        // The click is cancelled even when the toggle is refused, so the wrench never acts on the
        // target while the player is linking.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.sidedSuccess(level.isClientSide()));
    }

    // ---- Shapes ----

    private static final VoxelShape SHAPE_WALL = Shapes.or(
        Block.box(12, 1, 1, 15, 15, 15),
        Block.box(15, 2, 2, 16, 14, 14)
    );

    /**
     * A floor pad 4 pixels high. The wall shape above instead hugs the east side, from x 12 to 16.
     */
    private static final VoxelShape SHAPE_GROUND = Shapes.or(
        Block.box(1, 1, 1, 15, 4, 15),
        Block.box(2, 0, 2, 14, 1, 14)
    );

    /**
     * The base wall shape fits FACING WEST, since its plate sits at x 12 to 16 against the east
     * block. Each other facing gets the number of quarter-turns that moves the plate to the block
     * it hangs on.
     */
    private static int wallYRotation(Direction facing) {
        return switch (facing) {
            case SOUTH -> 270; case NORTH -> 90; case EAST -> 180; default -> 0;
        };
    }

    private static int groundYRotation(Direction facing) {
        return switch (facing) {
            case SOUTH -> 90; case NORTH -> 270; case WEST -> 180; default -> 0;
        };
    }

    /**
     * Each box turns a quarter about the X axis: y becomes z and z becomes 1 minus y. Applied
     * twice, this maps y to 1 minus y, so a pad at y 0 to 4 ends up at y 12 to 16.
     */
    private static VoxelShape rotX90(VoxelShape shape) {
        VoxelShape[] result = {Shapes.empty()};
        shape.forAllBoxes((x0, y0, z0, x1, y1, z1) ->
            result[0] = Shapes.or(result[0],
                Block.box(x0 * 16, z0 * 16, (1 - y1) * 16, x1 * 16, z1 * 16, (1 - y0) * 16)));
        return result[0];
    }

    /**
     * Each box turns a quarter about the Y axis: x becomes 1 minus z and z becomes x. For example,
     * the wall box x 12 to 15, z 1 to 15 becomes x 1 to 15, z 12 to 15, which moves the plate from
     * the east side to the south side.
     */
    private static VoxelShape rotY90(VoxelShape shape) {
        VoxelShape[] result = {Shapes.empty()};
        shape.forAllBoxes((x0, y0, z0, x1, y1, z1) ->
            result[0] = Shapes.or(result[0],
                Block.box((1 - z1) * 16, y0 * 16, x0 * 16, (1 - z0) * 16, y1 * 16, x1 * 16)));
        return result[0];
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext ctx) {
        AttachFace face = state.getValue(FACE);
        Direction facing = state.getValue(FACING);
        boolean wall = face == AttachFace.WALL;
        VoxelShape shape = wall ? SHAPE_WALL : SHAPE_GROUND;
        int degrees = wall ? wallYRotation(facing) : groundYRotation(facing);
        // For example, 270 degrees gives three turns, and the mod 4 keeps the count between 0 and
        // 3.
        for (int turns = 0; turns < (degrees / 90) % 4; turns++) shape = rotY90(shape);
        // Two X quarter-turns flip the floor shape upside down, which mounts it on the ceiling.
        if (face == AttachFace.CEILING) { shape = rotX90(shape); shape = rotX90(shape); }
        return shape;
    }
}
