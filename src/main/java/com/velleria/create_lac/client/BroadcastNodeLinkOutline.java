/*
 * Client-side per-tick driver for the outlines shown while a broadcast node is being linked. A
 * selection exists when BroadcastNodeLinkClient.current() is non-null, and it lasts only while the
 * local player holds a wrench in either hand and the selected block is still a BroadcastNodeBlock.
 * While it lasts, a red checkered box follows the aimed block if the node has room for another
 * connection, and each existing connection target gets its own box. shownConnections remembers
 * which target boxes are registered with the Outliner, so boxes for targets that vanished can be
 * removed.
 */
package com.velleria.create_lac.client;

import com.velleria.create_lac.block.BroadcastNodeBlock;
import com.velleria.create_lac.block.BroadcastNodeBlockEntity;
import com.simibubi.create.AllSpecialTextures;

import java.util.HashSet;
import java.util.Set;

import net.createmod.catnip.outliner.Outliner;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class BroadcastNodeLinkOutline {

    /**
     * Outliner key for the aim box. It is a private object, so it can never equal a BlockPos key
     * used for a connection outline.
     */
    private static final Object AIM_KEY = new Object();
    private static final int COLOR = 0xFF3333;

    /**
     * Connection targets whose boxes are registered with the Outliner, keyed by the target
     * position itself; the set is replaced every tick.
     */
    private static Set<BlockPos> shownConnections = new HashSet<>();

    public static void onClientPlayerTick(PlayerTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // The event fires for every player entity on the client; only the local player drives the
        // outlines.
        if (event.getEntity() != mc.player || mc.player == null) return;

        BlockPos broadcastPos = BroadcastNodeLinkClient.current();
        if (broadcastPos == null) {
            clearConnectionOutlines();
            return;
        }

        // Letting go of the wrench ends link mode: the selection itself is cleared, not just the
        // drawing.
        if (!BroadcastNodeBlock.isWrench(mc.player.getMainHandItem())
                && !BroadcastNodeBlock.isWrench(mc.player.getOffhandItem())) {
            BroadcastNodeLinkClient.clear();
            Outliner.getInstance().remove(AIM_KEY);
            clearConnectionOutlines();
            return;
        }

        // If the selected node was broken or the level is gone, link mode ends the same way.
        if (mc.level == null || !(mc.level.getBlockState(broadcastPos).getBlock() instanceof BroadcastNodeBlock)) {
            BroadcastNodeLinkClient.clear();
            Outliner.getInstance().remove(AIM_KEY);
            clearConnectionOutlines();
            return;
        }

        // A matching block without its block entity is treated as having zero connections, so
        // aiming still works but no target boxes are drawn.
        BroadcastNodeBlockEntity node = mc.level.getBlockEntity(broadcastPos) instanceof BroadcastNodeBlockEntity n ? n : null;
        int connectionCount = node != null ? node.getConnections().size() : 0;

        // Aim outline only while the node still has room for another connection
        if (connectionCount < BroadcastNodeBlockEntity.MAX_CONNECTIONS
                && mc.hitResult instanceof BlockHitResult hit
                && hit.getType() == HitResult.Type.BLOCK
                && !hit.getBlockPos().equals(broadcastPos)) {
            showOutline(AIM_KEY, hit.getBlockPos());
        } else {
            Outliner.getInstance().remove(AIM_KEY);
        }

        // Connection outlines
        Set<BlockPos> currentTargets = new HashSet<>();
        if (node != null) {
            for (BroadcastNodeBlockEntity.Connection c : node.getConnections()) {
                currentTargets.add(c.target());
                // Calling showAABB every tick with the same key refreshes one box per target
                // rather than stacking new ones.
                showOutline(c.target(), c.target());
            }
        }
        // Example: shown {A, B}, current {B, C} → only A's box is removed; B is refreshed and C
        // was just added.
        for (BlockPos stale : shownConnections) {
            if (!currentTargets.contains(stale)) {
                Outliner.getInstance().remove(stale);
            }
        }
        shownConnections = currentTargets;
    }

    private static void showOutline(Object key, BlockPos pos) {
        // Growing the box by 0.002 keeps the outline just outside the block faces so it doesn't
        // flicker against them.
        AABB box = new AABB(pos).inflate(0.002);
        Outliner.getInstance().showAABB(key, box)
                .colored(COLOR)
                .withFaceTextures(AllSpecialTextures.HIGHLIGHT_CHECKERED, AllSpecialTextures.HIGHLIGHT_CHECKERED)
                .disableLineNormals()
                .lineWidth(3f / 32f);
    }

    private static void clearConnectionOutlines() {
        if (shownConnections.isEmpty()) return;
        for (BlockPos pos : shownConnections) {
            Outliner.getInstance().remove(pos);
        }
        shownConnections = new HashSet<>();
    }
}
