/*
 * Holds on the client at most one node position that is currently selected for linking.
 */
package com.velleria.create_lac.client;

import net.minecraft.core.BlockPos;

public class BroadcastNodeLinkClient {
    private static BlockPos linking = null;

    public static void toggle(BlockPos nodePos) {
        // Toggling the selected position again clears it, and any other position replaces it;
        // equals also handles a null current value.
        linking = nodePos.equals(linking) ? null : nodePos.immutable();
    }

    public static void clear() { linking = null; }

    public static BlockPos current() { return linking; }

    private BroadcastNodeLinkClient() {}
}
