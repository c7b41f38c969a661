/*
 * A redstone link whose transmitter sends the complement of its input and whose receiver emits the
 * complement of its base signal. The block uses the inverted link block entity type.
 */
package com.velleria.create_lac.block;

import com.velleria.create_lac.register.ModBlockEntityTypes;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlock;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class InvertedRedstoneLinkBlock extends RedstoneLinkBlock {

	public InvertedRedstoneLinkBlock(BlockBehaviour.Properties props) {
		super(props);
	}

	@Override
	public void updateTransmittedSignal(BlockState state, Level world, BlockPos pos) {
		if (state.getValue(RECEIVER)) {
			super.updateTransmittedSignal(state, world, pos);
			return;
		}
		int input = world.getBestNeighborSignal(pos);
		// Example: no input transmits 15, input 15 transmits 0, and input 6 transmits 9.
		int transmitted = 15 - input;
		boolean powered = transmitted > 0;
		if (state.getValue(POWERED) != powered)
			world.setBlock(pos, state.setValue(POWERED, powered), Block.UPDATE_CLIENTS);
		if (world.getBlockEntity(pos) instanceof RedstoneLinkBlockEntity be)
			be.transmit(transmitted);
	}

	@Override
	public boolean isSignalSource(BlockState state) {
		return state.getValue(RECEIVER);
	}

	@Override
	public int getSignal(BlockState state, BlockGetter world, BlockPos pos, Direction side) {
		if (!state.getValue(RECEIVER))
			return 0;
		// 15 minus the base link's signal: a base 0 outputs 15, and a base 15 outputs 0.
		return 15 - super.getSignal(state, world, pos, side);
	}

	@Override
	public int getDirectSignal(BlockState state, BlockGetter world, BlockPos pos, Direction side) {
		// Strong signal only through the FACING side, and getSignal is 0 for transmitters.
		if (side != state.getValue(DirectionalBlock.FACING))
			return 0;
		return getSignal(state, world, pos, side);
	}

	@Override
	public BlockEntityType<? extends RedstoneLinkBlockEntity> getBlockEntityType() {
		return ModBlockEntityTypes.INVERTED_REDSTONE_LINK.get();
	}
}
