// Stand-in for NeoForge's RegisterMenuScreensEvent (mod bus): mods pair each menu type with its screen factory.
// The factories are kept for the game's lifetime; createScreen builds the screen when a menu is opened.
package net.neoforged.neoforge.client.event;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterMenuScreensEvent extends Event implements IModBusEvent {
    private static final Map<MenuType<?>, MenuScreens.ScreenConstructor<?, ?>> FACTORIES = new HashMap<>();

    public <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(
            MenuType<? extends M> menuType, MenuScreens.ScreenConstructor<M, U> factory) {
        FACTORIES.put(menuType, factory);
    }

    /** Number of menu types with a screen. */
    public static int registeredCount() {
        return FACTORIES.size();
    }

    /** Builds the screen registered for the menu's type, or null when there is none. */
    @SuppressWarnings("unchecked")
    public static Screen createScreen(MenuType<?> type, AbstractContainerMenu menu, Inventory inventory,
                                      Component title) {
        MenuScreens.ScreenConstructor<AbstractContainerMenu, ?> factory =
                (MenuScreens.ScreenConstructor<AbstractContainerMenu, ?>) FACTORIES.get(type);
        return factory == null ? null : factory.create(menu, inventory, title);
    }
}
