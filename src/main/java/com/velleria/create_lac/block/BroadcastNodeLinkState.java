package com.velleria.create_lac.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * Server-side state for Broadcast Node linking mode and the reverse lookup from
 * target blocks to the nodes connected to them.
 */
public class BroadcastNodeLinkState {

    /** Player UUID -> the Broadcast Node block pos they're currently linking FROM. */
    private static final Map<UUID, BlockPos> LINKING = new HashMap<>();

    /** Per dimension: target block pos -> list of node block positions that connect to it. */
    private static final Map<ResourceKey<Level>, Map<BlockPos, List<BlockPos>>> TARGET_TO_NODES = new HashMap<>();

    // --- Linking mode ---

    public static void setLinking(UUID player, BlockPos nodePos) {
        // The pos is stored immutable, so a mutable pos passed in cannot change the entry later.
        LINKING.put(player, nodePos.immutable());
    }

    public static void clearLinking(UUID player) {
        LINKING.remove(player);
    }

    /** The node pos this player is currently linking from, or null if not in linking mode. */
    public static BlockPos linkingNodeOf(UUID player) {
        return LINKING.get(player);
    }

    /** Remove any player linking mode targeted at this node (on node break). */
    public static void clearLinkingTo(BlockPos nodePos) {
        // This matches by pos only, ignoring dimension. It clears every player linking from that
        // position.
        LINKING.values().removeIf(nodePos::equals);
    }

    // --- Reverse map (target -> nodes), used to find affected nodes on block break ---

    public static void addConnection(Level level, BlockPos target, BlockPos node) {
        // The nested map and list are created on first use. Entries are appended without checking
        // for duplicates.
        TARGET_TO_NODES.computeIfAbsent(level.dimension(), k -> new HashMap<>())
            .computeIfAbsent(target.immutable(), k -> new ArrayList<>())
            .add(node.immutable());
    }

    public static void removeConnection(Level level, BlockPos target, BlockPos node) {
        Map<BlockPos, List<BlockPos>> byTarget = TARGET_TO_NODES.get(level.dimension());
        if (byTarget == null) return;
        List<BlockPos> nodes = byTarget.get(target);
        if (nodes == null) return;
        // Empty lists are removed, so nodesTargeting and later lookups see no entry for that
        // target.
        nodes.remove(node);
        if (nodes.isEmpty()) byTarget.remove(target);
    }

    /** All node positions connected TO this target, for break propagation. */
    public static List<BlockPos> nodesTargeting(Level level, BlockPos target) {
        Map<BlockPos, List<BlockPos>> byTarget = TARGET_TO_NODES.get(level.dimension());
        if (byTarget == null) return java.util.List.of();
        // A copy is returned, so callers can drop links (which edits this list) while iterating.
        return java.util.List.copyOf(byTarget.getOrDefault(target, java.util.List.of()));
    }

    private BroadcastNodeLinkState() {}
}
