/*
 * Builds the mod's items in one deferred item register. Simple block items reuse their block's id,
 * and custom item classes get their block from a factory lambda. The lamp and light families are
 * registered in a static block that loops over the casing and color lists kept in ModBlocks, and
 * each result is stored in a map keyed by that casing or color. Nothing reaches the game registry
 * until register is called with the mod event bus. Once that happens, every holder here resolves
 * during the item registry event.
 */
package com.velleria.create_lac.register;

import com.velleria.create_lac.block.ModuleType;
import com.velleria.create_lac.item.CardItem;
import com.velleria.create_lac.item.ElevatorPushButtonBlockItem;
import com.velleria.create_lac.item.ModuleBlockItem;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {

    /**
     * All ids go under the create_lac namespace. The holders stay unresolved until the register
     * below is attached to the event bus.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("create_lac");

    /**
     * registerSimpleBlockItem takes the item id from the block holder's id, so each of these items
     * shares its block's name and is a plain BlockItem with default properties.
     */
    public static final DeferredItem<BlockItem> QUAD_LEVER_PANEL = ITEMS.registerSimpleBlockItem(ModBlocks.QUAD_LEVER_PANEL, new Item.Properties());
    public static final DeferredItem<BlockItem> INVERTED_REDSTONE_LINK = ITEMS.registerSimpleBlockItem(ModBlocks.INVERTED_REDSTONE_LINK, new Item.Properties());
    public static final DeferredItem<BlockItem> INDUSTRIAL_GEAR_SWITCH = ITEMS.registerSimpleBlockItem(ModBlocks.INDUSTRIAL_GEAR_SWITCH, new Item.Properties());
    public static final DeferredItem<BlockItem> SMART_SPEAKER = ITEMS.registerSimpleBlockItem(ModBlocks.SMART_SPEAKER, new Item.Properties());
    public static final DeferredItem<BlockItem> CARD_INSCRIBER = ITEMS.registerSimpleBlockItem(ModBlocks.CARD_INSCRIBER, new Item.Properties());
    public static final DeferredItem<BlockItem> KEYCARD_DOOR = ITEMS.registerSimpleBlockItem(ModBlocks.KEYCARD_DOOR, new Item.Properties());
    public static final DeferredItem<BlockItem> GLASS_KEYCARD_DOOR = ITEMS.registerSimpleBlockItem(ModBlocks.GLASS_KEYCARD_DOOR, new Item.Properties());
    public static final DeferredItem<BlockItem> CARD_READER = ITEMS.registerSimpleBlockItem(ModBlocks.CARD_READER, new Item.Properties());
    public static final DeferredItem<BlockItem> BOARD = ITEMS.registerSimpleBlockItem(ModBlocks.BOARD, new Item.Properties());
    public static final DeferredItem<BlockItem> LIT_BOARD = ITEMS.registerSimpleBlockItem(ModBlocks.LIT_BOARD, new Item.Properties());
    public static final DeferredItem<BlockItem> BROADCAST_NODE = ITEMS.registerSimpleBlockItem(ModBlocks.BROADCAST_NODE, new Item.Properties());
    public static final DeferredItem<BlockItem> EMERGENCY_BUTTON = ITEMS.registerSimpleBlockItem(ModBlocks.EMERGENCY_BUTTON, new Item.Properties());

    /**
     * The block is fetched with get() inside the factory lambda. That lambda runs only when the
     * item registry event fires, after blocks exist, not when this class is initialised.
     */
    public static final DeferredItem<ElevatorPushButtonBlockItem> ELEVATOR_PUSH_BUTTON = ITEMS.registerItem(
            "elevator_push_button",
            props -> new ElevatorPushButtonBlockItem(ModBlocks.ELEVATOR_PUSH_BUTTON.get(), props),
            new Item.Properties());

    /**
     * The four modular items use the same ModuleBlockItem class. They differ only in the block
     * they place and the ModuleType passed with it.
     */
    public static final DeferredItem<ModuleBlockItem> MODULAR_BUTTON = ITEMS.registerItem(
            "modular_button",
            props -> new ModuleBlockItem(ModBlocks.MODULAR_BUTTON.get(), props, ModuleType.BUTTON),
            new Item.Properties());

    public static final DeferredItem<ModuleBlockItem> MODULAR_LEVER = ITEMS.registerItem(
            "modular_lever",
            props -> new ModuleBlockItem(ModBlocks.MODULAR_LEVER.get(), props, ModuleType.LEVER),
            new Item.Properties());

    public static final DeferredItem<ModuleBlockItem> MODULAR_ITEM_FRAME = ITEMS.registerItem(
            "modular_item_frame",
            props -> new ModuleBlockItem(ModBlocks.MODULAR_ITEM_FRAME.get(), props, ModuleType.ITEM_FRAME),
            new Item.Properties());

    public static final DeferredItem<ModuleBlockItem> MODULAR_ITEM_FRAME_DARK = ITEMS.registerItem(
            "modular_item_frame_dark",
            props -> new ModuleBlockItem(ModBlocks.MODULAR_ITEM_FRAME_DARK.get(), props, ModuleType.ITEM_FRAME_DARK),
            new Item.Properties());

    /**
     * stacksTo(1) keeps every card in its own slot.
     */
    public static final DeferredItem<CardItem> CARD = ITEMS.registerItem(
            "card", CardItem::new, new Item.Properties().stacksTo(1));

    public static final DeferredItem<Item> RAW_LUMINOUS_COMPONENT = ITEMS.registerSimpleItem("raw_luminous_component", new Item.Properties());
    /**
     * The glint override forces the enchanted shimmer even though the item carries no
     * enchantments.
     */
    public static final DeferredItem<Item> LUMINOUS_COMPONENT = ITEMS.registerSimpleItem("luminous_component", new Item.Properties()
            .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true));

    // Lamp and light items (filled from the ModBlocks maps)
    public static final Map<String, DeferredItem<BlockItem>> CRYSTAL_LAMPS = new LinkedHashMap<>();
    /**
     * Static initialisers run in textual order, so these maps are built before the static block
     * below fills them. Moving them after that block would leave them null when it runs.
     * LinkedHashMap keeps keys in the order the ModBlocks lists are walked.
     */
    public static final Map<String, DeferredItem<BlockItem>> CAGED_LAMPS = new LinkedHashMap<>();
    public static final Map<String, DeferredItem<BlockItem>> INLAID_FLAT_LIGHTS = new LinkedHashMap<>();
    public static final Map<String, DeferredItem<BlockItem>> LARGE_TINT_LIGHTS = new LinkedHashMap<>();
    public static final Map<String, DeferredItem<ModuleBlockItem>> SMALL_TINT_LIGHTS = new LinkedHashMap<>();

    static {
        // Each large tint casing gets a plain block item stored under the casing name.
        for (String casing : ModBlocks.LARGE_TINT_CASINGS) {
            LARGE_TINT_LIGHTS.put(casing, ITEMS.registerSimpleBlockItem(ModBlocks.LARGE_TINT_LIGHTS.get(casing), new Item.Properties()));
        }

        // Small Tint Lights: module items, one ModuleType per casing
        for (String casing : ModBlocks.SMALL_TINT_CASINGS) {
            // An unlisted casing throws while the class is initialising, which surfaces as an
            // ExceptionInInitializerError, so no item is registered without a ModuleType. For
            // example, "copper" maps to SMALL_TINT_LIGHT_COPPER and produces the id
            // "copper_small_tint_light".
            final ModuleType moduleType = switch (casing) {
                case "andesite" -> ModuleType.SMALL_TINT_LIGHT_ANDESITE;
                case "copper" -> ModuleType.SMALL_TINT_LIGHT_COPPER;
                case "brass" -> ModuleType.SMALL_TINT_LIGHT_BRASS;
                case "industrial" -> ModuleType.SMALL_TINT_LIGHT_INDUSTRIAL;
                default -> throw new IllegalStateException("Unknown small tint light casing: " + casing);
            };
            // The lambda captures the loop's casing and the final moduleType. It looks up the
            // block only at registration time, so a casing missing from
            // ModBlocks.SMALL_TINT_LIGHTS fails then, not here.
            SMALL_TINT_LIGHTS.put(casing, ITEMS.registerItem(
                    casing + "_small_tint_light",
                    props -> new ModuleBlockItem(ModBlocks.SMALL_TINT_LIGHTS.get(casing).get(), props, moduleType),
                    new Item.Properties()));
        }

        // Inlaid Flat Lights items
        for (String color : ModBlocks.COLORS) {
            // The three color loops walk the same ModBlocks.COLORS list. Each color therefore gets
            // an inlaid, a crystal and a caged item, registered in groups by kind.
            INLAID_FLAT_LIGHTS.put(color, ITEMS.registerSimpleBlockItem(ModBlocks.INLAID_FLAT_LIGHTS.get(color), new Item.Properties()));
        }
        // Crystal Lamps items
        for (String color : ModBlocks.COLORS) {
            CRYSTAL_LAMPS.put(color, ITEMS.registerSimpleBlockItem(ModBlocks.CRYSTAL_LAMPS.get(color), new Item.Properties()));
        }

        // Caged Lamps items
        for (String color : ModBlocks.COLORS) {
            CAGED_LAMPS.put(color, ITEMS.registerSimpleBlockItem(ModBlocks.CAGED_LAMPS.get(color), new Item.Properties()));
        }
    }

    /**
     * The first access to ITEMS forces this class to initialise, so all the fields and the static
     * block above have run before the register is attached to the bus.
     */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
