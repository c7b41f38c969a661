package com.velleria.create_lac.block;

import java.util.Map;

import net.minecraft.world.item.DyeColor;

/**
 * Dye palette of the modular button (standalone and on a module anchor). Brighter than the dyes'
 * firework colours, since the colour tints a lit button face.
 */
public final class ModularButtonColors {

    private ModularButtonColors() {}

    /**
     * Keyed by dye. Map.ofEntries gives no iteration order, so read it by key only. White is left
     * out: it falls back to pure white, the undyed colour.
     */
    private static final Map<DyeColor, Integer> PALETTE = Map.ofEntries(
            Map.entry(DyeColor.ORANGE,     0xFF8C1A),
            Map.entry(DyeColor.MAGENTA,    0xE04FD6),
            Map.entry(DyeColor.LIGHT_BLUE, 0x5AC8FF),
            Map.entry(DyeColor.YELLOW,     0xFFE033),
            Map.entry(DyeColor.LIME,       0x7FE52E),
            Map.entry(DyeColor.PINK,       0xFF8FB8),
            Map.entry(DyeColor.GRAY,       0x6E7478),
            Map.entry(DyeColor.LIGHT_GRAY, 0xB4B9BC),
            Map.entry(DyeColor.CYAN,       0x1FC7C7),
            Map.entry(DyeColor.PURPLE,     0x9B45E0),
            Map.entry(DyeColor.BLUE,       0x3F5CFF),
            Map.entry(DyeColor.BROWN,      0x9A5E34),
            Map.entry(DyeColor.GREEN,      0x4CA82C),
            Map.entry(DyeColor.RED,        0xF03030),
            Map.entry(DyeColor.BLACK,      0x2A2A2E)
    );

    /** 0xRRGGBB for the dye. */
    public static int rgbFor(DyeColor dye) {
        return PALETTE.getOrDefault(dye, 0xFFFFFF);
    }
}
