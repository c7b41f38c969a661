// Stand-in for Minecraft's Level: the one integrated world's block states, block entities, redstone
// signals, neighbour updates, scheduled ticks, recorded sounds and entities. A client view shares the
// server world's storage but for the block entities: it keeps its own copies, made when it first meets a block entity
// (on a block update, or loaded from the server entity's update tag when it reads one it has not met), refreshed
// from the update packet on sendBlockUpdated, and dropped with the server's.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")),
                    ResourceLocation.withDefaultNamespace("overworld"));

    /** A sound played in the world, recorded instead of heard. */
    public record PlayedSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
                              float volume, float pitch) {}

    /** The world's contents, shared between the server world and its client view. */
    protected static final class Storage {
        public final Map<BlockPos, BlockState> states = new HashMap<>();
        public final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
        /** The client view's copies of the block entities. */
        public final Map<BlockPos, BlockEntity> clientBlockEntities = new HashMap<>();
        /** The client view, once there is one. */
        public Level client;
        public final List<Entity> entities = new ArrayList<>();
        public final List<PlayedSound> sounds = new ArrayList<>();
        public final List<ScheduledTick> scheduled = new ArrayList<>();
        public long gameTime;
    }

    /** A block tick due at a game time. */
    public record ScheduledTick(BlockPos pos, Block block, long due) {}

    protected final Storage storage;
    /** This side's block entities. */
    private final Map<BlockPos, BlockEntity> blockEntities;
    private final boolean clientSide;
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    public final List<Entity> entities;
    public final List<PlayedSound> sounds;

    protected Level() { this(new Storage(), false); }
    /** A client view of another level's world. */
    protected Level(Level shared) { this(shared.storage, true); }
    private Level(Storage storage, boolean clientSide) {
        this.storage = storage;
        this.clientSide = clientSide;
        this.isClientSide = clientSide;
        this.blockEntities = clientSide ? storage.clientBlockEntities : storage.blockEntities;
        if (clientSide) storage.client = this;
        this.entities = storage.entities;
        this.sounds = storage.sounds;
    }

    @Override public boolean isClientSide() { return clientSide; }
    @Override public long getGameTime() { return storage.gameTime; }
    public ResourceKey<Level> dimension() { return OVERWORLD; }
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }
    public MinecraftServer getServer() { return MinecraftServer.current(); }
    public List<? extends Player> players() { return MinecraftServer.current().getPlayerList().getPlayers(); }
    public boolean mayInteract(Player player, BlockPos pos) { return true; }

    @Override public BlockState getBlockState(BlockPos pos) {
        return storage.states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }
    @Override public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity be = storage.blockEntities.get(pos);
        if (be == null || be.isRemoved()) {
            if (clientSide) removeBlockEntity(pos);
            return null;
        }
        if (!clientSide) return be;
        BlockEntity copy = blockEntities.get(pos);
        if (copy == null) copy = newClientCopy(be, be.getUpdateTag(registryAccess()));
        copy.setBlockState(getBlockState(pos));
        return copy;
    }

    /** A new client copy of a server block entity, on the client level, loaded from an update tag if one is given. */
    private BlockEntity newClientCopy(BlockEntity server, CompoundTag tag) {
        Level client = storage.client;
        BlockEntity copy = server.getBlockState().newBlockEntity(server.getBlockPos());
        storage.clientBlockEntities.put(server.getBlockPos(), copy);
        copy.setLevel(client);
        if (tag != null) copy.handleUpdateTag(tag, client.registryAccess());
        copy.onLoad();
        return copy;
    }

    public void scheduleTick(BlockPos pos, Block block, int delay) {
        storage.scheduled.add(new ScheduledTick(pos.immutable(), block, getGameTime() + delay));
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }

    /**
     * Sets a state as the game does: the old block's onRemove, the block entity created (onLoad) or
     * kept, the new block's onPlace, then neighbour shape updates and neighbour notifications.
     */
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) storage.states.remove(pos);
        else storage.states.put(pos, state);
        boolean sameBlock = old.is(state.getBlock());
        // As in the game, every change runs onRemove; the blocks tell a mere state change apart.
        old.onRemove(this, pos, state, false);
        BlockEntity be = storage.blockEntities.get(pos);
        if (be != null && state.hasBlockEntity()) {
            be.setBlockState(state);
        } else if (state.hasBlockEntity() && getBlockState(pos) == state) {
            BlockEntity created = state.newBlockEntity(pos);
            if (created != null) setBlockEntity(created);
        }
        if (!sameBlock && getBlockState(pos) == state) state.onPlace(this, pos, old, false);
        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) updateNeighborsAt(pos, state.getBlock());
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0) updateNeighbourShapes(pos, state);
        return true;
    }

    private void updateNeighbourShapes(BlockPos pos, BlockState state) {
        for (Direction d : Direction.values()) {
            BlockPos n = pos.relative(d);
            BlockState ns = getBlockState(n);
            if (ns.isAir()) continue;
            BlockState updated = ns.updateShape(d.getOpposite(), state, this, n, pos);
            if (updated != ns) {
                if (updated.isAir()) destroyBlock(n, true);
                else setBlock(n, updated, Block.UPDATE_ALL);
            }
        }
    }

    public void setBlockEntity(BlockEntity be) {
        BlockEntity old = blockEntities.put(be.getBlockPos(), be);
        if (old != null && old != be) old.setRemoved();
        if (!clientSide && old != be) dropClientCopy(be.getBlockPos());
        be.setLevel(this);
        be.clearRemoved();
        be.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
        if (!clientSide) dropClientCopy(pos);
    }

    private void dropClientCopy(BlockPos pos) {
        BlockEntity copy = storage.clientBlockEntities.remove(pos);
        if (copy != null) copy.setRemoved();
    }

    public boolean removeBlock(BlockPos pos, boolean moving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public boolean destroyBlock(BlockPos pos, boolean drop) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (drop) Block.dropResources(state, this, pos, getBlockEntity(pos));
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** Sends the block entity's update packet to the client's copy, which a new block entity gets first. */
    public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState now, int flags) {
        if (clientSide || storage.client == null) return;
        BlockEntity be = getBlockEntity(pos);
        if (be == null) return;
        BlockEntity copy = storage.clientBlockEntities.get(pos);
        if (copy == null) copy = newClientCopy(be, null);
        ClientboundBlockEntityDataPacket packet = be.getUpdatePacket();
        if (packet != null) copy.onDataPacket(null, packet, registryAccess());
    }

    public void updateNeighborsAt(BlockPos pos, Block from) {
        for (Direction d : Direction.values()) neighborChanged(pos.relative(d), from, pos);
    }
    public void neighborChanged(BlockPos pos, Block from, BlockPos fromPos) {
        if (clientSide) return;
        getBlockState(pos).neighborChanged(this, pos, from, fromPos, false);
    }

    // Redstone: dir is the direction from the receiving block towards the emitter at pos.
    public int getSignal(BlockPos pos, Direction dir) {
        BlockState s = getBlockState(pos);
        int weak = s.getSignal(this, pos, dir);
        return s.isRedstoneConductor(this, pos) ? Math.max(weak, getDirectSignalTo(pos)) : weak;
    }
    public int getDirectSignal(BlockPos pos, Direction dir) { return getBlockState(pos).getDirectSignal(this, pos, dir); }
    public int getDirectSignalTo(BlockPos pos) {
        int best = 0;
        for (Direction d : Direction.values()) best = Math.max(best, getDirectSignal(pos.relative(d), d));
        return best;
    }
    public int getBestNeighborSignal(BlockPos pos) {
        int best = 0;
        for (Direction d : Direction.values()) best = Math.max(best, getSignal(pos.relative(d), d));
        return best;
    }
    public boolean hasNeighborSignal(BlockPos pos) { return getBestNeighborSignal(pos) > 0; }

    public boolean addFreshEntity(Entity entity) {
        storage.entities.add(entity);
        return true;
    }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }
    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        storage.sounds.add(new PlayedSound(player, x, y, z, sound, source, volume, pitch));
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}

    /** Casts the ray against the outline (or collision) shapes of the blocks it passes. */
    public BlockHitResult clip(ClipContext ctx) {
        Vec3 a = ctx.getFrom(), b = ctx.getTo();
        AABB span = new AABB(a, b).inflate(1);
        BlockHitResult best = null;
        for (Map.Entry<BlockPos, BlockState> e : storage.states.entrySet()) {
            BlockPos p = e.getKey();
            if (!span.intersects(new AABB(p))) continue;
            var shape = ctx.block == ClipContext.Block.COLLIDER
                    ? e.getValue().getCollisionShape(this, p) : e.getValue().getShape(this, p);
            BlockHitResult hit = shape.clip(a, b, p);
            if (hit != null && (best == null || hit.getLocation().distanceToSqr(a) < best.getLocation().distanceToSqr(a))) best = hit;
        }
        if (best != null) return best;
        Vec3 d = a.subtract(b);
        return BlockHitResult.miss(b, Direction.getNearest(d.x, d.y, d.z), BlockPos.containing(b.x, b.y, b.z));
    }
}
