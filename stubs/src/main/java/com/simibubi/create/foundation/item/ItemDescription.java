// Stand-in for Create's ItemDescription: items can borrow another translation key for their
// description; Modifier adds the summary line ("<key>.tooltip.summary") under the item's name.
package com.simibubi.create.foundation.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.createmod.catnip.lang.FontHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemDescription {

    private static final Map<Item, String> KEYS = new HashMap<>();

    /** The item's description is read from the given translation key. */
    public static void useKey(Item item, String key) {
        KEYS.put(item, key);
    }

    /** The key set with useKey, or null. */
    public static String getKey(Item item) {
        return KEYS.get(item);
    }

    public static class Modifier implements TooltipModifier {

        private final Item item;
        private final FontHelper.Palette palette;

        public Modifier(Item item, FontHelper.Palette palette) {
            this.item = item;
            this.palette = palette;
        }

        @Override
        public void modify(ItemStack stack, List<Component> tooltip) {
            String key = getKey(item);
            if (key != null)
                tooltip.add(Component.translatable(key + ".tooltip.summary"));
        }
    }
}
