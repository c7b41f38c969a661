/*
 * Times and shows the gear switch's throw. beginThrow records the game time and syncs it to the
 * client. THROW_TICKS later, serverTick sets POWERED and notifies neighbours and the link network,
 * while clientTick spawns one burst of sparks. The link strength it transmits follows the block
 * state, and it does not listen for link signals.
 */
package com.velleria.create_lac.block;

import com.velleria.create_lac.register.ModBlockEntityTypes;
import com.simibubi.create.Create;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;

public class IndustrialGearSwitchBlockEntity extends LampBlockEntity {

	/**
	 * Delay in game ticks between a press and POWERED turning on.
	 */
	public static final int THROW_TICKS = 5;

	/**
	 * Game time of the latest press, or -1 after cancelThrow; it stays set once a throw completes.
	 */
	private long startTick = -1;
	private boolean pending = false;

	public IndustrialGearSwitchBlockEntity(BlockPos pos, BlockState state) {
		super(ModBlockEntityTypes.INDUSTRIAL_GEAR_SWITCH.get(), pos, state);
	}

	public boolean isPending() {
		return pending;
	}

	@Override
	public boolean isListening() {
		return false;
	}

	@Override
	public int getTransmittedStrength() {
		return IndustrialGearSwitchBlock.isActive(getBlockState()) ? 15 : 0;
	}

	public long getStartTick() {
		return startTick;
	}

	public void beginThrow(long gameTime) {
		startTick = gameTime;
		pending = true;
		setChanged();
		if (level != null && !level.isClientSide()) {
			sendData();
		}
	}

	public void cancelThrow() {
		startTick = -1;
		pending = false;
		setChanged();
		if (level != null && !level.isClientSide()) {
			sendData();
			// Refresh the link network so receivers pick up the switch turning off.
			Create.REDSTONE_LINK_NETWORK_HANDLER.updateNetworkOf(level, this);
		}
	}

	public void serverTick() {
		if (level == null || level.isClientSide() || !pending)
			return;
		// Example: for a press at game time 1000, the switch powers on the first tick at time 1005
		// or later.
		if (level.getGameTime() < startTick + THROW_TICKS)
			return;
		pending = false;

		BlockState st = getBlockState();
		// Skips powering if the block was replaced or is already powered; pending is cleared in
		// either case.
		if (st.getBlock() instanceof IndustrialGearSwitchBlock
				&& !st.getValue(IndustrialGearSwitchBlock.POWERED)) {
			level.setBlock(worldPosition, st.setValue(IndustrialGearSwitchBlock.POWERED, true),
					Block.UPDATE_ALL);
			Direction attach = IndustrialGearSwitchBlock.connectedDirection(st).getOpposite();
			level.updateNeighborsAt(worldPosition, st.getBlock());
			level.updateNeighborsAt(worldPosition.relative(attach), st.getBlock());
			Create.REDSTONE_LINK_NETWORK_HANDLER.updateNetworkOf(level, this);
		}
		setChanged();
	}

	/**
	 * The startTick whose sparks were already spawned. It is needed because startTick stays set
	 * after the throw, and the sparks would otherwise repeat every tick.
	 */
	private long sparkedFor = Long.MIN_VALUE;

	public void clientTick() {
		if (level == null || !level.isClientSide() || startTick < 0)
			return;
		long now = level.getGameTime();
		if (now < startTick + THROW_TICKS || sparkedFor == startTick)
			return;
		sparkedFor = startTick;

		BlockState st = getBlockState();
		int[] xy = IndustrialGearSwitchBlock.modelRotation(
				st.getValue(IndustrialGearSwitchBlock.FACE),
				st.getValue(IndustrialGearSwitchBlock.FACING));

		// The spark point is given in the floor frame and turned like the model, so it follows the
		// switch onto walls and ceilings.
		double[] offset = rotatePoint(0.5, 0.14, 0.75, xy[0], xy[1]);
		RandomSource rnd = level.random;
		double cx = worldPosition.getX() + offset[0];
		double cy = worldPosition.getY() + offset[1];
		double cz = worldPosition.getZ() + offset[2];
		// Eight sparks, jittered up to 0.125 horizontally and 0.05 vertically, with upward speed
		// up to 0.1.
		for (int i = 0; i < 8; i++) {
			level.addParticle(ParticleTypes.ELECTRIC_SPARK,
					cx + (rnd.nextDouble() - 0.5) * 0.25,
					cy + (rnd.nextDouble() - 0.5) * 0.10,
					cz + (rnd.nextDouble() - 0.5) * 0.25,
					(rnd.nextDouble() - 0.5) * 0.12,
					rnd.nextDouble() * 0.10,
					(rnd.nextDouble() - 0.5) * 0.12);
		}
	}

	/**
	 * Point form of the block's rotX90 and rotY90, with the same unit-space quarter turns, X
	 * first.
	 */
	private static double[] rotatePoint(double px, double py, double pz, int rx, int ry) {
		for (int i = 0; i < (rx / 90) % 4; i++) {
			double nx = px, ny = pz, nz = 1 - py;
			px = nx;
			py = ny;
			pz = nz;
		}
		for (int i = 0; i < (ry / 90) % 4; i++) {
			double nx = 1 - pz, ny = py, nz = px;
			px = nx;
			py = ny;
			pz = nz;
		}
		return new double[]{px, py, pz};
	}

	/**
	 * Left empty, so a received link strength is not acted on; the state changes only through
	 * presses and serverTick.
	 */
	@Override
	public void setReceivedStrength(int power) {
	}

	@Override
	public void updatePoweredState() {
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable("block.create_lac.industrial_gear_switch");
	}

	@Override
	protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
		super.write(tag, registries, clientPacket);
		// Written for saves and client packets alike, so the client receives startTick for the
		// spark timing.
		tag.putLong("StartTick", startTick);
		tag.putBoolean("Pending", pending);
	}

	@Override
	protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
		super.read(tag, registries, clientPacket);
		startTick = tag.getLong("StartTick");
		pending = tag.getBoolean("Pending");
	}
}
