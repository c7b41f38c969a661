package com.velleria.create_lac.client;

import com.velleria.create_lac.block.ModuleAnchorLayouts;
import com.velleria.create_lac.network.ModuleLayoutSelectPacket;

/**
 * Client-side source of truth for the user's anchor selection.
 * Advanced locally by {@link #cycle(int)} (which also sends a packet
 * to the server).
 */
public final class ModuleAnchorSelection {

    /**
     * Selected layout index, kept in [0, LAYOUTS.length) by cycle.
     */
    private static int selected = 0;
    private static int previous = 0;
    /**
     * Time in milliseconds of the last cycle call; 0 until the first one.
     */
    private static long changedAt = 0;

    private ModuleAnchorSelection() {
    }

    public static int get() {
        return selected;
    }

    public static int previous() {
        return previous;
    }

    public static long changedAt() {
        return changedAt;
    }

    /**
     * Advances the selection and sends a
     * {@link ModuleLayoutSelectPacket} to the server.
     *
     * @param direction +1 = next layout, -1 = previous layout
     */
    public static void cycle(int direction) {
        int count = ModuleAnchorLayouts.LAYOUTS.length;
        previous  = selected;
        // floorMod wraps negative steps: selected 0, direction -1 and count 4 give 3. A count of 0
        // would throw.
        selected  = Math.floorMod(selected + direction, count);
        changedAt = net.minecraft.Util.getMillis();
        net.neoforged.neoforge.network.PacketDistributor.sendToServer(
                new ModuleLayoutSelectPacket(selected));
    }
}
