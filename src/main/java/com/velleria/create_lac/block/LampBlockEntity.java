/*
 * Lets a lamp follow two signals: direct redstone next to it, or a Create redstone link channel
 * chosen by up to two frequency items held in a small container. Each slot change goes through
 * onFrequencyChanged, which takes the entity out of the link network under its old key, recomputes
 * the key and re-registers it when a frequency is set. The network feeds signal levels back
 * through setReceivedStrength, and updatePoweredState merges them with neighbour redstone into the
 * block's POWERED property. The slots are saved, synced, copied by clipboard and edited through a
 * LampMenu.
 */
package com.velleria.create_lac.block;

import com.velleria.create_lac.menu.LampMenu;
import com.velleria.create_lac.register.ModBlockEntityTypes;
import com.simibubi.create.Create;
import com.simibubi.create.content.equipment.clipboard.ClipboardCloneable;
import com.simibubi.create.content.redstone.link.IRedstoneLinkable;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class LampBlockEntity extends SmartBlockEntity implements IRedstoneLinkable, MenuProvider, ClipboardCloneable {

    /**
     * Last level pushed by the link network; reset to 0 when both slots are emptied.
     */
    private int receivedStrength = 0;
    /**
     * Set during read, because SimpleContainer.setItem calls setChanged, which would otherwise run
     * network registration while data is still loading; onLoad registers afterwards.
     */
    private boolean loading = false;
    /**
     * Kept apart from the slot contents so that, when the slots change, the entity is removed
     * under the key it was registered with before the new key is taken.
     */
    private Couple<RedstoneLinkNetworkHandler.Frequency> registeredKey =
            Couple.create(RedstoneLinkNetworkHandler.Frequency.EMPTY, RedstoneLinkNetworkHandler.Frequency.EMPTY);

    /** Slot 0 = first frequency item, slot 1 = second frequency item. */
    public final SimpleContainer frequencySlots = new SimpleContainer(2) {
        // Every slot change, whether from the menu, a clipboard paste or loading, passes through
        // here.
        @Override
        public void setChanged() {
            super.setChanged();
            onFrequencyChanged();
        }
    };

    protected LampBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public LampBlockEntity(BlockPos pos, BlockState state) {
        this(ModBlockEntityTypes.LAMP.get(), pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {}

    // -------------------------------------------------------------------------
    // Network management
    // -------------------------------------------------------------------------

    private void onFrequencyChanged() {
        if (loading) return;
        if (level != null && !level.isClientSide()) {
            // Removal has to come before registeredKey is recomputed, since getNetworkKey returns
            // that field.
            Create.REDSTONE_LINK_NETWORK_HANDLER.removeFromNetwork(level, this);
            registeredKey = keyFromSlots();
            setChanged();
            // sendData pushes the new slot contents to clients.
            sendData();
            if (hasFrequency()) {
                Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(level, this);
                Create.REDSTONE_LINK_NETWORK_HANDLER.updateNetworkOf(level, this);
            } else {
                // With no frequency nothing feeds this entity any more, so the stored strength
                // would otherwise stay at its last value.
                setReceivedStrength(0);
            }
            // Called unconditionally because setReceivedStrength returns early when the level is
            // unchanged.
            updatePoweredState();
        }
    }

    /**
     * An empty slot becomes Frequency.EMPTY; for example, only slot 1 filled gives the pair
     * (EMPTY, frequency of slot 1).
     */
    private Couple<RedstoneLinkNetworkHandler.Frequency> keyFromSlots() {
        ItemStack s1 = frequencySlots.getItem(0);
        ItemStack s2 = frequencySlots.getItem(1);
        return Couple.create(
                s1.isEmpty() ? RedstoneLinkNetworkHandler.Frequency.EMPTY : RedstoneLinkNetworkHandler.Frequency.of(s1),
                s2.isEmpty() ? RedstoneLinkNetworkHandler.Frequency.EMPTY : RedstoneLinkNetworkHandler.Frequency.of(s2)
        );
    }

    private boolean hasFrequency() {
        // One filled slot is enough to count as tuned.
        return !frequencySlots.getItem(0).isEmpty() || !frequencySlots.getItem(1).isEmpty();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Registration skipped while loading is done here, and the powered state is matched to the
        // current neighbour signal and saved strength.
        if (level != null && !level.isClientSide()) {
            if (hasFrequency()) {
                Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(level, this);
                Create.REDSTONE_LINK_NETWORK_HANDLER.updateNetworkOf(level, this);
            }
            updatePoweredState();
        }
    }

    @Override
    public void invalidate() {
        // Leaves the network before removal so the handler does not keep this entity.
        if (level != null && !level.isClientSide()) {
            Create.REDSTONE_LINK_NETWORK_HANDLER.removeFromNetwork(level, this);
        }
        super.invalidate();
    }

    // -------------------------------------------------------------------------
    // IRedstoneLinkable
    // -------------------------------------------------------------------------

    @Override
    public Couple<RedstoneLinkNetworkHandler.Frequency> getNetworkKey() {
        return registeredKey;
    }

    @Override
    public boolean isListening() { return true; }

    @Override
    public int getTransmittedStrength() { return 0; }

    @Override
    public int getReceivedStrength() { return receivedStrength; }

    /** True if any frequency item is set in either slot. */
    public boolean hasFrequencySet() { return hasFrequency(); }

    @Override
    public void setReceivedStrength(int power) {
        // An unchanged level cannot change the powered result, so the block update is skipped.
        if (receivedStrength == power) return;
        receivedStrength = power;
        updatePoweredState();
    }

    @Override
    public boolean isAlive() { return !isRemoved(); }

    @Override
    public BlockPos getLocation() { return worldPosition; }

    // -------------------------------------------------------------------------
    // Visual state
    // -------------------------------------------------------------------------

    public void updatePoweredState() {
        if (level == null || level.isClientSide()) return;
        BlockState state = level.getBlockState(worldPosition);
        if (!state.hasProperty(LampBlock.POWERED)) return;
        // Example: no neighbour signal, strength 7 and slot 0 filled gives powered; the same
        // strength with both slots empty gives unpowered.
        boolean redstonePowered = level.hasNeighborSignal(worldPosition);
        boolean freqPowered = hasFrequency() && receivedStrength > 0;
        boolean shouldBePowered = redstonePowered || freqPowered;
        // Writes only on change and with UPDATE_CLIENTS alone, so neighbours are not notified.
        if (state.getValue(LampBlock.POWERED) != shouldBePowered) {
            level.setBlock(worldPosition, state.setValue(LampBlock.POWERED, shouldBePowered), Block.UPDATE_CLIENTS);
        }
    }

    // -------------------------------------------------------------------------
    // NBT
    // -------------------------------------------------------------------------

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        CompoundTag slots = new CompoundTag();
        ItemStack f1 = frequencySlots.getItem(0);
        ItemStack f2 = frequencySlots.getItem(1);
        // Empty slots are left out; reading a missing key yields an empty compound, which
        // parseOptional turns into an empty stack.
        if (!f1.isEmpty()) slots.put("Freq1", f1.save(registries));
        if (!f2.isEmpty()) slots.put("Freq2", f2.save(registries));
        tag.put("FrequencySlots", slots);
        // The strength is saved to disk only, never put in client packets.
        if (!clientPacket) {
            tag.putInt("ReceivedStrength", receivedStrength);
        }
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // Without FrequencySlots the slots are left as they are, but the key is still rebuilt from
        // them.
        if (tag.contains("FrequencySlots")) {
            loading = true;
            CompoundTag slots = tag.getCompound("FrequencySlots");
            frequencySlots.setItem(0, ItemStack.parseOptional(registries, slots.getCompound("Freq1")));
            frequencySlots.setItem(1, ItemStack.parseOptional(registries, slots.getCompound("Freq2")));
            loading = false;
        }
        registeredKey = keyFromSlots();
        if (!clientPacket) {
            // A missing key reads as 0.
            receivedStrength = tag.getInt("ReceivedStrength");
        }
    }

    // -------------------------------------------------------------------------
    // Clipboard
    // -------------------------------------------------------------------------

    @Override
    public String getClipboardKey() { return "Frequencies"; }

    @Override
    public boolean writeToClipboard(HolderLookup.Provider registries, CompoundTag tag, Direction side) {
        ItemStack f1 = frequencySlots.getItem(0);
        ItemStack f2 = frequencySlots.getItem(1);
        // saveOptional also writes empty stacks, so both keys are always present and a paste can
        // clear a slot.
        tag.put("First", f1.saveOptional(registries));
        tag.put("Last", f2.saveOptional(registries));
        return true;
    }

    @Override
    public boolean readFromClipboard(HolderLookup.Provider registries, CompoundTag tag, Player player, Direction side, boolean simulate) {
        // Either key is enough; a missing one reads as an empty compound and clears that slot.
        if (!tag.contains("First") && !tag.contains("Last")) return false;
        // A simulated paste only reports acceptance and leaves the slots unchanged.
        if (simulate) return true;
        // Each setItem goes through the container's setChanged, so a paste re-registers the entity
        // on its new channel.
        frequencySlots.setItem(0, ItemStack.parseOptional(registries, tag.getCompound("First")));
        frequencySlots.setItem(1, ItemStack.parseOptional(registries, tag.getCompound("Last")));
        return true;
    }

    // -------------------------------------------------------------------------
    // MenuProvider
    // -------------------------------------------------------------------------

    @Override
    public Component getDisplayName() {
        return Component.translatable("screen.create_lac.lamp.title");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory playerInv, Player player) {
        return new LampMenu(id, playerInv, this);
    }
}
