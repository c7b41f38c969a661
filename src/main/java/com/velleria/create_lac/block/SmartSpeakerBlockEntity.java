/*
 * Plays a chosen sound event to nearby players when a signal rises, either from direct redstone
 * through onRedstone or from a Create redstone link frequency set by two item slots. Any change to
 * the slot container re-registers the entity on the link network under a key built from the slots,
 * except while read() is filling them. On the server, onLoad registers the entity and records the
 * load tick, and invalidate unregisters it. Playback is a PlaySpeakerSoundPacket sent to players
 * within range + 12 blocks of the block centre. The sound, range, edge state and slots are saved;
 * the clipboard copies only the slots.
 */
package com.velleria.create_lac.block;

import com.velleria.create_lac.menu.SmartSpeakerMenu;
import com.velleria.create_lac.network.PlaySpeakerSoundPacket;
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
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;

public class SmartSpeakerBlockEntity extends SmartBlockEntity implements IRedstoneLinkable, MenuProvider,
        ClipboardCloneable {

    /**
     * Bounds that both setRange and read() clamp the range into.
     */
    public static final int MIN_RANGE = 1;
    public static final int MAX_RANGE = 32;

    /**
     * An empty id means trigger() does nothing.
     */
    private String soundId = "";
    private int range = 16;

    /**
     * Last direct redstone state, used by onRedstone to detect a rising edge.
     */
    private boolean wasPowered = false;
    /**
     * Last link strength received, so that only a change from 0 to a positive value fires the
     * sound.
     */
    private int lastReceived = 0;

    /**
     * The two slots form the link frequency pair. Because setChanged is overridden, every slot
     * edit, including setItem calls from the menu or the clipboard, runs onFrequencyChanged and
     * re-keys the network registration.
     */
    public final SimpleContainer frequencySlots = new SimpleContainer(2) {
        @Override
        public void setChanged() {
            super.setChanged();
            SmartSpeakerBlockEntity.this.onFrequencyChanged();
        }
    };

    /**
     * True only while read() fills the slots, so loading saved items does not touch the link
     * network.
     */
    private boolean loading = false;
    /**
     * getNetworkKey returns this stored pair rather than reading the slots. onFrequencyChanged
     * removes the entity from the network before replacing this key, so the removal still sees the
     * previous pair.
     */
    private Couple<RedstoneLinkNetworkHandler.Frequency> registeredKey =
        Couple.create(RedstoneLinkNetworkHandler.Frequency.EMPTY, RedstoneLinkNetworkHandler.Frequency.EMPTY);

    public SmartSpeakerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntityTypes.SMART_SPEAKER.get(), pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {}


    public String getSoundId() { return soundId; }

    /**
     * A null id is stored as "". sendData pushes the new value to clients.
     */
    public void setSoundId(String id) {
        this.soundId = id == null ? "" : id;
        setChanged();
        sendData();
    }

    public int getRange() { return range; }

    /**
     * Clamped to MIN_RANGE..MAX_RANGE, so 50 becomes 32 and 0 becomes 1.
     */
    public void setRange(int r) {
        this.range = Math.max(MIN_RANGE, Math.min(MAX_RANGE, r));
        setChanged();
        sendData();
    }


    /**
     * Fires only on a false-to-true change: true, true, false, true fires twice. The entity is
     * marked changed only when the stored state actually flips.
     */
    public void onRedstone(boolean powered) {
        if (powered && !wasPowered) trigger();
        if (wasPowered != powered) {
            wasPowered = powered;
            setChanged();
        }
    }

    /**
     * Runs on the server only. The id must parse as a resource location and be a registered sound
     * event, otherwise nothing is sent. The packet radius is range + 12, so range 16 reaches
     * players within 28 blocks, and the packet carries the range itself.
     */
    public void trigger() {
        if (level == null || level.isClientSide() || soundId.isEmpty()) return;
        ResourceLocation rl = ResourceLocation.tryParse(soundId);
        if (rl == null || !BuiltInRegistries.SOUND_EVENT.containsKey(rl)) return;
        if (level instanceof ServerLevel sl) {
            PacketDistributor.sendToPlayersNear(
                sl, null,
                worldPosition.getX() + 0.5,
                worldPosition.getY() + 0.5,
                worldPosition.getZ() + 0.5,
                range + 12,
                new PlaySpeakerSoundPacket(worldPosition, rl, range));
        }
    }


    /**
     * Order: unregister, rebuild the key from the slots, sync, then register again only if either
     * slot holds an item. With both slots empty, lastReceived is reset to 0, so the first signal
     * after a new frequency is set counts as a rising edge.
     */
    private void onFrequencyChanged() {
        if (loading || level == null || level.isClientSide()) return;
        Create.REDSTONE_LINK_NETWORK_HANDLER.removeFromNetwork(level, this);
        registeredKey = keyFromSlots();
        setChanged();
        sendData();
        if (hasFrequency()) {
            Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(level, this);
        } else {
            lastReceived = 0;
        }
    }

    /**
     * An empty slot maps to Frequency.EMPTY and a filled slot to Frequency.of(stack).
     */
    private Couple<RedstoneLinkNetworkHandler.Frequency> keyFromSlots() {
        ItemStack s1 = frequencySlots.getItem(0);
        ItemStack s2 = frequencySlots.getItem(1);
        return Couple.create(
            s1.isEmpty() ? RedstoneLinkNetworkHandler.Frequency.EMPTY : RedstoneLinkNetworkHandler.Frequency.of(s1),
            s2.isEmpty() ? RedstoneLinkNetworkHandler.Frequency.EMPTY : RedstoneLinkNetworkHandler.Frequency.of(s2));
    }

    /**
     * One filled slot is enough to count as having a frequency.
     */
    private boolean hasFrequency() {
        return !frequencySlots.getItem(0).isEmpty() || !frequencySlots.getItem(1).isEmpty();
    }


    /**
     * On the server, recording loadedAtTick opens the resync grace window used by
     * setReceivedStrength.
     */
    @Override
    public void onLoad() {
        super.onLoad();
        if (level != null && !level.isClientSide()) {
            loadedAtTick = level.getGameTime();
            if (hasFrequency()) {
                Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(level, this);
            }
        }
    }

    @Override
    public void invalidate() {
        // The entity is removed from the link network before super.invalidate() runs.
        if (level != null && !level.isClientSide()) {
            Create.REDSTONE_LINK_NETWORK_HANDLER.removeFromNetwork(level, this);
        }
        super.invalidate();
    }

    @Override
    public Couple<RedstoneLinkNetworkHandler.Frequency> getNetworkKey() { return registeredKey; }

    /**
     * The speaker only listens: it always accepts signals and always transmits strength 0.
     */
    @Override
    public boolean isListening() { return true; }

    @Override
    public int getTransmittedStrength() { return 0; }

    @Override
    public void setReceivedStrength(int power) {
        // Signals arriving shortly after loading are the link network resyncing, not a new pulse
        boolean resyncing = level != null
            && loadedAtTick != Long.MIN_VALUE
            && (level.getGameTime() - loadedAtTick) <= RESYNC_GRACE_TICKS;
        // lastReceived is updated even during the grace window. For example, strength 15 arriving
        // 3 ticks after load is recorded silently, and a later 15 does not fire either, because
        // the stored value is no longer 0.
        if (!resyncing && power > 0 && lastReceived == 0) trigger();
        lastReceived = power;
    }

    /**
     * Long.MIN_VALUE means no server load has been recorded. It stays at this value on the client,
     * so the resync check is always false there.
     */
    private long loadedAtTick = Long.MIN_VALUE;
    private static final int RESYNC_GRACE_TICKS = 10;

    @Override
    public boolean isAlive() { return !isRemoved(); }

    @Override
    public BlockPos getLocation() { return worldPosition; }


    /**
     * Frequency stacks are written only when non-empty, so an empty slot has no Freq1 or Freq2
     * entry in the saved tag.
     */
    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putString("Sound", soundId);
        tag.putInt("Range", range);
        tag.putBoolean("WasPowered", wasPowered);
        tag.putInt("LastReceived", lastReceived);
        CompoundTag slots = new CompoundTag();
        ItemStack f1 = frequencySlots.getItem(0);
        ItemStack f2 = frequencySlots.getItem(1);
        if (!f1.isEmpty()) slots.put("Freq1", f1.save(registries));
        if (!f2.isEmpty()) slots.put("Freq2", f2.save(registries));
        tag.put("FrequencySlots", slots);
    }

    /**
     * The saved range is clamped again on load. Slots are filled while loading is true, so the
     * setChanged hook skips re-registration, and the key is then set directly from the slots. If
     * FrequencySlots is absent, the slots keep their current items. A missing Freq entry reads as
     * an empty compound and yields an empty stack.
     */
    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        soundId = tag.getString("Sound");
        range = Math.max(MIN_RANGE, Math.min(MAX_RANGE, tag.getInt("Range")));
        wasPowered = tag.getBoolean("WasPowered");
        lastReceived = tag.getInt("LastReceived");
        if (tag.contains("FrequencySlots")) {
            loading = true;
            CompoundTag slots = tag.getCompound("FrequencySlots");
            frequencySlots.setItem(0, ItemStack.parseOptional(registries, slots.getCompound("Freq1")));
            frequencySlots.setItem(1, ItemStack.parseOptional(registries, slots.getCompound("Freq2")));
            loading = false;
        }
        registeredKey = keyFromSlots();
    }

    public String getClipboardKey() { return "Frequencies"; }

    /**
     * Both slots are written, empty ones included, and the method always reports success.
     */
    public boolean writeToClipboard(HolderLookup.Provider registries, CompoundTag tag, Direction side) {
        tag.put("First", frequencySlots.getItem(0).saveOptional(registries));
        tag.put("Last", frequencySlots.getItem(1).saveOptional(registries));
        return true;
    }

    /**
     * Returns false only when both keys are absent, and returns true without changing anything
     * when simulating. Each setItem goes through the container's setChanged, so applying a
     * clipboard re-keys the network once per slot.
     */
    public boolean readFromClipboard(HolderLookup.Provider registries, CompoundTag tag,
                                     Player player,
                                     Direction side, boolean simulate) {
        if (!tag.contains("First") && !tag.contains("Last")) return false;
        if (simulate) return true;
        frequencySlots.setItem(0, ItemStack.parseOptional(registries, tag.getCompound("First")));
        frequencySlots.setItem(1, ItemStack.parseOptional(registries, tag.getCompound("Last")));
        return true;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.create_lac.smart_speaker");
    }

    /**
     * The menu receives this entity, giving it access to frequencySlots and the speaker's
     * settings.
     */
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory playerInv, Player player) {
        return new SmartSpeakerMenu(id, playerInv, this);
    }
}
