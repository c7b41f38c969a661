/*
 * Stores a keycard door's programmed code and card color, checks swipes against the code, and runs
 * the server-side open and close timing. A granted swipe tells nearby clients to start the slide,
 * then serverTick counts pendingOpenTicks down: it sets the confirm state and beeps partway, and
 * opens the hinge at the end. Opening arms closeAtTick, an absolute game time at which serverTick
 * closes the lower half and clears the confirm state. The code, color and close time are persisted
 * and also sent to clients as the update tag.
 */
package com.velleria.create_lac.block;

import com.velleria.create_lac.network.ChannelSetPacket;
import com.velleria.create_lac.network.KeycardDoorSwipePacket;
import com.velleria.create_lac.register.ModBlockEntityTypes;
import com.velleria.create_lac.register.ModSounds;
import com.simibubi.create.AllSoundEvents;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Stores the configured code and drives the door animation.
 * On swipe: sends a packet to clients (door starts sliding immediately) and
 * uses a short server timer only for the open state itself (~0.5 s).
 * Door stays open until the cooldown expires (5 s), then closes.
 */
public class KeycardDoorBlockEntity extends BlockEntity {

    /**
     * Counted from the moment the hinge opens, not from the swipe; at 20 ticks per second 100
     * ticks is 5 s.
     */
    public static final int DOOR_OPEN_TICKS = 100; // 5 s total
    public static final int SLIDE_TICKS      = 6;   // ~0.3 s
    /**
     * Compared against pendingOpenTicks after it is decremented, so with a start value of 10 the
     * beep fires on the sixth server tick after the swipe.
     */
    public static final int BEEP_TICKS       = 4;   // remaining open delay at which the confirm state is set and the beep fires

    /**
     * Negative means not yet programmed; isConfigured and configure's first-setup check both rely
     * on that.
     */
    private int  storedCode   = -1;
    /**
     * Overwritten by configure and again by every granted swipe, so it holds the color of the last
     * accepted card.
     */
    private int  cardColor    = 0xFFFFFF;
    /**
     * Holds an absolute game time, so a close that falls due while the chunk is unloaded fires on
     * the first tick after it loads again.
     */
    private long closeAtTick  = -1; // cooldown end: door closes when gameTime >= this
    /**
     * Never written by saveAdditional, so a countdown in progress is not persisted.
     */
    private int  pendingOpenTicks = -1; // countdown to actual hinge open (set on swipe)

    protected KeycardDoorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public KeycardDoorBlockEntity(BlockPos pos, BlockState state) {
        this(ModBlockEntityTypes.KEYCARD_DOOR.get(), pos, state);
    }

    // -------------------------------------------------------------------------
    // State
    // -------------------------------------------------------------------------

    public boolean isConfigured() { return storedCode >= 0; }

    /** True from swipe until the door closes again. */
    public boolean isBusy() {
        // The countdown covers the time between swipe and hinge opening, when OPEN is still false;
        // the hasProperty check keeps getValue from being called on a state without OPEN.
        if (pendingOpenTicks >= 0) return true;
        BlockState state = getBlockState();
        return state.hasProperty(KeycardDoorBlock.OPEN) && state.getValue(KeycardDoorBlock.OPEN);
    }

    public int getStoredCode() { return storedCode; }
    public int getCardColor()  { return cardColor; }

    // -------------------------------------------------------------------------
    // Sync
    // -------------------------------------------------------------------------

