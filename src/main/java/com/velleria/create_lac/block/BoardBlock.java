/*
 * Defines a wall-mounted board block that keeps its text and colors in a BoardBlockEntity and
 * turns to one of the four horizontal directions. Placement and survival both depend on the block
 * behind the board having a sturdy face toward it, and a neighbor change that removes that support
 * breaks the board. Ink sacs and dyes change the block entity on the server only, and the entity
 * then pushes the new data to clients. An empty-hand use opens the edit screen on the client with
 * the current three lines. The outline is a native wall box turned about Y in quarter turns chosen
 * from FACING.
 */
package com.velleria.create_lac.block;

import com.mojang.serialization.MapCodec;
import com.velleria.create_lac.client.screen.BoardEditScreen;
import com.simibubi.create.content.equipment.wrench.IWrenchable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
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
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class BoardBlock extends BaseEntityBlock implements IWrenchable {
    public static final MapCodec<BoardBlock> CODEC = simpleCodec(BoardBlock::new);
    @Override
    public MapCodec<? extends BaseEntityBlock> codec() { return CODEC; }

    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    // Bulb lamp, block-space coords before rotation
    static final VoxelShape BULB_SHAPE =
            Block.box(11.75, 1, 6.75, 14.25, 1.5, 9.25);

    // Wall-mount outline before rotation
    static final VoxelShape SHAPE_WALL_NATIVE =
            Block.box(0, 3, 1, 1, 13, 15);

    public BoardBlock(BlockBehaviour.Properties props) {
        super(props);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        b.add(FACING);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BoardBlockEntity(pos, state);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Tries the player's look directions nearest first, skipping up and down, and faces the
        // board back toward the player. Looking north at a wall gives FACING SOUTH, so canSurvive
        // checks the block to the north. The first direction that can survive wins, and null
        // cancels placement when none can.
        for (Direction dir : ctx.getNearestLookingDirections()) {
            if (dir.getAxis() == Direction.Axis.Y) continue;
            BlockState state = defaultBlockState().setValue(FACING, dir.getOpposite());
            if (state.canSurvive(ctx.getLevel(), ctx.getClickedPos())) return state;
        }
        return null;
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // The support sits opposite FACING, and the face checked on it is the one pointing back at
        // the board, which is FACING itself.
        Direction attach = state.getValue(FACING).getOpposite();
        BlockPos p = pos.relative(attach);
        return level.getBlockState(p).isFaceSturdy(level, p, attach.getOpposite());
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos,
                                   Block block, BlockPos fromPos, boolean isMoving) {
        // Server only. When the support is lost, the board breaks and drops as an item.
        if (!level.isClientSide() && !canSurvive(state, level, pos)) level.destroyBlock(pos, true);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level,
                                             BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Glow ink turns glowing on and plain ink turns it off. Both sides return success so the
        // client and server agree that the click was handled.
        if (held.is(Items.GLOW_INK_SAC) || held.is(Items.INK_SAC)) {
            // The state changes only on the server, and the block entity's setter then sends the
            // update to clients.
            if (!level.isClientSide() && level.getBlockEntity(pos) instanceof BoardBlockEntity be) {
                be.setGlowing(held.is(Items.GLOW_INK_SAC));
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }
        // Any dye item sets the text color to that dye's text color value.
        if (held.getItem() instanceof DyeItem dye) {
            if (!level.isClientSide() && level.getBlockEntity(pos) instanceof BoardBlockEntity be) {
                be.setTextColor(dye.getDyeColor().getTextColor());
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }
        // Other items fall through to the default block interaction, which reaches useWithoutItem
        // and opens the editor.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    // Shift + right-click with dye sets the face color.
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Only a sneaking player holding a dye is handled here; every other case returns early and
        // leaves normal handling untouched.
        Player player = event.getEntity();
        if (!player.isShiftKeyDown()) return;
        if (!(event.getItemStack().getItem() instanceof DyeItem dye)) return;

        var level = event.getLevel();
        BlockPos pos = event.getPos();
        if (!(level.getBlockState(pos).getBlock() instanceof BoardBlock)) return;

        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof BoardBlockEntity be) {
            be.setFaceColor(dye.getDyeColor().getTextColor());
        }
        // Cancelling with a sided success result ends this click here on both sides, so no other
        // handling of it follows.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.sidedSuccess(level.isClientSide()));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The screen opens on the client and reads the lines from the client's copy of the block
        // entity, which the server's update packets fill.
        if (level.isClientSide() && level.getBlockEntity(pos) instanceof BoardBlockEntity be) {
            BoardEditScreen.open(
                    pos, be.textData().getLine(0), be.textData().getLine(1), be.textData().getLine(2));
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    /**
     * Turns the bulb box the same way as the outline, moves the hit point into block-local 0..1
     * coordinates and tests it against the bulb bounds widened by 0.05 on every side.
     */
    private boolean hitsBulb(BlockState state, BlockPos pos, BlockHitResult hit) {
        VoxelShape rotated = rotate(BULB_SHAPE, modelRotation(state.getValue(FACING)));
        Vec3 local = hit.getLocation().subtract(pos.getX(), pos.getY(), pos.getZ());
        return rotated.bounds().inflate(0.05).contains(local.x, local.y, local.z);
    }

    @Override
    public InteractionResult onWrenched(BlockState state, UseOnContext context) {
        return InteractionResult.PASS;
    }


    /**
     * Returns {x, y} degrees, and x is always 0. Because FACING is horizontal-only, the default
     * branch is never reached from a board state.
     */
    public static int[] modelRotation(Direction facing) {
        int y = switch (facing) {
            case NORTH -> 270;
            case EAST  -> 0;
            case SOUTH -> 90;
            case WEST  -> 180;
            default    -> 0;
        };
        return new int[]{0, y};
    }

    /**
     * Maps each box from (x0..x1, z0..z1) to x' = 1 - z1 .. 1 - z0 and z' = x0 .. x1, scaled back
     * to the 0..16 units that Block.box takes. The native slab at x 0..1, z 1..15 becomes x 1..15,
     * z 0..1, which moves it from the west face to the north face.
     */
    private static VoxelShape rotY90(VoxelShape s) {
        // A one-element array lets the lambda replace the accumulated union, because a captured
        // local cannot be reassigned.
        final VoxelShape[] r = {Shapes.empty()};
        s.forAllBoxes((x0, y0, z0, x1, y1, z1) -> r[0] = Shapes.or(r[0],
                Block.box((1 - z1) * 16, y0 * 16, x0 * 16, (1 - z0) * 16, y1 * 16, x1 * 16)));
        return r[0];
    }

    /**
     * Applies (y / 90) % 4 quarter turns and ignores the x angle. For example, 270 gives three
     * turns and 0 gives none.
     */
    static VoxelShape rotate(VoxelShape s, int[] xy) {
        for (int i = 0, n = (xy[1] / 90) % 4; i < n; i++) s = rotY90(s);
        return s;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext ctx) {
        // Rebuilds the shape on each call. EAST keeps the native slab on the west side, SOUTH puts
        // it on the north side, WEST on the east side and NORTH on the south side, which is always
        // the side opposite FACING where canSurvive looks for support.
        return rotate(SHAPE_WALL_NATIVE, modelRotation(state.getValue(FACING)));
    }
}
