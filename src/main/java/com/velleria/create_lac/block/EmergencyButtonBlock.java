/*
 * Defines a redstone button that can sit on a floor, wall or ceiling and gives a level-15 signal
 * while its POWERED state is set. A normal click powers it and schedules a tick 30 ticks later
 * that releases it. In toggle mode a click flips POWERED with no scheduled release, and a
 * sneak-click opens the block entity's menu. Every state change notifies blocks around the button
 * and around its support, plays an overridable sound and calls the block entity's pushWireless so
 * the Create link network sees the new strength. Placement, survival and the outline shape are all
 * derived from FACE and FACING via connectedDirection.
 */
package com.velleria.create_lac.block;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.content.equipment.wrench.IWrenchable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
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
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class EmergencyButtonBlock extends BaseEntityBlock implements IWrenchable {

    /**
     * Codec built from the properties constructor, returned by codec().
     */
    public static final com.mojang.serialization.MapCodec<EmergencyButtonBlock> CODEC =
            BaseEntityBlock.simpleCodec(EmergencyButtonBlock::new);

    @Override
    public com.mojang.serialization.MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    /* ── 属性 ─────────────────────────────────────────────────────── */

    public static final EnumProperty<AttachFace> FACE = BlockStateProperties.ATTACH_FACE;
    public static final DirectionProperty        FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty          POWERED = BlockStateProperties.POWERED;

    /** 脉冲模式持续时间（tick，默认 1.5s = 30tick） */
    private static final int PRESS_TICKS = 30;

    /* ── 碰撞形状 ─────────────────────────────────────────────────── */

    private static final VoxelShape SHAPE_FLOOR =
            Block.box(5, 0.0, 5, 11, 5.5, 11);

    /* ── 构造 ─────────────────────────────────────────────────────── */

    public EmergencyButtonBlock(BlockBehaviour.Properties props) {
        super(props);
        // Default state is floor-mounted, facing north, unpowered.
        registerDefaultState(stateDefinition.any()
                .setValue(FACE,    AttachFace.FLOOR)
                .setValue(FACING,  Direction.NORTH)
                .setValue(POWERED, false));
    }

    /* ── BlockState ───────────────────────────────────────────────── */

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        b.add(FACE, FACING, POWERED);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public boolean isSignalSource(BlockState state) {
        // Marks the block as a redstone source so neighbours query getSignal and getDirectSignal.
        return true;
    }

    /* ── BlockEntity ──────────────────────────────────────────────── */

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new EmergencyButtonBlockEntity(pos, state);
    }

    /* ── 吸附方向 ─────────────────────────────────────────────────── */

    public static Direction connectedDirection(BlockState state) {
        // Returns the side the button faces away from its support: FLOOR gives UP, CEILING gives
        // DOWN, WALL gives FACING. The support block is always at the opposite direction.
        return switch (state.getValue(FACE)) {
            case FLOOR   -> Direction.UP;
            case CEILING -> Direction.DOWN;
            default      -> state.getValue(FACING);
        };
    }

    /* ── 放置 ─────────────────────────────────────────────────────── */

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Tries the player's looking directions nearest first. Looking up gives CEILING and
        // looking down gives FLOOR, keeping the player's horizontal facing. A horizontal look
        // gives WALL with FACING reversed, so looking north at a wall yields FACING SOUTH with the
        // support to the north.
        for (Direction dir : ctx.getNearestLookingDirections()) {
            BlockState state;
            if (dir.getAxis() == Direction.Axis.Y) {
                state = this.defaultBlockState()
                        .setValue(FACE, dir == Direction.UP ? AttachFace.CEILING : AttachFace.FLOOR)
                        .setValue(FACING, ctx.getHorizontalDirection());
            } else {
                state = this.defaultBlockState()
                        .setValue(FACE, AttachFace.WALL)
                        .setValue(FACING, dir.getOpposite());
            }
            // The first candidate whose support face is sturdy wins; returning null when none
            // survives cancels the placement.
            if (state.canSurvive(ctx.getLevel(), ctx.getClickedPos()))
                return state;
        }
        return null;
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Example: a FLOOR button has connectedDirection UP, so the support is the block below and
        // its UP face must be sturdy.
        Direction attach = connectedDirection(state).getOpposite();
        BlockPos p = pos.relative(attach);
        return level.getBlockState(p).isFaceSturdy(level, p, attach.getOpposite());
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos,
                                   Block block, BlockPos fromPos, boolean isMoving) {
        // Server side only; losing the support drops the button's items and removes it.
        if (!level.isClientSide && !canSurvive(state, level, pos)) {
            dropResources(state, level, pos);
            level.removeBlock(pos, false);
        }
    }

    /* ── 交互 ─────────────────────────────────────────────────────── */

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // Sneak-click opens the block entity's menu and writes the position into the open buffer
        // so the client menu can find the entity.
        if (player.isShiftKeyDown()) {
            if (!level.isClientSide && level.getBlockEntity(pos) instanceof MenuProvider mp)
                player.openMenu(mp, buf -> buf.writeBlockPos(pos));
            return InteractionResult.sidedSuccess(level.isClientSide);
        }

        // In toggle mode every click flips the state, whether it is currently powered or not.
        if (level.getBlockEntity(pos) instanceof EmergencyButtonBlockEntity be && be.isToggleMode()) {
            if (!level.isClientSide)
                toggle(state, level, pos, be);
            return InteractionResult.sidedSuccess(level.isClientSide);
        }

        // In pulse mode, clicking while already powered does nothing and does not extend the
        // pulse; CONSUME still ends the interaction.
        if (state.getValue(POWERED)) return InteractionResult.CONSUME;
        if (!level.isClientSide) press(state, level, pos);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /* ── 声音 Hook（子类可覆写，决定用什么音效）──────────────────── */

    protected SoundEvent pressSoundEvent() {
        // Sound hooks used by press, toggle and the release tick; subclasses can override them.
        return SoundEvents.STONE_BUTTON_CLICK_ON;
    }

    protected SoundEvent releaseSoundEvent() {
        return SoundEvents.STONE_BUTTON_CLICK_OFF;
    }

    /** 音量，默认 0.3；设为 0 则静音 */
    protected float soundVolume() { return 0.3f; }

    /** 按下音调，默认 0.6 */
    protected float pressPitch() { return 0.6f; }

    /** 释放音调，默认 0.5 */
    protected float releasePitch() { return 0.5f; }

    /* ── 内部 ─────────────────────────────────────────────────────── */

    private void press(BlockState state, Level level, BlockPos pos) {
        // Order: store the powered state, schedule the release tick, notify neighbours with the
        // new state, play the sound, then push the wireless strength, which reads the stored
        // POWERED value.
        level.setBlock(pos, state.setValue(POWERED, true), Block.UPDATE_ALL);
        level.scheduleTick(pos, this, PRESS_TICKS);
        updateNeighbours(state.setValue(POWERED, true), level, pos);
        // A null player makes the sound play for everyone nearby, including the presser.
        level.playSound(null, pos, pressSoundEvent(), SoundSource.BLOCKS, soundVolume(), pressPitch());
        if (level.getBlockEntity(pos) instanceof EmergencyButtonBlockEntity be)
            be.pushWireless();
    }

    private void toggle(BlockState state, Level level, BlockPos pos,
                        EmergencyButtonBlockEntity be) {
        // No tick is scheduled here, so the new state persists until the next click or until
        // setToggleMode(false) clears it.
        boolean newPowered = !state.getValue(POWERED);
        level.setBlock(pos, state.setValue(POWERED, newPowered), Block.UPDATE_ALL);
        updateNeighbours(state.setValue(POWERED, newPowered), level, pos);
        level.playSound(null, pos,
                newPowered ? pressSoundEvent() : releaseSoundEvent(),
                SoundSource.BLOCKS, soundVolume(),
                newPowered ? pressPitch() : releasePitch());
        be.pushWireless();
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The release tick does nothing if the button is already off. It also does nothing if the
        // entity switched to toggle mode during the pulse, which leaves the button powered.
        if (!state.getValue(POWERED)) return;
        if (level.getBlockEntity(pos) instanceof EmergencyButtonBlockEntity be && be.isToggleMode()) return;
        level.setBlock(pos, state.setValue(POWERED, false), Block.UPDATE_ALL);
        updateNeighbours(state.setValue(POWERED, false), level, pos);
        level.playSound(null, pos, releaseSoundEvent(), SoundSource.BLOCKS, soundVolume(), releasePitch());
        if (level.getBlockEntity(pos) instanceof EmergencyButtonBlockEntity be)
            be.pushWireless();
    }

    /** 通知所有六面邻居更新，覆盖贴墙方向 */
    public void updateNeighbours(BlockState state, Level level, BlockPos pos) {
        // Notifies around the button and then around its support block, so blocks behind the
        // support see the change in strong power.
        Direction attach = connectedDirection(state).getOpposite();
        level.updateNeighborsAt(pos, this);
        level.updateNeighborsAt(pos.relative(attach), this);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos,
                            BlockState newState, boolean moving) {
        // Only when a powered button is replaced by a different block; the old state is still used
        // to locate the support.
        if (state.getValue(POWERED) && !state.is(newState.getBlock()))
            updateNeighbours(state, level, pos);
        super.onRemove(state, level, pos, newState, moving);
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter world, BlockPos pos, Direction dir) {
        // Weak signal is 15 on every side while powered.
        return state.getValue(POWERED) ? 15 : 0;
    }

    @Override
    protected int getDirectSignal(BlockState state, BlockGetter world, BlockPos pos, Direction dir) {
        // Strong signal is given only when the queried direction equals connectedDirection, which
        // ties it to the support block's side.
        return (state.getValue(POWERED) && connectedDirection(state) == dir) ? 15 : 0;
    }

    /* ── 扳手 ─────────────────────────────────────────────────────── */

    @Override
    public InteractionResult onWrenched(BlockState state, UseOnContext context) {
        // Returns PASS instead of handling the wrench click.
        return InteractionResult.PASS;
    }

    /* ── VoxelShape ───────────────────────────────────────────────── */

    private static int[] rot(AttachFace face, Direction facing) {
        // Rotation angles in degrees: X-axis turns by FACE (FLOOR 0, WALL 270, CEILING 180) and
        // Y-axis turns by FACING (SOUTH 0).
        int xRot = switch (face) {
            case FLOOR -> 0; case WALL -> 270; case CEILING -> 180;
        };
        int yRot = switch (facing) {
            case NORTH -> 180; case EAST -> 270; case WEST -> 90;
            default -> 0;
        };
        return new int[]{ xRot, yRot };
    }

    private static VoxelShape rotX90(VoxelShape s) {
        // One-element array because the lambda cannot reassign a local variable.
        VoxelShape[] r = { Shapes.empty() };
        // Maps each unit box (x, y, z) to (x, z, 1 - y) and scales back to pixels. The floor box x
        // 5..11, y 0..5.5, z 5..11 becomes y 5..11, z 10.5..16, lying against the south face.
        s.forAllBoxes((x0,y0,z0,x1,y1,z1) ->
            r[0] = Shapes.or(r[0], Block.box(x0*16, z0*16, (1-y1)*16, x1*16, z1*16, (1-y0)*16)));
        return r[0];
    }

    private static VoxelShape rotY90(VoxelShape s) {
        VoxelShape[] r = { Shapes.empty() };
        s.forAllBoxes((x0,y0,z0,x1,y1,z1) ->
            r[0] = Shapes.or(r[0], Block.box((1-z1)*16, y0*16, x0*16, (1-z0)*16, y1*16, x1*16)));
        return r[0];
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext ctx) {
        int[] rotations = rot(state.getValue(FACE), state.getValue(FACING));
        VoxelShape s = SHAPE_FLOOR;
        // Example, WALL facing NORTH: three X turns put the box at z 0..5.5 (north side), then two
        // Y turns move it to z 10.5..16, against the support block to the south. A CEILING button
        // ends at y 10.5..16, and its Y turns leave the centred x/z extent unchanged.
        for (int i = 0; i < (rotations[0] / 90) % 4; i++) s = rotX90(s);
        for (int i = 0; i < (rotations[1] / 90) % 4; i++) s = rotY90(s);
        return s;
    }
}
