/*
 * Manages a four-lever panel in which each lever drives one transmit-only channel on Create's
 * redstone link network. Each channel's network key comes from the two frequency items in its own
 * two-slot container. Editing a container re-keys and re-registers only that channel, and flipping
 * a lever re-registers its channel so the link reads the new strength. Bulb colours and frequency
 * items are saved and synced through write/read. While read restores slots, the loading flag mutes
 * the slot hooks; afterwards the server rebuilds keys and the client asks for a re-render.
 */
package com.velleria.create_lac.block;

import com.velleria.create_lac.menu.QuadLeverPanelMenu;
import com.velleria.create_lac.register.ModBlockEntityTypes;
import com.simibubi.create.Create;
import com.simibubi.create.content.redstone.link.IRedstoneLinkable;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class QuadLeverPanelBlockEntity extends SmartBlockEntity implements MenuProvider {

	// 默认灯泡颜色（RGB，去除 alpha）
	public static final int[] DEFAULT_COLORS = {
		DyeColor.BLUE.getFireworkColor()   & 0xffffff,
		DyeColor.RED.getFireworkColor()    & 0xffffff,
		DyeColor.YELLOW.getFireworkColor() & 0xffffff,
		DyeColor.LIME.getFireworkColor()   & 0xffffff,
	};

	/**
	 * Cloned so that recolouring one panel never writes into the shared static defaults.
	 */
	private final int[] bulbColors = DEFAULT_COLORS.clone();

	// 4个频率输入栏（每个2格，对应两个频率物品）
	public final SimpleContainer[] freqContainers = new SimpleContainer[4];

	private final LeverChannel[] channels = new LeverChannel[4];
	private boolean loading = false;

	public QuadLeverPanelBlockEntity(BlockPos pos, BlockState state) {
		super(ModBlockEntityTypes.QUAD_LEVER_PANEL.get(), pos, state);
		for (int i = 0; i < 4; i++) {
			int idx = i;
			// Each slot change lands in this override, which re-keys channel idx; idx is a
			// per-iteration copy because the loop variable cannot be captured by the inner class.
			freqContainers[i] = new SimpleContainer(2) {
				@Override
				public void setChanged() {
					super.setChanged();
					// The hook is skipped while loading is set, so read can fill both slots
					// without registering a half-built key after each setItem.
					if (!loading) channels[idx].onFreqChanged();
				}
			};
			channels[i] = new LeverChannel(i);
		}
	}

	@Override
	public void addBehaviours(List<BlockEntityBehaviour> behaviours) { }

	@Override
	public void onLoad() {
		super.onLoad();
		// Only the server registers channels, and only those with at least one frequency item;
		// keys were already rebuilt from the slots in read.
		if (level == null || level.isClientSide()) return;
		for (LeverChannel ch : channels)
			if (hasFrequency(ch.index))
				Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(level, ch);
	}

	private boolean hasFrequency(int index) {
		return !freqContainers[index].getItem(0).isEmpty()
			|| !freqContainers[index].getItem(1).isEmpty();
	}

	@Override
	public void invalidate() {
		if (level != null && !level.isClientSide())
			for (LeverChannel ch : channels)
				Create.REDSTONE_LINK_NETWORK_HANDLER.removeFromNetwork(level, ch);
		super.invalidate();
	}

	/**
	 * Removing and re-adding the channel hands it to the network handler again, so
	 * getTransmittedStrength is read from the current lever state; a channel with no frequency is
	 * not on the network, so nothing is done.
	 */
	public void onLeverChanged(int idx) {
		if (level == null || level.isClientSide()) return;
		if (!hasFrequency(idx)) return;
		Create.REDSTONE_LINK_NETWORK_HANDLER.removeFromNetwork(level, channels[idx]);
		Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(level, channels[idx]);
	}

	public void setBulbColor(int idx, int color) {
		// An out-of-range index is silently ignored here, while getBulbColor has no such check.
		if (idx < 0 || idx >= 4) return;
		bulbColors[idx] = color;
		setChanged();
		sendData();
		if (level != null && !level.isClientSide())
			level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
	}

	public int getBulbColor(int idx) { return bulbColors[idx]; }

	@Override
	protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
		super.write(tag, registries, clientPacket);
		tag.putIntArray("BulbColors", bulbColors.clone());
		for (int i = 0; i < 4; i++) {
			CompoundTag ct = new CompoundTag();
			ItemStack s0 = freqContainers[i].getItem(0);
			ItemStack s1 = freqContainers[i].getItem(1);
			// Empty slots are left out of the tag; read then gets an empty compound for the key,
			// and parseOptional turns it into an empty stack, so the slot is cleared.
			if (!s0.isEmpty()) ct.put("F0", s0.save(registries));
			if (!s1.isEmpty()) ct.put("F1", s1.save(registries));
			tag.put("Ch" + i, ct);
		}
	}

	@Override
	protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
		super.read(tag, registries, clientPacket);
		if (tag.contains("BulbColors")) {
			int[] loaded = tag.getIntArray("BulbColors");
			// A shorter saved array updates only its leading entries and leaves the rest
			// unchanged; entries past the fourth are ignored.
			for (int i = 0; i < 4 && i < loaded.length; i++) bulbColors[i] = loaded[i];
		}
		loading = true;
		for (int i = 0; i < 4; i++) {
			if (tag.contains("Ch" + i)) {
				CompoundTag ct = tag.getCompound("Ch" + i);
				freqContainers[i].setItem(0, ItemStack.parseOptional(registries, ct.getCompound("F0")));
				freqContainers[i].setItem(1, ItemStack.parseOptional(registries, ct.getCompound("F1")));
			}
		}
		loading = false;
		// A client packet only needs a re-render for the new colours and items; a server load
		// rebuilds keys, and network registration is left to onLoad.
		if (clientPacket) {
			if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
		} else {
			for (LeverChannel ch : channels) ch.syncKeyFromSlots();
		}
	}

	@Override
	public Component getDisplayName() { return Component.translatable("screen.create_lac.quad_lever_panel.title"); }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory playerInv, Player player) {
		return new QuadLeverPanelMenu(id, playerInv, this);
	}

	// ── Channel ───────────────────────────────────────────────────────────────

	public class LeverChannel implements IRedstoneLinkable {

		/**
		 * Position 0 to 3, used both for the lever property in QuadLeverPanelBlock.LEVERS and for
		 * the matching frequency container.
		 */
		final int index;
		private Couple<RedstoneLinkNetworkHandler.Frequency> registeredKey = Couple.create(
			RedstoneLinkNetworkHandler.Frequency.EMPTY,
			RedstoneLinkNetworkHandler.Frequency.EMPTY
		);

		LeverChannel(int i) { this.index = i; }

		@Override public Couple<RedstoneLinkNetworkHandler.Frequency> getNetworkKey() { return registeredKey; }
		/**
		 * Transmit-only: the channel never listens, so received strength is discarded.
		 */
		@Override public boolean isListening()   { return false; }
		@Override public void setReceivedStrength(int power) { }
		@Override public boolean isAlive()       { return !isRemoved(); }
		@Override public BlockPos getLocation()  { return worldPosition; }

		@Override
		public int getTransmittedStrength() {
			if (level == null) return 0;
			BlockState bs = level.getBlockState(worldPosition);
			// Returns 0 if the block at this position lacks the lever property, for example after
			// the panel has been replaced.
			if (!bs.hasProperty(QuadLeverPanelBlock.LEVERS[index])) return 0;
			return bs.getValue(QuadLeverPanelBlock.LEVERS[index]) ? 15 : 0;
		}

		void onFreqChanged() {
			if (level == null || level.isClientSide()) return;
			// The channel is taken off the network while it still holds its old key, before
			// syncKeyFromSlots replaces that key.
			Create.REDSTONE_LINK_NETWORK_HANDLER.removeFromNetwork(level, this);
			syncKeyFromSlots();
			setChanged();
			sendData();
			// A channel whose two slots are both empty stays off the network until an item is
			// added.
			if (hasFrequency(index))
				Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(level, this);
		}

		void syncKeyFromSlots() {
			ItemStack s0 = freqContainers[index].getItem(0);
			ItemStack s1 = freqContainers[index].getItem(1);
			// An empty slot maps to Frequency.EMPTY, so slot 0 empty and slot 1 holding an item
			// gives the key (EMPTY, of(item)).
			registeredKey = Couple.create(
				s0.isEmpty() ? RedstoneLinkNetworkHandler.Frequency.EMPTY
					: RedstoneLinkNetworkHandler.Frequency.of(s0),
				s1.isEmpty() ? RedstoneLinkNetworkHandler.Frequency.EMPTY
					: RedstoneLinkNetworkHandler.Frequency.of(s1)
			);
		}
	}
}
