package com.velleria.create_lac.block;

import com.velleria.create_lac.register.ModBlockEntityTypes;
import com.velleria.create_lac.register.ModBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds the node's links. It places and removes emitter blocks and keeps their POWER equal to the
 * node's current output.
 */
public class BroadcastNodeBlockEntity extends LampBlockEntity {

    public static final int MAX_CONNECTIONS = 3;
    /** Max straight-line distance (blocks) between the node and any of its targets. */
    public static final int MAX_RANGE = 12;

    /** One downstream link: target block pos, hit face, the emitter pos we placed, and the target's block id. */
    public record Connection(BlockPos target, Direction hitFace, BlockPos emitterPos, net.minecraft.resources.ResourceLocation targetBlock) {}

    private final List<Connection> connections = new ArrayList<>();
    /**
     * The counter is not saved, so validation timing restarts after each load.
     */
    private int tickCounter = 0;

    public BroadcastNodeBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntityTypes.BROADCAST_NODE.get(), pos, state);
    }

    /**
     * This returns the live list. Callers that drop links while iterating must copy it first.
     */
    public List<Connection> getConnections() { return connections; }

    @Override
    public net.minecraft.network.chat.Component getDisplayName() {
        return net.minecraft.network.chat.Component.translatable("screen.create_lac.broadcast_node.title");
    }

    // ---- Linking mode ----

    /** Toggle linking mode for the interacting player. Returns the NEW linking state. */
    public boolean toggleLinking(net.minecraft.world.entity.player.Player player) {
        java.util.UUID id = player.getUUID();
        // If the player was linking from another node, this switches them to this node instead of
        // clearing.
        boolean wasLinking = worldPosition.equals(BroadcastNodeLinkState.linkingNodeOf(id));
        if (wasLinking) {
            BroadcastNodeLinkState.clearLinking(id);
            return false;
        } else {
            BroadcastNodeLinkState.setLinking(id, worldPosition);
            return true;
        }
    }

    // ---- Connection management ----

    /**
     * Toggle the connection to a clicked target block. Enforces MAX_CONNECTIONS and
     * MAX_RANGE. Clicking the SAME block again disconnects it (breaking its emitter).
     * Returns true if state changed.
     */
    public boolean toggleConnection(BlockPos target, net.minecraft.core.Direction hitFace) {
        if (level == null || level.isClientSide()) return false;

        // Toggle off if already connected to this exact target.
        for (Connection c : connections) {
            // The toggle-off check runs before the limit checks, so a full node can still remove
            // links.
            if (c.target().equals(target)) {
                removeConnection(c);
                return true;
            }
        }

        if (connections.size() >= MAX_CONNECTIONS) return false;
        // Range is measured to the target, not the emitter. For example, offset (12, 0, 1) gives
        // distSqr 145, which exceeds 144 and is rejected.
        if (worldPosition.distSqr(target) > MAX_RANGE * MAX_RANGE) return false;

        // The emitter goes in the air block adjacent to the clicked face.
        BlockPos emitterPos = target.relative(hitFace);
        // Only air can be replaced, so an emitter never overwrites an existing block.
        if (!level.getBlockState(emitterPos).isAir()) return false;

        // Place the emitter carrying our current power (so it lights dependents right away).
        level.setBlock(emitterPos,
            ModBlocks.BROADCAST_EMITTER.get().defaultBlockState()
                .setValue(BroadcastEmitterBlock.FACING, hitFace)
                .setValue(BroadcastEmitterBlock.POWER, currentPower()),
            Block.UPDATE_ALL);

        // The target's block id is stored so serverTick can detect the target being replaced.
        net.minecraft.resources.ResourceLocation targetBlockId =
            net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(level.getBlockState(target).getBlock());
        connections.add(new Connection(target.immutable(), hitFace, emitterPos.immutable(), targetBlockId));
        // Register in the reverse map so breaking the target can find us.
        BroadcastNodeLinkState.addConnection(level, target, worldPosition);
        level.updateNeighborsAt(emitterPos, ModBlocks.BROADCAST_EMITTER.get());
        // The target relays the emitter's strong power, so its neighbours are told too.
        level.updateNeighborsAt(target, ModBlocks.BROADCAST_EMITTER.get());
        setChanged();
        sendData();
        syncConnectionsCount();
        return true;
    }

    /**
     * Drop the connection to the given target: break its emitter and remove it from the list.
     */
    public void dropConnectionTo(BlockPos target) {
        for (Connection c : java.util.List.copyOf(connections)) {
            if (c.target().equals(target)) {
                removeConnection(c);
                return;
            }
        }
    }

    private void removeConnection(Connection c) {
        connections.remove(c);
        if (level != null) {
            BroadcastNodeLinkState.removeConnection(level, c.target(), worldPosition);
            // Break the emitter block (only if it's still ours).
            if (level.getBlockState(c.emitterPos()).is(ModBlocks.BROADCAST_EMITTER.get())) {
                level.setBlock(c.emitterPos(), net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                level.updateNeighborsAt(c.emitterPos(), ModBlocks.BROADCAST_EMITTER.get());
                level.updateNeighborsAt(c.target(), ModBlocks.BROADCAST_EMITTER.get());
            }
        }
        setChanged();
        sendData();
        syncConnectionsCount();
    }

    // ---- Power propagation ----

    private int currentPower() {
        // Frequency power counts only when a frequency is set, and it is clamped to 0..15. The
        // stronger of that and direct redstone wins.
        int freq = hasFrequencySet() ? Math.max(0, Math.min(15, getReceivedStrength())) : 0;
        int direct = level != null ? level.getBestNeighborSignal(worldPosition) : 0;
        int raw = Math.max(freq, direct);
        // Inverted node emits 15 when unpowered and 0 otherwise.
        BlockState state = getBlockState();
        boolean inverted = state.hasProperty(BroadcastNodeBlock.INVERTED) && state.getValue(BroadcastNodeBlock.INVERTED);
        // Inversion turns any raw power above 0 into 0, and 0 into 15.
        return inverted ? (raw > 0 ? 0 : 15) : raw;
    }

    @Override
    public void setReceivedStrength(int power) {
        super.setReceivedStrength(power);
        pushPower();
    }

    public void updateFromNeighbors() {
        pushPower();
    }

    private void pushPower() {
        if (level == null || level.isClientSide() || connections.isEmpty()) return;
        int power = currentPower();
        for (Connection c : connections) {
            BlockState emitterState = level.getBlockState(c.emitterPos());
            if (!emitterState.is(ModBlocks.BROADCAST_EMITTER.get())) continue;
            // Unchanged emitters are skipped to avoid redundant block and neighbour updates.
            if (emitterState.getValue(BroadcastEmitterBlock.POWER) == power) continue;
            level.setBlock(c.emitterPos(), emitterState.setValue(BroadcastEmitterBlock.POWER, power), Block.UPDATE_ALL);
            level.updateNeighborsAt(c.emitterPos(), ModBlocks.BROADCAST_EMITTER.get());
            level.updateNeighborsAt(c.target(), ModBlocks.BROADCAST_EMITTER.get());
        }
    }

    /** Keep the visual connection count on the block state in sync with the list. */
    private void syncConnectionsCount() {
        if (level == null || level.isClientSide()) return;
        BlockState state = level.getBlockState(worldPosition);
        int count = Math.min(MAX_CONNECTIONS, connections.size());
        if (state.hasProperty(BroadcastNodeBlock.CONNECTIONS) &&
                state.getValue(BroadcastNodeBlock.CONNECTIONS) != count) {
            // Flag 2 syncs the new state to clients without a neighbour update.
            level.setBlock(worldPosition, state.setValue(BroadcastNodeBlock.CONNECTIONS, count), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (level != null && !level.isClientSide()) {
            // Restore reverse-map entries, which are not saved themselves.
            for (Connection c : connections) {
                BroadcastNodeLinkState.addConnection(level, c.target(), worldPosition);
            }
        }
        // Re-pushes power on load, so emitters match inputs that changed while the chunk was
        // unloaded.
        pushPower();
        syncConnectionsCount();
    }

    // ---- Server tick: periodic validation of emitters and targets ----

    public void serverTick() {
        if (level == null || level.isClientSide() || connections.isEmpty()) return;
        // Validation runs on every 20th call. The counter only advances while links exist.
        if (++tickCounter < 20) return;
        tickCounter = 0;

        // The list is copied because removeConnection edits the live list.
        for (Connection c : java.util.List.copyOf(connections)) {
            Block targetNow = level.getBlockState(c.target()).getBlock();
            // A link is dropped when its emitter is gone or the target's block id differs from the
            // id recorded at link time.
            boolean ok = level.getBlockState(c.emitterPos()).is(ModBlocks.BROADCAST_EMITTER.get())
                && net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(targetNow).equals(c.targetBlock());
            if (!ok) {
                removeConnection(c);
            }
        }
    }

    // ---- NBT ----

    @Override
    protected void write(CompoundTag tag, net.minecraft.core.HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        net.minecraft.nbt.ListTag list = new net.minecraft.nbt.ListTag();
        for (Connection c : connections) {
            CompoundTag entry = new CompoundTag();
            entry.putLong("Target", c.target().asLong());
            entry.putString("Face", c.hitFace().getName());
            entry.putLong("Emitter", c.emitterPos().asLong());
            entry.putString("TargetBlock", c.targetBlock().toString());
            list.add(entry);
        }
        tag.put("Connections", list);
    }

    @Override
    protected void read(CompoundTag tag, net.minecraft.core.HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        connections.clear();
        if (tag.contains("Connections")) {
            net.minecraft.nbt.ListTag list = tag.getList("Connections", net.minecraft.nbt.Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag entry = list.getCompound(i);
                BlockPos target = BlockPos.of(entry.getLong("Target"));
                // An entry without TargetBlock gets the air id. The next validation then drops the
                // link unless the target is air.
                net.minecraft.resources.ResourceLocation targetBlock = entry.contains("TargetBlock")
                    ? net.minecraft.resources.ResourceLocation.parse(entry.getString("TargetBlock"))
                    : net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(net.minecraft.world.level.block.Blocks.AIR);
                connections.add(new Connection(
                    target,
                    net.minecraft.core.Direction.byName(entry.getString("Face")),
                    BlockPos.of(entry.getLong("Emitter")),
                    targetBlock
                ));
            }
        }
    }
}
