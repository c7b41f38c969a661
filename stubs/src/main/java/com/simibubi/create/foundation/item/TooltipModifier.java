// Stand-in for Create's TooltipModifier: adds lines to an item's tooltip; REGISTRY keeps one
// modifier per item.
package com.simibubi.create.foundation.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface TooltipModifier {

    ModifierRegistry REGISTRY = new ModifierRegistry();

    void modify(ItemStack stack, List<Component> tooltip);

    class ModifierRegistry {

        private final Map<Item, TooltipModifier> modifiers = new HashMap<>();

        public void register(Item item, TooltipModifier modifier) {
            modifiers.put(item, modifier);
        }

        /** The item's modifier, or null. */
        public TooltipModifier get(Item item) {
            return modifiers.get(item);
        }
    }
}
