/*
 * Keeps up to six module slots on one anchor block and ties each slot to Create's redstone link
 * network through an inner ModuleChannel. Each slot has a module type, color, power state,
 * inversion, toggle mode, displayed item and a two-stack frequency container. Buttons and levers
 * transmit, while small tint lights listen; a light's powered flag drives the block's LIT
 * property. Player actions change the per-slot arrays, call setChanged and sendData, then push the
 * new signal to the network, and serverTick releases timed button presses. Editing a frequency
 * container re-keys its channel and re-registers it, except while read is running; afterwards read
 * rebuilds the keys, and onLoad joins the network.
 */
package com.velleria.create_lac.block;

import com.velleria.create_lac.item.ModuleBlockItem;
import com.velleria.create_lac.register.ModBlockEntityTypes;
import com.velleria.create_lac.register.ModItems;
import com.velleria.create_lac.register.ModSounds;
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
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block entity for the {@link ModuleAnchorBlock}.
 * Each slot holds one ModuleType and a pair of Create frequency items.
 */
public class ModuleAnchorBlockEntity extends SmartBlockEntity {

    /**
     * Size of every per-slot array. hasEmptySlot and write/read index slots up to this bound, so
     * it must be at least the largest layout's slot count, which is six.
     */
    public static final int MAX_SLOTS = 6;
    /**
     * A momentary button press lasts this many serverTick calls: the counter goes 30, 29, …, 0,
     * and the release happens on the call that reaches zero.
     */
    public static final int PRESS_TICKS = 30;

    /**
     * Index into ModuleAnchorLayouts.LAYOUTS, with -1 meaning no layout is chosen yet. The first
     * successful tryPlace fixes it, and later placements must name the same layout.
     */
    private int layoutIndex = -1;
    private final ModuleType[] slotType = new ModuleType[MAX_SLOTS];
    /**
     * 24-bit RGB per slot, defaulting to white; setSlotColor masks away any higher bits.
     */
    private final int[] slotColor = new int[MAX_SLOTS];
    /**
     * For buttons and levers this is the player-set state; for tint lights it is derived as
     * (received power > 0) XOR inverted.
     */
    private final boolean[] slotPowered = new boolean[MAX_SLOTS];
    private final boolean[] slotInverted = new boolean[MAX_SLOTS];
    private final boolean[] slotToggleMode = new boolean[MAX_SLOTS];
    /**
     * Last strength the network delivered to a tint light. It lets setSlotInverted recompute the
     * light without asking the network, and it is not written to NBT.
     */
    private final int[] slotReceivedPower = new int[MAX_SLOTS];
    private final ItemStack[] slotDisplayedItem = new ItemStack[MAX_SLOTS];
    /**
     * Remaining ticks of a momentary button press; -1 means no press is counting down.
     */
    private final int[] slotPressTicksLeft = new int[MAX_SLOTS];

    /**
     * Two stacks per slot whose items form the frequency pair. Edits reach the slot's channel
     * through the overridden setChanged below.
     */
    public final SimpleContainer[] freqContainers = new SimpleContainer[MAX_SLOTS];
    /**
     * One network participant per slot, with the same index as the slot arrays.
     */
    private final ModuleChannel[] channels = new ModuleChannel[MAX_SLOTS];

    /// True while {@link #read} is deserializing; suppresses the frequency containers' change callbacks.
    private boolean loading = false;

