package com.velleria.create_lac.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.DyedItemColor;

/**
 * Single source of truth for how an access card stores its state.
 *
 * A card has TWO independent properties:
 *  - Code: stored as a {@link CustomData} NBT tag {@code Code}. Absent means the
 *    card is blank.
 *  - Color: stored in the vanilla {@link DataComponents#DYED_COLOR} component.
 *    Defaults to white if unset.
 */
public class CardHelper {

    /** White — used when a card has not been dyed. */
    public static final int DEFAULT_COLOR = 0xFFFFFF;

    private CardHelper() {
    }

    /** True if this card has never been coded (no {@code Code} tag). */
    public static boolean isBlank(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // Only the key's presence counts, so a card coded with 0 is not blank.
        return data == null || !data.contains("Code");
    }

    /** @return the card's access code, or -1 if it is blank. */
    public static int getCode(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null || !data.contains("Code")) {
            // A card encoded with code -1 reads the same as a blank one here; use isBlank to tell
            // them apart.
            return -1;
        }
        // getInt yields 0 if the Code entry is not an int.
        return data.copyTag().getInt("Code");
    }

    /** @return the card's DYED_COLOR, or {@link #DEFAULT_COLOR} if unset. */
    public static int getColor(ItemStack stack) {
        DyedItemColor dyed = stack.get(DataComponents.DYED_COLOR);
        return (dyed != null) ? dyed.rgb() : DEFAULT_COLOR;
    }

    /**
     * Builds / rewrites a card from a blank, applying the given code (stored as the
     * {@code Code} NBT tag) and color (stored as the DYED_COLOR component). The
     * result is a single card ({@code copyWithCount(1)}).
     */
    public static ItemStack encode(ItemStack blank, int code, int color) {
        ItemStack out = blank.copyWithCount(1);
        // A fresh tag replaces the whole CUSTOM_DATA, so any other custom keys on the source stack
        // are dropped.
        CompoundTag tag = new CompoundTag();
        tag.putInt("Code", code);
        out.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        // false hides the colour line in the tooltip.
        out.set(DataComponents.DYED_COLOR, new DyedItemColor(color, false));
        return out;
    }
}
