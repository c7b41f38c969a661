/*
 * Declares the mod's menu types in a deferred menu register. Each type is built from a network
 * factory, which the client uses to rebuild the menu from the extra data the server sends when it
 * opens the screen. The types become real only after register attaches the register to the mod
 * event bus.
 */
package com.velleria.create_lac.register;

import com.velleria.create_lac.menu.CardInscriberMenu;
import com.velleria.create_lac.menu.EmergencyButtonMenu;
import com.velleria.create_lac.menu.LampMenu;
import com.velleria.create_lac.menu.ModuleSlotFreqMenu;
import com.velleria.create_lac.menu.QuadLeverPanelMenu;
import com.velleria.create_lac.menu.SmartSpeakerMenu;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenuTypes {

    /**
     * Entries are created lazily. Each supplier runs during the menu registry event, not when this
     * class loads.
     */
    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(BuiltInRegistries.MENU, "create_lac");

    /**
     * IMenuTypeExtension.create takes a factory that also receives a buffer. fromNetwork therefore
     * has to read back exactly what the server side writes when opening this menu.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<LampMenu>> LAMP =
            MENU_TYPES.register("lamp", () -> IMenuTypeExtension.create(LampMenu::fromNetwork));

    public static final DeferredHolder<MenuType<?>, MenuType<QuadLeverPanelMenu>> QUAD_LEVER_PANEL =
            MENU_TYPES.register("quad_lever_panel",
                    () -> IMenuTypeExtension.create(QuadLeverPanelMenu::fromNetwork));

    public static final DeferredHolder<MenuType<?>, MenuType<SmartSpeakerMenu>> SMART_SPEAKER =
            MENU_TYPES.register("smart_speaker",
                    () -> IMenuTypeExtension.create(SmartSpeakerMenu::fromNetwork));

    public static final DeferredHolder<MenuType<?>, MenuType<CardInscriberMenu>> CARD_INSCRIBER =
            MENU_TYPES.register("card_inscriber",
                    () -> IMenuTypeExtension.create(CardInscriberMenu::fromNetwork));

    // Module Slot Frequency Menus
    public static final DeferredHolder<MenuType<?>, MenuType<ModuleSlotFreqMenu>> MODULE_LEVER_FREQ =
            MENU_TYPES.register("module_lever_freq",
                    () -> IMenuTypeExtension.create(ModuleSlotFreqMenu::fromNetworkLever));

    /**
     * The lever, button and tint light types all build ModuleSlotFreqMenu, each through its own
     * factory method. Keeping them as separate ids lets the client pick the right variant from the
     * menu type alone.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<ModuleSlotFreqMenu>> MODULE_BUTTON_FREQ =
            MENU_TYPES.register("module_button_freq",
                    () -> IMenuTypeExtension.create(ModuleSlotFreqMenu::fromNetworkButton));

    public static final DeferredHolder<MenuType<?>, MenuType<ModuleSlotFreqMenu>> MODULE_TINT_LIGHT_FREQ =
            MENU_TYPES.register("module_tint_light_freq",
                    () -> IMenuTypeExtension.create(ModuleSlotFreqMenu::fromNetworkTintLight));

    /**
     * Although the id ends in "_freq", this type builds EmergencyButtonMenu, not
     * ModuleSlotFreqMenu.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<EmergencyButtonMenu>> EMERGENCY_BUTTON_FREQ =
            MENU_TYPES.register("emergency_button_freq",
                    () -> IMenuTypeExtension.create(EmergencyButtonMenu::fromNetwork));

    /**
     * Until this is called with the mod event bus, every holder above stays unresolved.
     */
    public static void register(IEventBus modEventBus) {
        MENU_TYPES.register(modEventBus);
    }
}
