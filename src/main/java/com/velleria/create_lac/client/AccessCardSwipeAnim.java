/*
 * Tracks running card swipe animations on the client, keyed by block position, with a start time
 * in wall-clock milliseconds, a color and a side. trigger starts or restarts an animation.
 * progress converts the elapsed time into an eased value from 0 to 1, and it removes all three
 * entries once the animation expires, which is the only place entries are removed.
 */
package com.velleria.create_lac.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;

public class AccessCardSwipeAnim {
    private static final Map<BlockPos, Long> START = new HashMap<>();
    private static final Map<BlockPos, Integer> COLOR = new HashMap<>();
    private static final Map<BlockPos, Boolean> FRONT = new HashMap<>();

    public static void trigger(BlockPos pos, int color, boolean front) {
        // Immutable copies are stored as keys, so a mutable position passed in cannot later change
        // a map key.
        START.put(pos.immutable(), Util.getMillis());
        COLOR.put(pos.immutable(), color);
        FRONT.put(pos.immutable(), front);
    }

    public static int getColor(BlockPos pos, int fallback) {
        return COLOR.getOrDefault(pos, fallback);
    }

    public static boolean isFront(BlockPos pos, boolean fallback) {
        return FRONT.getOrDefault(pos, fallback);
    }

    /**
     * One tick is counted as 50 ms. With insertTicks 6, raw reaches 1 at 300 ms; at 75 ms raw is
     * 0.25 and the eased value is 0.15625. The method returns -1 when no animation exists or once
     * the elapsed time passes totalTicks.
     */
    public static float progress(BlockPos pos, int insertTicks, int totalTicks) {
        Long s = START.get(pos);
        if (s == null) return -1f;
        long elapsedMs = Util.getMillis() - s;
        float totalMs = totalTicks * 50f;
        if (elapsedMs > totalMs) {
            START.remove(pos); COLOR.remove(pos); FRONT.remove(pos); return -1f;
        }
        float insertMs = insertTicks * 50f;
        float raw = Math.max(0f, Math.min(1f, elapsedMs / insertMs));
        // smoothstep easing
        return raw * raw * (3f - 2f * raw);
    }
}
