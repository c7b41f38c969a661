/*
 * Places a small lever on a floor, wall or ceiling that flips its POWERED state on the server each
 * time it is used without an item. While powered it sends a weak signal of 15 to every side and a
 * strong signal of 15 only to the block it is mounted on. Whenever that power changes, by a toggle
 * or by removal, it notifies both its own neighbours and the support's neighbours. Orientation
 * comes from the look direction and needs a sturdy supporting face, and the lever breaks when that
 * support goes. getShape turns one floor box through an x/y angle pair to give the hitbox.
 */
package com.velleria.create_lac.block;

import com.mojang.serialization.MapCodec;
import com.velleria.create_lac.register.ModSounds;
import com.simibubi.create.content.equipment.wrench.IWrenchable;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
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

public class ModularLeverBlock extends Block implements IWrenchable {
    public static final MapCodec<ModularLeverBlock> CODEC = simpleCodec(ModularLeverBlock::new);
    @Override
    @Nonnull
    public MapCodec<? extends Block> codec() {
        return CODEC;
    }

    public static final EnumProperty<AttachFace>  FACE = BlockStateProperties.ATTACH_FACE;
    public static final DirectionProperty          FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty            POWERED = BlockStateProperties.POWERED;

    // -- Hitbox
    private static final VoxelShape SHAPE_FLOOR = Block.box(6.5, 0, 6, 9.5, 2, 10);

