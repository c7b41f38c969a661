/*
 * Opens a 200 ms wall-clock window after trigger, during which isHiding returns true.
 */
package com.velleria.create_lac.client;

import net.minecraft.Util;

public class HeldCardHide {
    private static long until = -1;

    public static void trigger() {
        until = Util.getMillis() + 200;
    }

    public static boolean isHiding() {
        return until >= 0 && Util.getMillis() < until;
    }
}
