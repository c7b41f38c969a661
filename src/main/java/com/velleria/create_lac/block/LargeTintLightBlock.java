/*
 * Block for a dyeable light that is placed against a solid face and points away from it, with
 * FACING set to the face that was clicked. It drops itself when its support face is no longer
 * sturdy, and otherwise passes neighbour changes to the lamp entity's powered-state check.
 * Right-clicking with a dye sets the bulb color on its block entity; any other interaction opens
 * the entity's menu. Its outline shape starts from an upright model and is turned by quarter-turns
 * about X and then Y to match FACING.
 */
package com.velleria.create_lac.block;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.content.equipment.wrench.IWrenchable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Large dyeable light that attaches to the face it is placed on.
 *
 * Footprint of 10×10 pixels with a base height of 2 pixels and a
 * bulb on top: min(3,0,3) max(13,4,13) when facing up.
 */
public class LargeTintLightBlock extends BaseEntityBlock implements IWrenchable {

    public static final MapCodec<LargeTintLightBlock> CODEC = simpleCodec(LargeTintLightBlock::new);
    @Override public com.mojang.serialization.MapCodec<? extends net.minecraft.world.level.block.BaseEntityBlock> codec() { return CODEC; }

    /**
     * Points away from the supporting block; canSurvive looks the opposite way.
     */
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    // Upright shape: [0-2] = base h=2, [2-4] = bulb h=2.
    private static final VoxelShape SHAPE_UP = Shapes.or(
            Block.box(3, 0,  3, 13,  2, 13),   // base  h=2, 10×10
            Block.box(4, 2,  4, 12,  4, 12)    // bulb  h=2..4, 8×8
    );

    /**
     * New lights face up and start unpowered and not inverted.
     */
    public LargeTintLightBlock(Properties props) {
        super(props);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.UP)
                .setValue(LampBlock.POWERED, false)
                .setValue(LampBlock.INVERTED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Using LampBlock's POWERED property lets LampBlockEntity.updatePoweredState, which checks
        // for that property, drive this block too.
        builder.add(FACING, LampBlock.POWERED, LampBlock.INVERTED);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    /**
     * The light never outputs redstone itself.
     */
    @Override public boolean isSignalSource(BlockState state) { return false; }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new LargeTintLightBlockEntity(pos, state);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Example: clicking the top of a block gives FACING UP.
        return defaultBlockState().setValue(FACING, ctx.getClickedFace());
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Example: FACING NORTH means the north face of the support was clicked, so the support is
        // to the south and its north face must be sturdy.
        Direction attach = state.getValue(FACING).getOpposite();
        BlockPos support = pos.relative(attach);
        return level.getBlockState(support).isFaceSturdy(level, support, attach.getOpposite());
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos,
                                   Block block, BlockPos fromPos, boolean isMoving) {
        if (!level.isClientSide()) {
            if (!canSurvive(state, level, pos)) {
                // Drops are spawned before the block is removed; false marks the removal as not
                // caused by moving.
                dropResources(state, level, pos);
                level.removeBlock(pos, false);
                return;
            }
            // A light that still has support re-checks its power, since the neighbour change may
            // be a redstone change.
            if (level.getBlockEntity(pos) instanceof LampBlockEntity be) {
                be.updatePoweredState();
            }
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The position goes into the extra data so the client can build its menu for the same
        // block.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof MenuProvider mp) {
            player.openMenu(mp, buf -> buf.writeBlockPos(pos));
        }
        // Gives success on the client and consume on the server, whether or not a menu opened.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level,
                                              BlockPos pos, Player player, InteractionHand hand,
                                              BlockHitResult hit) {
        if (held.getItem() instanceof DyeItem dye) {
            if (!level.isClientSide() && level.getBlockEntity(pos) instanceof LargeTintLightBlockEntity be) {
                // White maps to pure white; any other dye uses its firework color.
                int color = dye.getDyeColor() == DyeColor.WHITE
                        ? 0xFFFFFF
                        : dye.getDyeColor().getFireworkColor();
                be.setBulbColor(color);
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }
        // Non-dye items fall through to useWithoutItem, which opens the menu.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    public InteractionResult onWrenched(BlockState state, UseOnContext context) {
        // Returning PASS stops the wrench from acting on this block.
        return InteractionResult.PASS; // cannot be wrenched
    }

    // -------------------------------------------------------------------------
    // Rotated collision shape
    // -------------------------------------------------------------------------

    private static int[] rot(Direction f) {
        // Returns X and then Y rotation in degrees that turn the upright shape to the given
        // facing.
        return switch (f) {
            case UP    -> new int[]{  0,   0};
            case DOWN  -> new int[]{180,   0};
            case NORTH -> new int[]{ 90,   0};
            case SOUTH -> new int[]{ 90, 180};
            case EAST  -> new int[]{ 90,  90};
            case WEST  -> new int[]{ 90, 270};
        };
    }

    /**
     * Per box maps (x, y, z) to (x, z, 1-y) in block units; for example the upright base, y 0..2
     * and z 3..13, becomes y 3..13 and z 14..16, flat against the south side, as a north-facing
     * light needs.
     */
    private static VoxelShape rotX90(VoxelShape s) {
        VoxelShape[] r = {Shapes.empty()};
        s.forAllBoxes((x0,y0,z0,x1,y1,z1) -> r[0] = Shapes.or(r[0],
                Block.box(x0*16,  z0*16,  (1-y1)*16,  x1*16,  z1*16,  (1-y0)*16)));
        return r[0];
    }

    /**
     * Per box maps (x, z) to (1-z, x); for example a base at z 14..16 with x 3..13 moves to x
     * 0..2, against the west side.
     */
    private static VoxelShape rotY90(VoxelShape s) {
        VoxelShape[] r = {Shapes.empty()};
        s.forAllBoxes((x0,y0,z0,x1,y1,z1) -> r[0] = Shapes.or(r[0],
                Block.box((1-z1)*16, y0*16, x0*16, (1-z0)*16, y1*16, x1*16)));
        return r[0];
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext ctx) {
        int[] xy = rot(state.getValue(FACING));
        VoxelShape s = SHAPE_UP;
        // Degrees divided by 90 give the count of quarter-turns; DOWN turns twice about X, which
        // moves the base to y 14..16 under the ceiling.
        for (int i = 0; i < (xy[0]/90)%4; i++) s = rotX90(s);
        for (int i = 0; i < (xy[1]/90)%4; i++) s = rotY90(s);
        return s;
    }
}
