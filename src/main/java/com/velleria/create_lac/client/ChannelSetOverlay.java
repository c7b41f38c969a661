/*
 * Shows the translated "channel set" text in green, centred just below the screen middle, for 1200
 * ms after trigger. render must be called every GUI frame, and it ends the display itself once
 * time runs out.
 */
package com.velleria.create_lac.client;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class ChannelSetOverlay {
    private static final int DURATION = 1200;
    private static final int COLOR_GREEN = 0x55FF55;  // same as ChatFormatting.GREEN
    /**
     * A value of -1 means no message is showing.
     */
    private static long startTime = -1;

    public static void trigger() {
        startTime = Util.getMillis();
    }

    public static void render(GuiGraphics g) {
        if (startTime < 0) return;
        Minecraft mc = Minecraft.getInstance();
        // Having no player ends the display, so it can't reappear later from an old start time.
        if (mc.player == null) {
            startTime = -1;
            return;
        }
        long t = Util.getMillis() - startTime;
        if (t > DURATION) {
            startTime = -1;
            return;
        }

        String text = Component.translatable("create_lac.card_reader.channel_set").getString();
        // Centred horizontally and drawn 16 px below the vertical centre, with a shadow.
        int x = g.guiWidth() / 2 - mc.font.width(text) / 2;
        int y = g.guiHeight() / 2 + 16;
        g.drawString(mc.font, text, x, y, COLOR_GREEN, true);
    }
}
