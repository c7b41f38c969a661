/*
 * Keeps per-position swipe start times and tints. trigger starts or restarts a swipe, and the
 * renderers query progress and getColor each frame. Timing uses wall-clock milliseconds, and an
 * entry is removed lazily on the first progress call after it expires.
 */
package com.velleria.create_lac.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;

public class CardSwipeAnim {
    /**
     * Keys are stored immutable, so a caller's mutable BlockPos can't change them later.
     */
    private static final Map<BlockPos, Long> START = new HashMap<>();
    private static final Map<BlockPos, Integer> COLOR = new HashMap<>();

    public static void trigger(BlockPos pos, int color) {
        START.put(pos.immutable(), Util.getMillis());
        COLOR.put(pos.immutable(), color);
    }

    /** Returns the animation's tint, or the fallback when no animation is active. */
    public static int getColor(BlockPos pos, int fallback) {
        return COLOR.getOrDefault(pos, fallback);
    }

    /**
     * Returns smoothstep-eased progress in 0..1, or -1 when idle. Example: 4 ticks = 200 ms, and
     * at 100 ms t = 0.5 eases to 0.5.
     */
    public static float progress(BlockPos pos, int durationTicks) {
        Long start = START.get(pos);
        if (start == null) return -1f;
        long elapsedMs = Util.getMillis() - start;
        // Assumes 50 ms per tick.
        float durationMs = durationTicks * 50f;
        if (elapsedMs > durationMs) {
            START.remove(pos);
            COLOR.remove(pos);
            return -1f;
        }
        // The clamp keeps t in 0..1 even if elapsed time comes out negative.
        float t = Math.max(0f, Math.min(1f, elapsedMs / durationMs));
        // smoothstep — gentle start and end so the swipe lands softly
        return t * t * (3f - 2f * t);
    }
}
