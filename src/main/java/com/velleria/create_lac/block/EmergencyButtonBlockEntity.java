/*
 * Backs the emergency button with a transmitter on Create's redstone link network, whose frequency
 * comes from a two-slot item container. Any slot change outside NBT loading unregisters the
 * entity, recomputes its cached key from the slots and registers it again if any slot is filled.
 * The transmitted strength is the block's POWERED flag XOR inverted, and incoming strength is
 * ignored. Inverted, toggle mode and the slots are saved to NBT, the slots can be copied through
 * Create's clipboard, and the entity supplies the menu opened by sneak-click.
 */
package com.velleria.create_lac.block;

import com.velleria.create_lac.menu.EmergencyButtonMenu;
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

public class EmergencyButtonBlockEntity extends SmartBlockEntity
        implements IRedstoneLinkable, MenuProvider, ClipboardCloneable {
    private boolean inverted   = false;
    private boolean toggleMode = false;
    private boolean loading    = false;  // 防止 read() 触发 onFreqChanged

    /**
     * Key reported by getNetworkKey. It is cached rather than read from the slots, and
     * onFreqChanged removes the entity before recomputing it, so removal uses the key it was added
     * under.
     */
    private Couple<RedstoneLinkNetworkHandler.Frequency> registeredKey =
            Couple.create(RedstoneLinkNetworkHandler.Frequency.EMPTY,
                          RedstoneLinkNetworkHandler.Frequency.EMPTY);

    /* 2 格频率槽容器 */
    public final SimpleContainer freqContainer = new SimpleContainer(2) {
        @Override
        public void setChanged() {
            super.setChanged();
            // SimpleContainer.setItem calls this hook, so menu edits and clipboard pastes both
            // re-register the frequency.
            if (!loading) onFreqChanged();
        }
    };

    /**
     * Lets subclasses such as ElevatorPushButtonBlockEntity pass their own block entity type.
     */
    protected EmergencyButtonBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public EmergencyButtonBlockEntity(BlockPos pos, BlockState state) {
        this(ModBlockEntityTypes.EMERGENCY_BUTTON.get(), pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {}

    /* ── 状态 ─────────────────────────────────────────────────────── */

    public boolean isInverted()   { return inverted; }
    public boolean isToggleMode() { return toggleMode; }

    public void setInverted(boolean value) {
        this.inverted = value;
        // Flipping inversion changes the transmitted strength immediately, so the network is
        // updated at once.
        setChanged(); sendData(); pushWireless();
    }

    public void setToggleMode(boolean value) {
        this.toggleMode = value;
        // Leaving toggle mode while powered forces the button off, notifies neighbours and updates
        // the network. A toggled-on state has no scheduled release tick, so otherwise it would
        // stay powered.
        if (!value && level != null && !level.isClientSide) {
            BlockState state = getBlockState();
            if (state.hasProperty(EmergencyButtonBlock.POWERED)
                    && state.getValue(EmergencyButtonBlock.POWERED)) {
                BlockState offState = state.setValue(EmergencyButtonBlock.POWERED, false);
                level.setBlock(worldPosition, offState, Block.UPDATE_ALL);
                if (state.getBlock() instanceof EmergencyButtonBlock button)
                    button.updateNeighbours(offState, level, worldPosition);
                pushWireless();
            }
        }
        setChanged(); sendData();
    }

    /* ── 网络频率 ─────────────────────────────────────────────────── */

    private boolean hasFrequency() {
        // Both slots empty means no frequency; the entity is then kept out of the network.
        return !freqContainer.getItem(0).isEmpty() || !freqContainer.getItem(1).isEmpty();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Registration happens only on the server and only when a frequency slot is filled.
        if (level != null && !level.isClientSide && hasFrequency())
            Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(level, this);
    }

    @Override
    public void invalidate() {
        if (level != null && !level.isClientSide)
            Create.REDSTONE_LINK_NETWORK_HANDLER.removeFromNetwork(level, this);
        super.invalidate();
    }

    private void onFreqChanged() {
        if (level == null || level.isClientSide) return;
        // The order is remove, recompute the key, save and sync, then re-add only if a slot is
        // still filled.
        Create.REDSTONE_LINK_NETWORK_HANDLER.removeFromNetwork(level, this);
        syncKeyFromSlots();
        setChanged(); sendData();
        if (hasFrequency())
            Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(level, this);
    }

    private void syncKeyFromSlots() {
        ItemStack s0 = freqContainer.getItem(0);
        ItemStack s1 = freqContainer.getItem(1);
        // An empty slot maps to Frequency.EMPTY, so a single filled slot still forms a valid
        // two-part key.
        registeredKey = Couple.create(
                s0.isEmpty() ? RedstoneLinkNetworkHandler.Frequency.EMPTY
                             : RedstoneLinkNetworkHandler.Frequency.of(s0),
                s1.isEmpty() ? RedstoneLinkNetworkHandler.Frequency.EMPTY
                             : RedstoneLinkNetworkHandler.Frequency.of(s1));
    }

    public void pushWireless() {
        if (level != null && !level.isClientSide)
            Create.REDSTONE_LINK_NETWORK_HANDLER.updateNetworkOf(level, this);
    }

    /* ── IRedstoneLinkable ────────────────────────────────────────── */

    @Override public Couple<RedstoneLinkNetworkHandler.Frequency> getNetworkKey() { return registeredKey; }
    /**
     * The button only transmits and never receives.
     */
    @Override public boolean isListening()                { return false; }
    @Override
    public int getTransmittedStrength() {
        boolean powered = getBlockState().hasProperty(EmergencyButtonBlock.POWERED)
                && getBlockState().getValue(EmergencyButtonBlock.POWERED);
        // XOR of the two flags: unpowered with inverted on gives 15, and powered with inverted on
        // gives 0.
        return inverted != powered ? 15 : 0;
    }
    @Override public void setReceivedStrength(int power)  {}
    @Override public boolean isAlive()                   { return !isRemoved(); }
    @Override public BlockPos getLocation()               { return worldPosition; }

    /* ── NBT ──────────────────────────────────────────────────────── */

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putBoolean("Inverted", inverted);
        tag.putBoolean("ToggleMode", toggleMode);
        CompoundTag slots = new CompoundTag();
        ItemStack f0 = freqContainer.getItem(0);
        ItemStack f1 = freqContainer.getItem(1);
        // Empty slots are omitted; read treats a missing entry as ItemStack.EMPTY.
        if (!f0.isEmpty()) slots.put("Freq0", f0.save(registries));
        if (!f1.isEmpty()) slots.put("Freq1", f1.save(registries));
        tag.put("FrequencySlots", slots);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // Absent keys read as false.
        inverted   = tag.getBoolean("Inverted");
        toggleMode = tag.getBoolean("ToggleMode");
        // Without a FrequencySlots tag, the container keeps its current items.
        if (tag.contains("FrequencySlots")) {
            // Suppresses the container hook so restoring the slots does not re-register the entity
            // or send data during the read.
            loading = true;
            CompoundTag slots = tag.getCompound("FrequencySlots");
            freqContainer.setItem(0, slots.contains("Freq0")
                    ? ItemStack.parseOptional(registries, slots.getCompound("Freq0")) : ItemStack.EMPTY);
            freqContainer.setItem(1, slots.contains("Freq1")
                    ? ItemStack.parseOptional(registries, slots.getCompound("Freq1")) : ItemStack.EMPTY);
            loading = false;
        }
        // The network key is recomputed only from saved data, not from client packets.
        if (!clientPacket) syncKeyFromSlots();
    }

    /* ── UI ───────────────────────────────────────────────────────── */

    @Override public Component getDisplayName() { return Component.translatable("block.create_lac.emergency_button"); }
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory playerInv, Player player) {
        return new EmergencyButtonMenu(id, playerInv, this);
    }

    /* ── ClipboardCloneable ───────────────────────────────────────── */

    @Override
    public String getClipboardKey() { return "Frequencies"; }

    @Override
    public boolean writeToClipboard(HolderLookup.Provider registries, CompoundTag tag, Direction side) {
        ItemStack f0 = freqContainer.getItem(0);
        ItemStack f1 = freqContainer.getItem(1);
        // saveOptional also writes empty stacks, so both First and Last are always present in the
        // copied tag.
        tag.put("First", f0.saveOptional(registries));
        tag.put("Last",  f1.saveOptional(registries));
        return true;
    }

    @Override
    public boolean readFromClipboard(HolderLookup.Provider registries, CompoundTag tag,
                                     Player player, Direction side, boolean simulate) {
        // The paste is accepted if at least one key exists; in simulation it reports success
        // without changing anything.
        if (!tag.contains("First") && !tag.contains("Last")) return false;
        if (simulate) return true;
        // Each setItem fires the container hook, so the frequency re-registers. A missing key
        // reads as an empty compound and therefore sets an empty slot.
        freqContainer.setItem(0, ItemStack.parseOptional(registries, tag.getCompound("First")));
        freqContainer.setItem(1, ItemStack.parseOptional(registries, tag.getCompound("Last")));
        return true;
    }
}
