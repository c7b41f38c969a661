/*
 * Softens a raw 0xRRGGBB color by mixing it toward white or black, or returns it unchanged in RAW
 * mode. The mode is fixed to WHITE.
 */
package com.velleria.create_lac.client;

import net.minecraft.world.item.DyeColor;

public class BoardFaceBlendTuning {
    public enum Mode { WHITE, BLACK, RAW }

    public static final Mode mode = Mode.WHITE;
    public static final float opacity = 0.65f;
    public static final float blackOpacity = 0.81f;

    public static int blend(int raw) {
        if (mode == Mode.RAW) return raw;
        // Black dye's text color gets the higher opacity, 0.81, so it keeps more of its own color;
        // every other color uses 0.65.
        float op = raw == (DyeColor.BLACK.getTextColor() & 0x00FFFFFF)
            ? blackOpacity : opacity;
        int r = (raw >> 16) & 0xFF;
        int g = (raw >> 8) & 0xFF;
        int b = raw & 0xFF;
        // Example in WHITE mode at 0.65: red 0xFF0000 keeps r = 255, while g and b become 255 ×
        // 0.35 = 89, giving 0xFF5959. The result has no alpha bits.
        int t = mode == Mode.WHITE ? 255 : 0;
        int rr = clamp((int) (r * op + t * (1f - op)));
        int rg = clamp((int) (g * op + t * (1f - op)));
        int rb = clamp((int) (b * op + t * (1f - op)));
        return (rr << 16) | (rg << 8) | rb;
    }

    private static int clamp(int v) { return Math.max(0, Math.min(255, v)); }
}
