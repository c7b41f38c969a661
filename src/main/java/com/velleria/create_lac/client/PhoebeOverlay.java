/*
 * Plays a short image pop-in at a screen edge or corner after trigger() picks one of eight spots
 * and records the start time. On each render call the image slides in over the first quarter of
 * the duration, holds, and slides back out over the last quarter, then resets to idle. A start
 * time of -1 marks idle, and it is also cleared when there is no player.
 */
package com.velleria.create_lac.client;

import com.mojang.math.Axis;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class PhoebeOverlay {

    private static final ResourceLocation TEX = ResourceLocation.fromNamespaceAndPath(
        "create_lac", "textures/gui/container/timer/slot_highlight_2.png");

    /**
     * Source texture size in pixels, used for the aspect ratio and as the full UV region.
     */
    private static final int IW = 500;
    private static final int IH = 707;

    private static final int DURATION = 1300;
    /**
     * Fraction of the image height visible at the peak of the animation.
     */
    private static final float PEEK = 0.8f;

    private static long startTime = -1;
    private static int spot = 0;

    public static void trigger() {
        // Math.random() is below 1, so the spot is an integer from 0 to 7; 0 uses the default
        // bottom-centre case.
        spot = (int) (Math.random() * 8);
        startTime = Util.getMillis();
    }

    public static void render(GuiGraphics g) {
        if (startTime < 0) return;
        if (Minecraft.getInstance().player == null) { startTime = -1; return; }

        long t = Util.getMillis() - startTime;
        if (t > DURATION) { startTime = -1; return; }

        float p = t / (float) DURATION;
        float emerge;
        // Piecewise progress: with the 1300 ms duration, the image rises for 325 ms, holds until
        // 975 ms, then falls back.
        if (p < 0.25f) emerge = p / 0.25f;
        else if (p < 0.75f) emerge = 1f;
        else emerge = 1f - ((p - 0.75f) / 0.25f);

        float visible = emerge * PEEK;

        int sw = g.guiWidth();
        int sh = g.guiHeight();
        float drawH = sh * 0.5f;
        // The image is half the screen height tall, with width from the 500:707 aspect; at 480 px
        // height it is 240 px tall and about 170 px wide.
        float drawW = drawH * IW / (float) IH;

        float d = 0.70710678f;
        float ax, ay, dx, dy, angle;
        // Each case sets an edge anchor, a unit direction pointing into the screen (diagonals use
        // 1/sqrt 2), and a rotation in 45-degree steps matching that direction.
        switch (spot) {
            case 1:
                ax = sw / 2f; ay = 0; dx = 0; dy = 1; angle = 180;
                break;
            case 2:
                ax = 0; ay = sh / 2f; dx = 1; dy = 0; angle = 90;
                break;
            case 3:
                ax = sw; ay = sh / 2f; dx = -1; dy = 0; angle = 270;
                break;
            case 4:
                ax = 0; ay = sh; dx = d; dy = -d; angle = 45;
                break;
            case 5:
                ax = sw; ay = sh; dx = -d; dy = -d; angle = 315;
                break;
            case 6:
                ax = 0; ay = 0; dx = d; dy = d; angle = 135;
                break;
            case 7:
                ax = sw; ay = 0; dx = -d; dy = d; angle = 225;
                break;
            default:
                ax = sw / 2f; ay = sh; dx = 0; dy = -1; angle = 0;
                break;
        }

        // At visible 0 the centre sits half an image height outside the anchor, fully hidden; at
        // the 0.8 peak it sits 0.3 of the height inside, so 80% shows: 72 px for a 240 px image.
        float pen = (visible - 0.5f) * drawH;
        float cx = ax + dx * pen;
        float cy = ay + dy * pen;

        g.pose().pushPose();
        // A z of 400 places the image in front of other GUI elements drawn at lower depth.
        g.pose().translate(cx, cy, 400);
        g.pose().mulPose(Axis.ZP.rotationDegrees(angle));
        g.blit(TEX, Math.round(-drawW / 2f), Math.round(-drawH / 2f), Math.round(drawW),
               Math.round(drawH), 0, 0, IW, IH, IW, IH);
        g.pose().popPose();
    }
}