    /**
     * Fills every slot with defaults and builds each frequency container so that its change
     * callback reaches the matching channel.
     */
    public ModuleAnchorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntityTypes.MODULE_ANCHOR.get(), pos, state);
        for (int i = 0; i < MAX_SLOTS; i++) {
            slotColor[i] = 0xFFFFFF;
            slotDisplayedItem[i] = ItemStack.EMPTY;
            slotPressTicksLeft[i] = -1;
            // The anonymous container needs an effectively final copy of the loop index.
            final int idx = i;
            // Two items: index 0 and index 1 become the two halves of the network key.
            freqContainers[i] = new SimpleContainer(2) {
                @Override
                public void setChanged() {
                    super.setChanged();
                    // During read, each setItem would otherwise remove and re-add the channel on
                    // every stack; read rebuilds the keys once at the end instead.
                    if (loading) return;
                    // channels[idx] is assigned just below, but this callback only runs on later
                    // edits, by which time the channel exists.
                    channels[idx].onFreqChanged();
                }
            };
            channels[i] = new ModuleChannel(i);
        }
    }

    // -------------------------------------------------------------------------
    // BlockEntity lifecycle
    // -------------------------------------------------------------------------

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    /**
     * Runs on the server only and joins just the channels whose slot has a module and at least one
     * frequency item. This is the same test onFreqChanged uses, so a loaded block ends up
     * registered as it was before saving.
     */
    @Override
    public void onLoad() {
        super.onLoad();
        if (level != null && !level.isClientSide()) {
            for (ModuleChannel ch : channels) {
                if (slotType[ch.index] != null && slotHasFrequency(ch.index)) {
                    Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(level, ch);
                }
            }
        }
    }

    /**
     * A slot counts as tuned if either stack is filled; the empty side then contributes
     * Frequency.EMPTY to the key.
     */
    private boolean slotHasFrequency(int i) {
        return !freqContainers[i].getItem(0).isEmpty()
                || !freqContainers[i].getItem(1).isEmpty();
    }

    /**
     * Removes all six channels, including ones that never joined, before the block entity is
     * invalidated. Live participants are not left in the handler after the block is gone.
     */
    @Override
    public void invalidate() {
        if (level != null && !level.isClientSide()) {
            for (ModuleChannel ch : channels) {
                Create.REDSTONE_LINK_NETWORK_HANDLER.removeFromNetwork(level, ch);
            }
        }
        super.invalidate();
    }

    // -------------------------------------------------------------------------
    // Getters
    // -------------------------------------------------------------------------

    public int getLayoutIndex() {
        return layoutIndex;
    }

    public ModuleType getSlotType(int i) {
        return slotType[i];
    }

    public int getSlotColor(int i) {
        return slotColor[i];
    }

    public boolean isSlotPowered(int i) {
        return slotPowered[i];
    }

    public boolean isSlotInverted(int i) {
        return slotInverted[i];
    }

    public boolean isSlotToggleMode(int i) {
        return slotToggleMode[i];
    }

    public ItemStack getSlotDisplayedItem(int i) {
        return slotDisplayedItem[i];
    }

    public boolean isSlotEmpty(int i) {
        return slotType[i] == null;
    }

    public boolean hasAnyModule() {
        for (ModuleType t : slotType) if (t != null) return true;
        return false;
    }

    /**
     * Returns {@code true} if at least one slot in the current layout has no module.
     * With no layout chosen yet ({@link #layoutIndex} below zero), returns {@code true}.
     */
    public boolean hasEmptySlot() {
        // With no layout chosen, every slot is free. Otherwise only the layout's own slots are
        // checked; for example "4 Anchors" checks slots 0 to 3.
        if (layoutIndex < 0) return true;
        int count = ModuleAnchorLayouts.LAYOUTS[layoutIndex].slotCount();
        for (int i = 0; i < count; i++) {
            if (slotType[i] == null) return true;
        }
        return false;
    }

    /// Returns true if any installed small tint light currently has power.
    public boolean hasAnyTintLightOn() {
        // Scans all MAX_SLOTS rather than the layout's count; the result feeds the block's LIT
        // property.
        for (int i = 0; i < MAX_SLOTS; i++) {
            if (slotType[i] != null && slotType[i].isSmallTintLight() && slotPowered[i]) return true;
        }
        return false;
    }

    /**
     * Writes the block state only when LIT actually changes. The UPDATE_CLIENTS flag resends the
     * state to clients without triggering neighbour block updates.
     */
    private void notifyTintLightChanged() {
        if (level == null || level.isClientSide()) return;
        boolean lit = hasAnyTintLightOn();
        BlockState state = getBlockState();
        if (state.getValue(ModuleAnchorBlock.LIT) != lit) {
            level.setBlock(worldPosition, state.setValue(ModuleAnchorBlock.LIT, lit), Block.UPDATE_CLIENTS);
        }
    }

    // -------------------------------------------------------------------------
    // Module placement
    // -------------------------------------------------------------------------

    public boolean tryPlace(int layoutIdx, int slotIndex, ModuleType type) {
        // Fails if a different layout is already fixed, if the index is outside 0..MAX_SLOTS-1, or
        // if the slot is taken. For example, after tryPlace(5, 2, LEVER), a later tryPlace(3, 0,
        // …) returns false. Network registration is left to onFreqChanged or onLoad, both of which
        // need a frequency item.
        if (layoutIndex >= 0 && layoutIndex != layoutIdx) return false;
        if (slotIndex < 0 || slotIndex >= MAX_SLOTS) return false;
        if (slotType[slotIndex] != null) return false;

        layoutIndex = layoutIdx;
        slotType[slotIndex] = type;
        slotColor[slotIndex] = 0xFFFFFF;
        slotPowered[slotIndex] = false;
        slotInverted[slotIndex] = false;
        slotToggleMode[slotIndex] = false;
        slotReceivedPower[slotIndex] = 0;
        setChanged();
        sendData();
        return true;
    }

    // -------------------------------------------------------------------------
    // Slot setters
    // -------------------------------------------------------------------------

    public void setSlotColor(int slotIndex, int color) {
        // Masking keeps only the RGB part: 0xFF112233 becomes 0x112233.
        slotColor[slotIndex] = color & 0xFFFFFF;
        setChanged();
        sendData();
    }

    /**
     * For a tint light, powered is recomputed from the stored received power. For example,
     * received 7 with inverted true gives (7 > 0) != true, so the light is off. For buttons and
     * levers the transmitted strength flips instead, so updateNetwork runs for every type.
     */
    public void setSlotInverted(int slotIndex, boolean inverted) {
        slotInverted[slotIndex] = inverted;
        if (slotType[slotIndex] != null && slotType[slotIndex].isSmallTintLight()) {
            boolean newPowered = (slotReceivedPower[slotIndex] > 0) != inverted;
            if (newPowered != slotPowered[slotIndex]) {
                slotPowered[slotIndex] = newPowered;
                notifyTintLightChanged();
            }
        }
        setChanged();
        sendData();
        channels[slotIndex].updateNetwork();
    }

    /**
     * Leaving toggle mode while a button is latched on releases it at once, because a toggled
     * press has no countdown that would ever turn it off.
     */
    public void setSlotToggleMode(int slotIndex, boolean toggleMode) {
        slotToggleMode[slotIndex] = toggleMode;
        if (!toggleMode && slotType[slotIndex] == ModuleType.BUTTON && slotPowered[slotIndex]) {
            slotPowered[slotIndex] = false;
            slotPressTicksLeft[slotIndex] = -1;
            channels[slotIndex].updateNetwork();
        }
        setChanged();
        sendData();
    }

    /**
     * Stores the given stack as passed.
     */
    public void setSlotDisplayedItem(int slotIndex, ItemStack stack) {
        slotDisplayedItem[slotIndex] = stack;
        setChanged();
        sendData();
    }

    /// Clipboard paste: frequencies only — does not overwrite color / mode / inversion.
    public void pasteFrequencyOnly(int slotIndex, CompoundTag freqTag, HolderLookup.Provider registries) {
        // Missing "First" or "Last" keys clear that side. SimpleContainer.setItem calls
        // setChanged, so each of the two writes runs the channel's onFreqChanged.
        freqContainers[slotIndex].setItem(0, freqTag.contains("First")
                ? ItemStack.parseOptional(registries, freqTag.getCompound("First")) : ItemStack.EMPTY);
        freqContainers[slotIndex].setItem(1, freqTag.contains("Last")
                ? ItemStack.parseOptional(registries, freqTag.getCompound("Last")) : ItemStack.EMPTY);
    }

    // -------------------------------------------------------------------------
    // Interactions
    // -------------------------------------------------------------------------

    public void pressButton(int slotIndex) {
        // Runs on the server only and only for BUTTON slots. Toggle mode flips the state, with
        // pitch 0.8 on press and 1.4 on release. Momentary mode powers the button and starts the
        // PRESS_TICKS countdown.
        if (level == null || level.isClientSide()) return;
        if (slotType[slotIndex] != ModuleType.BUTTON) return;

        if (slotToggleMode[slotIndex]) {
            slotPowered[slotIndex] = !slotPowered[slotIndex];
            setChanged();
            sendData();
            channels[slotIndex].updateNetwork();
            level.playSound(null, worldPosition, ModSounds.MODULAR_BUTTON.get(), SoundSource.BLOCKS,
                    0.5f, slotPowered[slotIndex] ? 0.8f : 1.4f);
        } else {
            // Presses during an active momentary press are ignored, so the timer is not restarted.
            if (slotPowered[slotIndex]) return;
            slotPowered[slotIndex] = true;
            slotPressTicksLeft[slotIndex] = PRESS_TICKS;
            setChanged();
            sendData();
            channels[slotIndex].updateNetwork();
            level.playSound(null, worldPosition, ModSounds.MODULAR_BUTTON.get(), SoundSource.BLOCKS,
                    0.5f, 0.8f);
        }
    }

    /**
     * Runs on the server only and only for LEVER slots; it flips the state and pushes the new
     * strength to the network.
     */
    public void toggleLever(int slotIndex) {
        if (level == null || level.isClientSide()) return;
        if (slotType[slotIndex] != ModuleType.LEVER) return;
        slotPowered[slotIndex] = !slotPowered[slotIndex];
        setChanged();
        sendData();
        channels[slotIndex].updateNetwork();
        level.playSound(null, worldPosition, ModSounds.LEVER_SWITCH.get(), SoundSource.BLOCKS,
                0.9f, 1.0f);
    }

    // -------------------------------------------------------------------------
    // Server tick — button auto-return
    // -------------------------------------------------------------------------

    public void serverTick() {
        // Walks every slot with a running counter. A counter loaded as 0 is released on the next
        // call, because it drops to -1, which passes the <= 0 test.
        if (level == null) return;
        for (int i = 0; i < MAX_SLOTS; i++) {
            if (slotPressTicksLeft[i] < 0) continue;
            slotPressTicksLeft[i]--;
            if (slotPressTicksLeft[i] <= 0) {
                slotPressTicksLeft[i] = -1;
                slotPowered[i] = false;
                setChanged();
                sendData();
                channels[i].updateNetwork();
                level.playSound(null, worldPosition, ModSounds.MODULAR_BUTTON.get(), SoundSource.BLOCKS,
                        0.5f, 1.4f);
            }
        }
    }

    // -------------------------------------------------------------------------
    // Drops
    // -------------------------------------------------------------------------

    public void dropContainedModules() {
        // Spawns one item per installed module at the block centre. Frequency items and displayed
        // items are not dropped here.
        if (level == null || level.isClientSide()) return;
        for (int i = 0; i < MAX_SLOTS; i++) {
            if (slotType[i] == null) continue;
            // This is a switch expression over the enum, so a new ModuleType constant without a
            // case here fails to compile.
            ModuleBlockItem item = switch (slotType[i]) {
                case BUTTON -> ModItems.MODULAR_BUTTON.get();
                case LEVER -> ModItems.MODULAR_LEVER.get();
                case ITEM_FRAME -> ModItems.MODULAR_ITEM_FRAME.get();
                case ITEM_FRAME_DARK -> ModItems.MODULAR_ITEM_FRAME_DARK.get();
                // All four tint light variants map through their casing to the matching entry in
                // SMALL_TINT_LIGHTS.
                case SMALL_TINT_LIGHT_ANDESITE, SMALL_TINT_LIGHT_BRASS, SMALL_TINT_LIGHT_COPPER, SMALL_TINT_LIGHT_INDUSTRIAL ->
                        ModItems.SMALL_TINT_LIGHTS.get(slotType[i].tintLightCasing()).get();
            };
            ItemEntity entity = new ItemEntity(level,
                    worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5,
                    new ItemStack(item));
            level.addFreshEntity(entity);
        }
    }

    // -------------------------------------------------------------------------
    // NBT
    // -------------------------------------------------------------------------

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        // The layout is always written. Only occupied slots get a "SlotN" compound, and read
        // treats an absent compound as an empty slot. Frequency stacks are stored only when
        // non-empty.
        super.write(tag, registries, clientPacket);
        tag.putInt("Layout", layoutIndex);
        for (int i = 0; i < MAX_SLOTS; i++) {
            if (slotType[i] == null) continue;
            CompoundTag slot = new CompoundTag();
            slot.putString("Type", slotType[i].name());
            slot.putInt("Color", slotColor[i]);
            slot.putBoolean("Powered", slotPowered[i]);
            slot.putInt("PressTicksLeft", slotPressTicksLeft[i]);
            slot.putBoolean("Inverted", slotInverted[i]);
            slot.putBoolean("ToggleMode", slotToggleMode[i]);
            slot.put("Item", slotDisplayedItem[i].saveOptional(registries));
            ItemStack f0 = freqContainers[i].getItem(0);
            ItemStack f1 = freqContainers[i].getItem(1);
            if (!f0.isEmpty()) slot.put("Freq0", f0.save(registries));
            if (!f1.isEmpty()) slot.put("Freq1", f1.save(registries));
            tag.put("Slot" + i, slot);
        }
    }

    /**
     * Every slot is reset before its tag is read, so slots missing from the tag, including in
     * client packets, become empty instead of keeping old values.
     */
    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // Falls back to -1, meaning no layout, when the tag has no "Layout".
        layoutIndex = tag.contains("Layout") ? tag.getInt("Layout") : -1;
        // Switches off the containers' change callback for the setItem calls below.
        loading = true;
        for (int i = 0; i < MAX_SLOTS; i++) {
            slotType[i] = null;
            slotColor[i] = 0xFFFFFF;
            slotPowered[i] = false;
            slotInverted[i] = false;
            slotToggleMode[i] = false;
            slotDisplayedItem[i] = ItemStack.EMPTY;
            freqContainers[i].setItem(0, ItemStack.EMPTY);
            freqContainers[i].setItem(1, ItemStack.EMPTY);

            if (!tag.contains("Slot" + i)) continue;
            CompoundTag slot = tag.getCompound("Slot" + i);
            // Enum.valueOf throws IllegalArgumentException for a name that matches no constant.
            slotType[i] = ModuleType.valueOf(slot.getString("Type"));
            slotColor[i] = slot.contains("Color") ? slot.getInt("Color") : 0xFFFFFF;
            // Absent boolean keys read as false, so missing flags fall back to off.
            slotPowered[i] = slot.getBoolean("Powered");
            slotPressTicksLeft[i] = slot.contains("PressTicksLeft") ? slot.getInt("PressTicksLeft") : -1;
            slotInverted[i] = slot.getBoolean("Inverted");
            slotToggleMode[i] = slot.getBoolean("ToggleMode");
            if (slot.contains("Item"))
                slotDisplayedItem[i] = ItemStack.parseOptional(registries, slot.getCompound("Item"));
            if (slot.contains("Freq0"))
                freqContainers[i].setItem(0, ItemStack.parseOptional(registries, slot.getCompound("Freq0")));
            if (slot.contains("Freq1"))
                freqContainers[i].setItem(1, ItemStack.parseOptional(registries, slot.getCompound("Freq1")));
        }
        loading = false;

        // Network keys are only resynced for non-packet reads.
        if (clientPacket) return;

        // Rebuilds every channel's cached key from the restored stacks without joining the
        // network; onLoad does the joining.
        for (ModuleChannel ch : channels) ch.syncKeyFromSlots();
    }

    // =========================================================================
    // ModuleChannel
    // =========================================================================

    public class ModuleChannel implements IRedstoneLinkable {

        /**
         * Slot index into the outer arrays.
         */
        final int index;
        /**
         * Cached key the handler files this channel under. It changes only in syncKeyFromSlots,
         * which onFreqChanged calls between removing and re-adding the channel, so removal still
         * finds the old network.
         */
        private Couple<RedstoneLinkNetworkHandler.Frequency> registeredKey =
                Couple.create(RedstoneLinkNetworkHandler.Frequency.EMPTY,
                        RedstoneLinkNetworkHandler.Frequency.EMPTY);

        ModuleChannel(int i) {
            this.index = i;
        }

        @Override
        public Couple<RedstoneLinkNetworkHandler.Frequency> getNetworkKey() {
            return registeredKey;
        }

        /**
         * Only small tint lights receive signals; buttons and levers only transmit.
         */
        @Override
        public boolean isListening() {
            return slotType[index] != null && slotType[index].isSmallTintLight();
        }

        /**
         * Signal is powered XOR inverted. For example, powered true with inverted true transmits
         * 0, and unpowered with inverted true transmits 15.
         */
        @Override
        public int getTransmittedStrength() {
            if (slotType[index] != ModuleType.BUTTON && slotType[index] != ModuleType.LEVER) return 0;
            boolean signal = slotInverted[index] != slotPowered[index];
            return signal ? 15 : 0;
        }

        /**
         * Records the strength even when the light's state does not change, so setSlotInverted can
         * recompute the light later. The early return avoids a packet when nothing visible
         * changed.
         */
        @Override
        public void setReceivedStrength(int power) {
            if (slotType[index] == null || !slotType[index].isSmallTintLight()) return;
            slotReceivedPower[index] = power;
            boolean newPowered = (power > 0) != slotInverted[index];
            if (newPowered == slotPowered[index]) return;
            slotPowered[index] = newPowered;
            setChanged();
            sendData();
            notifyTintLightChanged();
        }

        @Override
        public boolean isAlive() {
            return !ModuleAnchorBlockEntity.this.isRemoved();
        }

        @Override
        public BlockPos getLocation() {
            return ModuleAnchorBlockEntity.this.worldPosition;
        }

        /**
         * Server only; asks the handler to recompute this channel's network after a state change.
         */
        void updateNetwork() {
            if (level == null || level.isClientSide()) return;
            Create.REDSTONE_LINK_NETWORK_HANDLER.updateNetworkOf(level, this);
        }

        /**
         * The order matters: remove under the old key, rebuild the key, then re-add under the new
         * one. Re-adding requires a module and a frequency. A tint light left untuned is reset to
         * strength 0, which with inversion turns it on: (0 > 0) != true is true.
         */
        void onFreqChanged() {
            if (level == null || level.isClientSide()) return;
            Create.REDSTONE_LINK_NETWORK_HANDLER.removeFromNetwork(level, this);
            syncKeyFromSlots();
            setChanged();
            sendData();
            if (slotType[index] != null && slotHasFrequency(index)) {
                Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(level, this);
                refreshReceivedFromNetwork();
            } else if (slotType[index] != null && slotType[index].isSmallTintLight()) {
                setReceivedStrength(0);
            }
        }

        /// Pull current receive strength from the network after joining it.
        private void refreshReceivedFromNetwork() {
            // Takes the highest strength among living, in-range members other than itself. For
            // example, members sending 0 and 15 give 15; with no members the light gets 0.
            if (slotType[index] == null || !slotType[index].isSmallTintLight()) return;
            int power = 0;
            for (IRedstoneLinkable member : Create.REDSTONE_LINK_NETWORK_HANDLER.getNetworkOf(level, this)) {
                if (member == this || !member.isAlive()) continue;
                if (!RedstoneLinkNetworkHandler.withinRange(this, member)) continue;
                power = Math.max(power, member.getTransmittedStrength());
            }
            setReceivedStrength(power);
        }

        /**
         * Each empty stack becomes Frequency.EMPTY, and each filled stack becomes a frequency
         * built from that item.
         */
        void syncKeyFromSlots() {
            ItemStack s0 = freqContainers[index].getItem(0);
            ItemStack s1 = freqContainers[index].getItem(1);
            registeredKey = Couple.create(
                    s0.isEmpty() ? RedstoneLinkNetworkHandler.Frequency.EMPTY
                            : RedstoneLinkNetworkHandler.Frequency.of(s0),
                    s1.isEmpty() ? RedstoneLinkNetworkHandler.Frequency.EMPTY
                            : RedstoneLinkNetworkHandler.Frequency.of(s1)
            );
        }
    }
}
