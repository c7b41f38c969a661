/*
 * Provides a redstone source that exists only in its block state: FACING picks one of six
 * directions and POWER sets a level from 0 to 15. Both the weak and the strong signal return POWER
 * only when queried from the direction equal to FACING, and 0 otherwise. Minecraft passes the
 * direction pointing from the querying neighbor toward this block, so with the default DOWN only
 * the block above receives power. The block renders nothing and has empty outline and collision
 * shapes, so it cannot be targeted or bumped into.
 */
package com.velleria.create_lac.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Invisible, shapeless redstone source. Emits its POWER level only when queried
 * from the direction matching FACING.
 */
public class BroadcastEmitterBlock extends Block {
    public static final MapCodec<BroadcastEmitterBlock> CODEC = simpleCodec(BroadcastEmitterBlock::new);
    @Override public MapCodec<? extends Block> codec() { return CODEC; }

    public static final DirectionProperty FACING = BlockStateProperties.FACING;
    /**
     * The range 0 to 15 matches redstone signal strength.
     */
    public static final IntegerProperty POWER = IntegerProperty.create("power", 0, 15);

    public BroadcastEmitterBlock(BlockBehaviour.Properties props) {
        super(props);
        // With POWER at 0 the default state emits nothing until a state change sets a level.
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.DOWN)
                .setValue(POWER, 0));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        b.add(FACING, POWER);
    }

    @Override public RenderShape getRenderShape(BlockState s) { return RenderShape.INVISIBLE; }
    /**
     * Marking the block as a signal source makes neighbors query its signals.
     */
    @Override protected boolean isSignalSource(BlockState s) { return true; }

    @Override protected int getSignal(BlockState state, BlockGetter world, BlockPos pos, Direction dir) {
        return dir == state.getValue(FACING) ? state.getValue(POWER) : 0;
    }

    @Override protected int getDirectSignal(BlockState state, BlockGetter world, BlockPos pos, Direction dir) {
        // Returning the same value as a direct signal strongly powers the receiving block, so a
        // solid receiver passes the power on.
        return getSignal(state, world, pos, dir);
    }

    @Override public VoxelShape getShape(BlockState s, BlockGetter w, BlockPos p, CollisionContext c) {
        // An empty outline means the crosshair never selects this block.
        return Shapes.empty();
    }
    @Override public VoxelShape getCollisionShape(BlockState s, BlockGetter w, BlockPos p, CollisionContext c) {
        return Shapes.empty();
    }
}
