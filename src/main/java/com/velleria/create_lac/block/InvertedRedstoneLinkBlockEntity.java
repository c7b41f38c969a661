/*
 * Adds a server-side receiver step to the link tick. POWERED follows whether any signal is
 * received, and attached blocks are refreshed whenever the received strength changes.
 */
package com.velleria.create_lac.block;

import com.simibubi.create.content.redstone.link.RedstoneLinkBlock;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class InvertedRedstoneLinkBlockEntity extends RedstoneLinkBlockEntity {

	/**
	 * The last strength used to refresh attached blocks. Starting at -1 forces a refresh on the
	 * first receiver tick with a non-negative signal.
	 */
	private int lastReceived = -1;

	public InvertedRedstoneLinkBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	@Override
	public void tick() {
		super.tick();
		if (level == null || level.isClientSide())
			return;

		BlockState state = getBlockState();
		if (!state.getValue(RedstoneLinkBlock.RECEIVER))
			return;

		int received = getReceivedSignal();
		boolean poweredNow = received > 0;
		if (poweredNow != state.getValue(RedstoneLinkBlock.POWERED))
			level.setBlockAndUpdate(worldPosition, state.cycle(RedstoneLinkBlock.POWERED));

		if (received != lastReceived) {
			updateSelfAndAttached(state);
			lastReceived = received;
		}
	}
}