    public ModularLeverBlock(BlockBehaviour.Properties props) {
        super(props);
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACE,    AttachFace.FLOOR)
                .setValue(FACING,  Direction.NORTH)
                .setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        b.add(FACE, FACING, POWERED);
    }

    @Override
    @Nonnull
    public RenderShape getRenderShape(@Nonnull BlockState state) {
        return RenderShape.MODEL;
    }

    // Allow lever to be used as a redstone component
    @Override
    public boolean isSignalSource(@Nonnull BlockState state) {
        // Returns true for every state, so redstone treats the lever as a source whether or not it
        // is powered.
        return true;
    }

    /**
     * getDirectSignal compares the queried direction with this value, so it decides which
     * neighbour gets strong power.
     */
    public static Direction connectedDirection(BlockState s) {
        return switch (s.getValue(FACE)) {
            case FLOOR   -> Direction.UP;
            case CEILING -> Direction.DOWN;
            default      -> s.getValue(FACING);
        };
    }

    @Override
    public BlockState getStateForPlacement(@Nonnull BlockPlaceContext ctx) {
        // Keeps the first look direction whose mount has a sturdy support; POWERED stays at its
        // default false.
        for (Direction dir : ctx.getNearestLookingDirections()) {
            BlockState state = dir.getAxis() == Direction.Axis.Y
                    ? defaultBlockState().setValue(FACE, dir == Direction.UP ? AttachFace.CEILING : AttachFace.FLOOR)
                    .setValue(FACING, ctx.getHorizontalDirection())
                    : defaultBlockState().setValue(FACE, AttachFace.WALL)
                    .setValue(FACING, dir.getOpposite());
            if (state.canSurvive(ctx.getLevel(), ctx.getClickedPos())){ return state; }
        }
        // Returns null when no direction works, so nothing is placed.
        return null;
    }

    @Override
    public boolean canSurvive(@Nonnull BlockState s, @Nonnull LevelReader lvl, @Nonnull BlockPos pos) {
        Direction attach = connectedDirection(s).getOpposite();
        BlockPos attachPos = pos.relative(attach);
        // The face tested is the one pointing back at the lever, e.g. a wall lever with FACING
        // EAST tests the EAST face of the block to its west.
        return lvl.getBlockState(attachPos).isFaceSturdy(lvl, attachPos, attach.getOpposite());
    }

    @Override
    protected void neighborChanged(@Nonnull BlockState s, @Nonnull Level lvl, @Nonnull BlockPos pos, @Nonnull Block blk, @Nonnull BlockPos fp, boolean movedByPiston) {
        // Server only, so the drop and the removal happen once.
        if (!lvl.isClientSide() && !canSurvive(s, lvl, pos)){
            dropResources(s, lvl, pos);
            lvl.removeBlock(pos, false);
        }
    }

    // Right-click = toggle
    @Override
    protected InteractionResult useWithoutItem(@Nonnull BlockState s, @Nonnull Level lvl, @Nonnull BlockPos pos, @Nonnull Player player, @Nonnull BlockHitResult hit) {
        if (!lvl.isClientSide()) {
            boolean nowPowered = !s.getValue(POWERED);

            BlockState newState = s.setValue(POWERED, nowPowered);
            // The flags combine to 3, which sends the change to clients and gives neighbours
            // around the lever a block update.
            lvl.setBlock(pos, newState, Block.UPDATE_CLIENTS | Block.UPDATE_ALL);

            // Also reaches the support's neighbours, which the setBlock update does not, so blocks
            // powered through the support see the change.
            updateNeighbours(newState, lvl, pos);

            lvl.playSound(null, pos,
                    ModSounds.LEVER_SWITCH.get(),
                    SoundSource.BLOCKS, 0.9f, 1f);
        }
        return InteractionResult.sidedSuccess(lvl.isClientSide());
    }

    public void updateNeighbours(@Nonnull BlockState s, @Nonnull Level lvl, @Nonnull BlockPos pos) {
        Direction attach = connectedDirection(s).getOpposite();
        // Two rounds: one around the lever for its weak signal, and one around the support block
        // that carries its strong signal.
        lvl.updateNeighborsAt(pos, this);
        lvl.updateNeighborsAt(pos.relative(attach), this);
    }

    @Override
    protected void onRemove(BlockState s, Level lvl, BlockPos pos, BlockState newState, boolean isMoving) {
        // Skipped when the new state is still this block, as after a POWERED toggle that has
        // already notified. Otherwise a powered lever being replaced would leave its neighbours
        // reading old power.
        if (s.getValue(POWERED) && !s.is(newState.getBlock()))
            updateNeighbours(s, lvl, pos);
        super.onRemove(s, lvl, pos, newState, isMoving);
    }

    @Override
    protected int getSignal(@Nonnull BlockState s, @Nonnull BlockGetter w, @Nonnull BlockPos p, @Nonnull Direction d) {
        // The weak signal is full strength on every side while the lever is powered.
        return s.getValue(POWERED) ? 15 : 0;
    }

    @Override
    protected int getDirectSignal(@Nonnull BlockState s, @Nonnull BlockGetter w, @Nonnull BlockPos p, @Nonnull Direction d) {
        // Strong power goes out only when the query comes with the connected direction, which is
        // the direction the support block asks with, so only the support is strongly powered.
        return s.getValue(POWERED) && connectedDirection(s) == d ? 15 : 0;
    }

    // wrench - no rotate
    @Override
    @Nonnull
    public InteractionResult onWrenched(@Nonnull BlockState state, @Nonnull UseOnContext context) {
        // PASS leaves the state alone, so a wrench does not change the mount or the power.
        return InteractionResult.PASS;
    }

    // rotation
    private static int[] rot(AttachFace face, Direction facing) {
        // Floor 0, wall 270, ceiling 180, applied in getShape as repeated quarter turns about X.
        int x = switch (face) {
            case FLOOR   -> 0;
            case WALL    -> 270;
            case CEILING -> 180;
        };
        // The Y angle depends only on FACING, whatever FACE is, so even a floor lever facing NORTH
        // is turned 180 degrees.
        int y = switch (facing) {
            case NORTH -> 180;
            case WEST  -> 90;
            case EAST  -> 270;
            default    ->  0;
        };
        return new int[]{x, y};
    }

    private static VoxelShape rotX90(VoxelShape s) {
        // A one-element array, because the lambda cannot reassign a captured local.
        VoxelShape[] out = { Shapes.empty() };
        // Maps (x, y, z) to (x, z, 1 - y), in block units, scaled back to pixels for Block.box.
        s.forAllBoxes((x1,y1,z1,x2,y2,z2)->
                out[0] = Shapes.or(out[0],
                        Block.box(x1*16,
                                z1*16,
                                (1-y2)*16,
                                x2*16,
                                z2*16,
                                (1-y1)*16)));
        return out[0];
    }
    private static VoxelShape rotY90(VoxelShape s) {
        VoxelShape[] out = { Shapes.empty() };
        // Maps (x, y, z) to (1 - z, y, x), a quarter turn about the vertical axis.
        s.forAllBoxes((x1,y1,z1,x2,y2,z2)->
                out[0] = Shapes.or(out[0],
                        Block.box((1-z2)*16,
                                y1*16,
                                x1*16,
                                (1-z1)*16,
                                y2*16,
                                x2*16)));
        return out[0];
    }

    @Override
    @Nonnull
    public VoxelShape getShape(@Nonnull BlockState s, @Nonnull BlockGetter w, @Nonnull BlockPos pos, @Nonnull CollisionContext c) {
        int[] xy = rot(s.getValue(FACE), s.getValue(FACING));
        VoxelShape v = SHAPE_FLOOR;
        // Example: a wall lever facing SOUTH has angles 270/0. Three X turns map (x, y, z) to (x,
        // 1 - z, y), which puts its 2-pixel depth at z 0 to 2 against the north face, where its
        // support is, and no Y turn follows.
        for (int i = 0; i < (xy[0] / 90) % 4; i++) v = rotX90(v);
        for (int i = 0; i < (xy[1] / 90) % 4; i++) v = rotY90(v);
        return v;
    }

}
