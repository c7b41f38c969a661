// Stand-in for Create's RedstoneLinkBlockEntity: a link's frequency pair and its network
// membership (server side). transmit() sends a strength; a receiver keeps the strength the
// network gives it and, on its tick, updates POWERED and the blocks around.
package com.simibubi.create.content.redstone.link;

import java.util.List;

import com.simibubi.create.Create;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler.Frequency;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class RedstoneLinkBlockEntity extends SmartBlockEntity implements IRedstoneLinkable {

    private Couple<Frequency> frequency = Couple.create(Frequency.EMPTY, Frequency.EMPTY);
    private int transmittedSignal;
    private int receivedSignal;
    private boolean receivedSignalChanged;
    private boolean firstTick = true;

    public RedstoneLinkBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * Create adds a LinkBehaviour here to hold the frequency slots and the network membership,
     * while this stub adds no behaviour and keeps both on the entity itself.
     */
    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {}

    /** Sets one side of the frequency pair (first or second slot) and moves to that network. */
    public void setFrequency(boolean first, ItemStack stack) {
        boolean server = level != null && !level.isClientSide();
        if (server)
            Create.REDSTONE_LINK_NETWORK_HANDLER.removeFromNetwork(level, this);
        Frequency f = Frequency.of(stack);
        frequency = first ? Couple.create(f, frequency.getSecond()) : Couple.create(frequency.getFirst(), f);
        setChanged();
        sendData();
        if (server)
            Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(level, this);
    }

    public void transmit(int strength) {
        if (transmittedSignal == strength)
            return;
        transmittedSignal = strength;
        if (level != null && !level.isClientSide())
            Create.REDSTONE_LINK_NETWORK_HANDLER.updateNetworkOf(level, this);
    }

    public int getReceivedSignal() {
        return receivedSignal;
    }

    private BlockState currentState() {
        return level != null ? level.getBlockState(worldPosition) : getBlockState();
    }

    private boolean isReceiver() {
        BlockState state = currentState();
        return state.hasProperty(RedstoneLinkBlock.RECEIVER) && state.getValue(RedstoneLinkBlock.RECEIVER);
    }

    @Override
    public void tick() {
        super.tick();
        if (level == null || level.isClientSide())
            return;
        BlockState state = currentState();
        if (!(state.getBlock() instanceof RedstoneLinkBlock block))
            return;
        if (firstTick) {
            firstTick = false;
            block.updateTransmittedSignal(state, level, worldPosition);
        }
        if (!isReceiver() || !receivedSignalChanged)
            return;
        receivedSignalChanged = false;
        boolean powered = receivedSignal > 0;
        if (state.getValue(RedstoneLinkBlock.POWERED) != powered) {
            state = state.setValue(RedstoneLinkBlock.POWERED, powered);
            level.setBlock(worldPosition, state, Block.UPDATE_CLIENTS);
        }
        updateSelfAndAttached(state);
    }

    /** Neighbour updates around the link and around the block it is attached to. */
    public void updateSelfAndAttached(BlockState state) {
        Block block = state.getBlock();
        level.updateNeighborsAt(worldPosition, block);
        level.updateNeighborsAt(worldPosition.relative(state.getValue(DirectionalBlock.FACING).getOpposite()), block);
    }

    /** After the block switched between transmitter and receiver. */
    void onModeChanged() {
        transmittedSignal = 0;
        receivedSignal = 0;
        receivedSignalChanged = false;
        Create.REDSTONE_LINK_NETWORK_HANDLER.updateNetworkOf(level, this);
        updateSelfAndAttached(currentState());
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (level != null && !level.isClientSide())
            Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(level, this);
    }

    @Override
    public void invalidate() {
        if (level != null && !level.isClientSide())
            Create.REDSTONE_LINK_NETWORK_HANDLER.removeFromNetwork(level, this);
        super.invalidate();
    }

    // IRedstoneLinkable

    @Override
    public int getTransmittedStrength() {
        return isReceiver() ? 0 : transmittedSignal;
    }

    @Override
    public void setReceivedStrength(int power) {
        if (receivedSignal == power)
            return;
        receivedSignal = power;
        receivedSignalChanged = true;
    }

    @Override
    public int getReceivedStrength() {
        return receivedSignal;
    }

    @Override
    public boolean isListening() {
        return isReceiver();
    }

    @Override
    public boolean isAlive() {
        return level != null && !isRemoved();
    }

    @Override
    public Couple<Frequency> getNetworkKey() {
        return frequency;
    }

    @Override
    public BlockPos getLocation() {
        return worldPosition;
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.put("FrequencyFirst", frequency.getFirst().getStack().saveOptional(registries));
        tag.put("FrequencyLast", frequency.getSecond().getStack().saveOptional(registries));
        if (!clientPacket) {
            tag.putInt("Transmit", transmittedSignal);
            tag.putInt("Receive", receivedSignal);
        }
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        frequency = Couple.create(
            Frequency.of(ItemStack.parseOptional(registries, tag.getCompound("FrequencyFirst"))),
            Frequency.of(ItemStack.parseOptional(registries, tag.getCompound("FrequencyLast"))));
        if (!clientPacket) {
            transmittedSignal = tag.getInt("Transmit");
            receivedSignal = tag.getInt("Receive");
        }
    }
}