    public void syncToClient() {
        // setChanged marks the entity for saving; sendBlockUpdated with the same old and new state
        // only makes the server resend this entity's update tag to clients.
        setChanged();
        if (level != null && !level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    // -------------------------------------------------------------------------
    // Programming
    // -------------------------------------------------------------------------

    public void configure(int code, int color, Player player) {
        // Read before storedCode is overwritten, otherwise a first setup would look like
        // re-programming.
        boolean firstSetup = storedCode < 0;
        this.storedCode = code;
        this.cardColor  = color;
        syncToClient();

        if (level != null && !level.isClientSide()) {
            // First setup sends a ChannelSetPacket to the configuring player, only if it is a
            // server player, and plays the finish sound; later re-programming only plays the
            // confirm sound.
            if (firstSetup) {
                if (player instanceof ServerPlayer sp)
                    PacketDistributor.sendToPlayer(sp, new ChannelSetPacket());
                AllSoundEvents.SCHEMATICANNON_FINISH.playOnServer(level, worldPosition);
            } else {
                AllSoundEvents.CONFIRM.playOnServer(level, worldPosition);
            }
        }
    }

    // -------------------------------------------------------------------------
    // Access
    // -------------------------------------------------------------------------

    public boolean tryAccess(int code, int swipedColor, boolean front) {
        // The comparison runs on both sides, but color change, packets, timer and deny sound
        // happen only on the server.
        boolean granted = code == storedCode;
        if (level != null && !level.isClientSide()) {
            if (granted) {
                cardColor = swipedColor;
                syncToClient();
                // Tell clients to start the slide animation immediately
                double cx = worldPosition.getX() + 0.5, cy = worldPosition.getY() + 0.5, cz = worldPosition.getZ() + 0.5;
                // Reaches players within 32 blocks of the block centre; the null argument excludes
                // no player.
                PacketDistributor.sendToPlayersNear(
                        (ServerLevel) level, null, cx, cy, cz, 32,
                        new KeycardDoorSwipePacket(worldPosition, swipedColor, front)
                );
                // Ten ticks: serverTick brings it to 4 after six ticks (confirm plus beep) and to
                // -1 after eleven, when the hinge opens.
                pendingOpenTicks = 10; // 0.5 s delay before the hinge opens
            } else {
                AllSoundEvents.DENY.playOnServer(level, worldPosition);
            }
        }
        return granted;
    }

    // -------------------------------------------------------------------------
    // Tick
    // -------------------------------------------------------------------------

    public void serverTick() {
        if (level == null) return;

        // Count down the delay before the server's hinge opens
        if (pendingOpenTicks >= 0) {
            // Decrementing before the checks makes the -1 case reachable from 0, and it also ends
            // the countdown because the outer check fails from then on.
            pendingOpenTicks--;
            if (pendingOpenTicks == BEEP_TICKS) {
                // Set the confirm state and play the beep
                BlockState state = getBlockState();
                // If the block here is no longer a KeycardDoorBlock, the beep still plays but no
                // confirm state is set.
                if (state.getBlock() instanceof KeycardDoorBlock kdb)
                    kdb.setConfirm(level, state, worldPosition, true);
                // A null player sends the sound to everyone in range.
                level.playSound(null, worldPosition,
                        ModSounds.BEEP_KEYCARD_DOOR.get(),
                        SoundSource.BLOCKS, 1.0f, 1.0f);
            }
            // If the block was replaced, the countdown ends without opening and closeAtTick stays
            // unset, so no close follows.
            if (pendingOpenTicks < 0) {
                BlockState state = getBlockState();
                if (state.getBlock() instanceof KeycardDoorBlock kdb) {
                    kdb.setOpen(level, state, worldPosition, true);
                    // Example: opened at game time 1000, closing is due at 1100.
                    closeAtTick = level.getGameTime() + DOOR_OPEN_TICKS;
                }
            }
        }

        // Returns early when no close is armed or it is not yet due.
        if (closeAtTick < 0 || level.getGameTime() < closeAtTick) return;
        // Cleared before closing so the close runs only once.
        closeAtTick = -1;

        BlockState state = getBlockState();
        if (state.getBlock() instanceof KeycardDoorBlock kdb) {
            // Only the lower half acts; an entity in the upper half just drops its timer.
            if (state.getValue(KeycardDoorBlock.HALF) == DoubleBlockHalf.LOWER) {
                kdb.setOpen(level, state, worldPosition, false);
                // The state is read again because setOpen has just changed the block, so the
                // confirm change starts from the newly written state.
                kdb.setConfirm(level, level.getBlockState(worldPosition), worldPosition, false);
            }
        }
    }

    // -------------------------------------------------------------------------
    // Persistence
    // -------------------------------------------------------------------------

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("StoredCode",  storedCode);
        tag.putInt("CardColor",   cardColor);
        tag.putLong("CloseAtTick", closeAtTick);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Missing keys fall back to the same defaults the fields start with.
        storedCode  = tag.contains("StoredCode")  ? tag.getInt("StoredCode")   : -1;
        cardColor   = tag.contains("CardColor")   ? tag.getInt("CardColor")    : 0xFFFFFF;
        closeAtTick = tag.contains("CloseAtTick") ? tag.getLong("CloseAtTick") : -1;
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The client tag is the full saved data, so clients receive the code and close time as
        // well as the color.
        return saveWithoutMetadata(registries);
    }
}
