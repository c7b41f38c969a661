/*
 * Registers one creative tab under create_lac, whose contents are listed by a lambda the game
 * calls when it fills the tab, so item lookups happen then and not at class load. The listing
 * reads item handles from ModItems and uses the colour and casing arrays of ModBlocks as keys,
 * which ties the tab's order and completeness to those arrays. register must receive the mod event
 * bus for the tab to exist.
 */
package com.velleria.create_lac.register;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "create_lac");

    /**
     * The title is a translation key resolved from the language files, and the icon supplier looks
     * up the "red" crystal lamp, so that key must be present when the icon is first drawn.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> CREATE_LAC_TAB =
            CREATIVE_MODE_TABS.register("create_lac_tab", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.create_lac"))
                    .icon(() -> ModItems.CRYSTAL_LAMPS.get("red").get().getDefaultInstance())
                    .displayItems((parameters, output) -> {
                        // 娱乐相关
                        output.accept(ModItems.QUAD_LEVER_PANEL.get());
                        output.accept(ModItems.INVERTED_REDSTONE_LINK.get());
                        output.accept(ModItems.INDUSTRIAL_GEAR_SWITCH.get());
                        output.accept(ModItems.EMERGENCY_BUTTON.get());
                        output.accept(ModItems.ELEVATOR_PUSH_BUTTON.get());
                        output.accept(ModItems.SMART_SPEAKER.get());
                        output.accept(ModItems.CARD_INSCRIBER.get());
                        output.accept(ModItems.CARD_READER.get());
                        output.accept(ModItems.BROADCAST_NODE.get());
                        output.accept(ModItems.BOARD.get());
                        output.accept(ModItems.LIT_BOARD.get());
                        output.accept(ModItems.KEYCARD_DOOR.get());
                        output.accept(ModItems.GLASS_KEYCARD_DOOR.get());
                        output.accept(ModItems.CARD.get());
                        // 染色灯
                        for (String casing : ModBlocks.LARGE_TINT_CASINGS) {
                            output.accept(ModItems.LARGE_TINT_LIGHTS.get(casing).get());
                        }
                        // 注册色彩灯具
                        for (String color : ModBlocks.COLORS) {
                            // Each colour adds three entries in a row, crystal lamp, caged lamp
                            // and inlaid light, before moving to the next colour; every name in
                            // COLORS must be found in all three ModItems lookups or the listing
                            // fails.
                            output.accept(ModItems.CRYSTAL_LAMPS.get(color).get());
                            output.accept(ModItems.CAGED_LAMPS.get(color).get());
                            output.accept(ModItems.INLAID_FLAT_LIGHTS.get(color).get());
                        }
                        output.accept(ModItems.MODULAR_BUTTON.get());
                        output.accept(ModItems.MODULAR_LEVER.get());
                        output.accept(ModItems.MODULAR_ITEM_FRAME.get());
                        output.accept(ModItems.MODULAR_ITEM_FRAME_DARK.get());
                        // 染色灯
                        for (String casing : ModBlocks.SMALL_TINT_CASINGS) {
                            output.accept(ModItems.SMALL_TINT_LIGHTS.get(casing).get());
                        }
                        output.accept(ModItems.RAW_LUMINOUS_COMPONENT.get());
                        output.accept(ModItems.LUMINOUS_COMPONENT.get());
                    })
                    .build());
    public static void register(IEventBus eventBus) {
        // Attaches the deferred register to the mod event bus so the tab supplier runs during
        // registration.
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
