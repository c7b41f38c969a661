package com.velleria.create_lac.block;

import com.velleria.create_lac.network.CardReaderSwipePacket;
import com.velleria.create_lac.network.ChannelSetPacket;
import com.velleria.create_lac.register.ModBlockEntityTypes;
import com.simibubi.create.AllSoundEvents;
import com.simibubi.create.Create;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Link transmitter that stores one accepted card code and drives the reader's timed output pulse.
 */
public class CardReaderBlockEntity extends LampBlockEntity {
    public static final int PULSE_TICKS = 50; // 2.5s output pulse after a grant
    // Delay between a granted swipe and the start of the output pulse.
    public static final int GRANT_DELAY_TICKS = 2;

    /**
     * Configured means storedCode >= 0; configuring with a negative code leaves the reader
     * unconfigured.
     */
    private int storedCode = -1; // -1 = unconfigured
    private int cardColor = 0xFFFFFF;
    private long pulseEndTick = -1; // game tick at which ON ends; -1 = not pulsing
    private int pendingGrantTicks = -1; // countdown to fire a deferred grant; -1 = none
    private UUID owner; // who placed it - only they may open the menu

    public CardReaderBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntityTypes.CARD_READER.get(), pos, state);
    }

    // A card reader only transmits; it never listens on a network.
    @Override
    public boolean isListening() {
        return false;
    }

    // Transmits full strength while the reader's output is active.
    @Override
    public int getTransmittedStrength() {
        // Follows isActive, so an inverted reader transmits 15 while idle.
        return CardReaderBlock.isActive(getBlockState()) ? 15 : 0;
    }

    /** POWERED tracks the grant pulse, not a received signal, so
     *  setReceivedStrength and updatePoweredState do nothing. */
    @Override
    public void setReceivedStrength(int power) { /* reader is pulse-only, not a listener */ }

    @Override
    public void updatePoweredState() { /* pulse-only, not a listener */ }

    public boolean isConfigured() { return storedCode >= 0; }

    /** Card code this reader accepts. -1 means unconfigured. */
    public int getStoredCode() { return storedCode; }
    public int getCardColor() { return cardColor; }
    public UUID getOwner() { return owner; }
    public void setOwner(UUID uuid) { this.owner = uuid; setChanged(); }

    /** Stores the code and colour of a swiped card. The first configuration
     *  notifies the configuring player and plays a finish sound; later
     *  reconfigurations play a confirm sound. */
    public void configure(int code, int cardColor, Player player) {
        // Reconfiguring an already configured reader keeps firstSetup false, so the channel-set
        // packet is sent only once.
        boolean firstSetup = storedCode < 0;
        this.storedCode = code;
        this.cardColor = cardColor;
        setChanged();
        if (level == null || level.isClientSide()) return;
        sendData();
        if (firstSetup) {
            if (player instanceof ServerPlayer sp) {
                PacketDistributor.sendToPlayer(sp, new ChannelSetPacket());
            }
            AllSoundEvents.SCHEMATICANNON_FINISH.playOnServer(level, worldPosition);
        } else {
            AllSoundEvents.CONFIRM.playOnServer(level, worldPosition);
        }
    }

    /** @return true if the swiped code matches the stored code. A match
     *  schedules an output pulse; a mismatch plays a deny sound. */
    public boolean tryAccess(int receivedCode, int cardColor) {
        // Computed on both sides; only the server applies the effects below.
        boolean granted = receivedCode == storedCode;
        if (level == null || level.isClientSide()) return granted;
        if (granted) {
            // Take on the swiped card's colour.
            this.cardColor = cardColor;
            setChanged();
            sendData();
            // Tell nearby clients about the swipe.
            PacketDistributor.sendToPlayersNear(
                    (ServerLevel) level, null,
                    worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5,
                    32.0, new CardReaderSwipePacket(worldPosition, cardColor));
            // Power on after GRANT_DELAY_TICKS; the confirm sound plays then.
            pendingGrantTicks = GRANT_DELAY_TICKS;
        } else {
            AllSoundEvents.DENY.playOnServer(level, worldPosition);
        }
        return granted;
    }

    /** Drives the deferred grant and the timed output pulse. */
    public void serverTick() {
        if (level == null) return;
        // Deferred grant: power on, start the pulse and update the link network.
        if (pendingGrantTicks >= 0) {
            // With GRANT_DELAY_TICKS = 2 the counter goes 2, 1, 0, -1, so the output turns on
            // during the third server tick after the swipe.
            pendingGrantTicks--;
            if (pendingGrantTicks < 0 && getBlockState().getBlock() instanceof CardReaderBlock reader) {
                reader.setPowered(level, worldPosition, getBlockState(), true);
                // A grant during a running pulse moves the end tick forward, extending the pulse.
                // Example: granted at game time 1000, it ends at 1050.
                this.pulseEndTick = level.getGameTime() + PULSE_TICKS;
                // Runs after setPowered so the link network reads the new transmitted strength.
                Create.REDSTONE_LINK_NETWORK_HANDLER.updateNetworkOf(level, this);
                AllSoundEvents.CONFIRM.playOnServer(level, worldPosition);
            }
        }
        // Game time is absolute, so a pulse whose end passed while unloaded ends on the first tick
        // after loading.
        if (pulseEndTick >= 0 && level.getGameTime() >= pulseEndTick) {
            pulseEndTick = -1;
            // Read the current block state when the pulse ends.
            BlockState state = getBlockState();
            if (state.getBlock() instanceof CardReaderBlock reader) {
                reader.setPowered(level, worldPosition, state, false);
                Create.REDSTONE_LINK_NETWORK_HANDLER.updateNetworkOf(level, this);
            }
        }
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putInt("StoredCode", storedCode);
        tag.putInt("CardColor", cardColor);
        // Saved so a pulse survives unload; pendingGrantTicks is not saved.
        tag.putLong("PulseEndTick", pulseEndTick);
        if (owner != null) tag.putUUID("Owner", owner);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        storedCode = tag.contains("StoredCode") ? tag.getInt("StoredCode") : -1;
        cardColor = tag.contains("CardColor") ? tag.getInt("CardColor") : 0xFFFFFF;
        pulseEndTick = tag.contains("PulseEndTick") ? tag.getLong("PulseEndTick") : -1;
        // Missing keys fall back to the unconfigured defaults and no owner.
        owner = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
    }

    /** Clears a POWERED state that has no running pulse behind it. */
    @Override
    public void onLoad() {
        super.onLoad();
        // A saved POWERED state without a pulse end would otherwise stay on, since serverTick only
        // turns POWERED off at pulseEndTick.
        if (level != null && !level.isClientSide() && pulseEndTick < 0
                && getBlockState().getBlock() instanceof CardReaderBlock reader
                && getBlockState().getValue(CardReaderBlock.POWERED)) {
            reader.setPowered(level, worldPosition, getBlockState(), false);
            Create.REDSTONE_LINK_NETWORK_HANDLER.updateNetworkOf(level, this);
        }
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.create_lac.card_reader");
    }
}
