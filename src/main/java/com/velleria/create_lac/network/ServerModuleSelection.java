package com.velleria.create_lac.network;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracks which module-layout index each player has selected.
 *
 * <p>Backed by a {@link ConcurrentHashMap} for thread-safe access.
 */
public final class ServerModuleSelection {

    private static final Map<UUID, Integer> SELECTED = new ConcurrentHashMap<>();

    public static int get(UUID player) {
        return SELECTED.getOrDefault(player, 0);
    }

    public static void set(UUID player, int layoutIdx) {
        SELECTED.put(player, layoutIdx);
    }

    private ServerModuleSelection() {}
}
