/*
 * Opens the frequency menu for one slot of a module anchor, choosing its title and MenuType from
 * the module type. Small tint lights get a per-casing block name and the tint-light menu, buttons
 * get the button menu, and every other type gets the lever menu.
 */
package com.velleria.create_lac.menu;

import com.velleria.create_lac.block.ModuleAnchorBlockEntity;
import com.velleria.create_lac.block.ModuleType;
import com.velleria.create_lac.register.ModMenuTypes;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public record ModuleSlotMenuProvider(
        ModuleAnchorBlockEntity be,
        int slotIndex,
        ModuleType type
) implements MenuProvider {

    @Override
    public Component getDisplayName() {
        if (type.isSmallTintLight()) {
            // The translation key is built from tintLightCasing(). For example, a casing value "x"
            // gives block.create_lac.x_small_tint_light.
            return Component.translatable("block.create_lac." + type.tintLightCasing() + "_small_tint_light");
        } else {
            return Component.translatable(type == ModuleType.BUTTON
                    ? "screen.create_lac.modular_button_freq.title"
                    : "screen.create_lac.modular_lever_freq.title");
        }
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory playerInv, Player player) {
        MenuType<?> menuType;
        // The checks run in a different order from getDisplayName: here BUTTON is tested first,
        // while there isSmallTintLight is tested first.
        if (type == ModuleType.BUTTON) {
            menuType = ModMenuTypes.MODULE_BUTTON_FREQ.get();
        } else if (type.isSmallTintLight()) {
            menuType = ModMenuTypes.MODULE_TINT_LIGHT_FREQ.get();
        } else {
            menuType = ModMenuTypes.MODULE_LEVER_FREQ.get();
        }
        // Passes the anchor itself, so the menu works on the anchor's own freqContainers entry for
        // slotIndex.
        return new ModuleSlotFreqMenu(menuType, id, playerInv, be, slotIndex);
    }
}
