/*
 * Declares the mod's blocks on one deferred register under the create_lac namespace, so each block
 * is built only when its supplier runs during registry loading, not when the class loads. Fixed
 * blocks sit in static fields. Colour and casing variants are produced in the static block by
 * looping over the string arrays, and each handle is stored in an insertion-ordered map keyed by
 * colour or casing name. The static block relies on Java initialising static fields in textual
 * order, so the arrays and maps declared above it already exist when it runs. register must be
 * called with the mod event bus before any of these entries are created.
 */
package com.velleria.create_lac.register;

import com.velleria.create_lac.block.BoardBlock;
import com.velleria.create_lac.block.BroadcastEmitterBlock;
import com.velleria.create_lac.block.BroadcastNodeBlock;
import com.velleria.create_lac.block.CagedLampBlock;
import com.velleria.create_lac.block.CardInscriberBlock;
import com.velleria.create_lac.block.CardReaderBlock;
import com.velleria.create_lac.block.ElevatorPushButtonBlock;
import com.velleria.create_lac.block.EmergencyButtonBlock;
import com.velleria.create_lac.block.GlassKeycardDoorBlock;
import com.velleria.create_lac.block.IndustrialGearSwitchBlock;
import com.velleria.create_lac.block.InvertedRedstoneLinkBlock;
import com.velleria.create_lac.block.KeycardDoorBlock;
import com.velleria.create_lac.block.LampBlock;
import com.velleria.create_lac.block.LargeTintLightBlock;
import com.velleria.create_lac.block.LitBoardBlock;
import com.velleria.create_lac.block.ModularButtonBlock;
import com.velleria.create_lac.block.ModularItemFrameBlock;
import com.velleria.create_lac.block.ModularLeverBlock;
import com.velleria.create_lac.block.ModuleAnchorBlock;
import com.velleria.create_lac.block.QuadLeverPanelBlock;
import com.velleria.create_lac.block.SmallTintLightBlock;
import com.velleria.create_lac.block.SmartSpeakerBlock;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
    /**
     * Every entry below is added to this register, and the string passed to register becomes the
     * block id, so ids must be unique and renaming one changes the block's registry name.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("create_lac");

    // Entertainment
    public static final DeferredBlock<QuadLeverPanelBlock> QUAD_LEVER_PANEL =
            BLOCKS.register("quad_lever_panel", () -> new QuadLeverPanelBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(1.5f)
                    .sound(SoundType.WOOD)
                    .lightLevel(state -> { // 应用光照变化
                        // Light grows with the number of levers that are on: none gives 0, one
                        // gives 7 + 2 = 9, three give 7 + 6 = 13, and Math.min caps the result at
                        // 15, so four or more levers all emit 15.
                        int count = 0;
                        // Every property in LEVERS must exist on this block's state, because
                        // getValue throws for a property the state does not define.
                        for (var lever : QuadLeverPanelBlock.LEVERS) {
                            if (state.getValue(lever)) count++;
                        }
                        return count == 0 ? 0 : Math.min(15, 7 + 2 * count);
                    })
                    .noOcclusion()));

    public static final DeferredBlock<InvertedRedstoneLinkBlock> INVERTED_REDSTONE_LINK =
            BLOCKS.register("inverted_redstone_link", () -> new InvertedRedstoneLinkBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.PODZOL)
                    .strength(1.5f)
                    .sound(SoundType.WOOD)
                    .noOcclusion()));

    public static final DeferredBlock<IndustrialGearSwitchBlock> INDUSTRIAL_GEAR_SWITCH =
            BLOCKS.register("industrial_gear_switch", () -> new IndustrialGearSwitchBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(1.5f)
                    .sound(SoundType.METAL)
                    .noOcclusion()));

    public static final DeferredBlock<SmartSpeakerBlock> SMART_SPEAKER =
            BLOCKS.register("smart_speaker", () -> new SmartSpeakerBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BROWN)
                    .strength(1.5f)
                    .sound(SoundType.WOOD)));
    public static final DeferredBlock<CardInscriberBlock> CARD_INSCRIBER =
            BLOCKS.register("card_inscriber", () -> new CardInscriberBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(2.0f)
                    .sound(SoundType.METAL)
                    .noOcclusion()));
    /**
     * requiresCorrectToolForDrops means breaking it without the proper tool yields no drop, and a
     * strength of 5.0 makes the two keycard doors the slowest to break of the breakable blocks
     * here.
     */
    public static final DeferredBlock<KeycardDoorBlock> KEYCARD_DOOR =
            BLOCKS.register("keycard_door", () -> new KeycardDoorBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(5.0f)
                    .requiresCorrectToolForDrops()
                    .sound(SoundType.METAL)
                    .noOcclusion()));
    public static final DeferredBlock<GlassKeycardDoorBlock> GLASS_KEYCARD_DOOR =
            BLOCKS.register("glass_keycard_door", () -> new GlassKeycardDoorBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(5.0f)
                    .requiresCorrectToolForDrops()
                    .sound(SoundType.METAL)
                    .noOcclusion()));
    public static final DeferredBlock<BroadcastNodeBlock> BROADCAST_NODE =
            BLOCKS.register("broadcast_node", () -> new BroadcastNodeBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(0.5f)
                    .sound(SoundType.WOOD)
                    .noOcclusion()));
    /**
     * A destroy time of -1 makes the emitter unbreakable in survival, and the 3600000 resistance
     * keeps explosions from removing it; with no loot table, no occlusion and no collision it
     * drops nothing and players and entities pass through it.
     */
    public static final DeferredBlock<BroadcastEmitterBlock> BROADCAST_EMITTER =
            BLOCKS.register("broadcast_emitter", () -> new BroadcastEmitterBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.NONE)
                    .strength(-1.0f, 3600000.0f)
                    .noLootTable()
                    .noOcclusion()
                    .noCollission()));
    public static final DeferredBlock<BoardBlock> BOARD =
            BLOCKS.register("board", () -> new BoardBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOD)
                    .strength(1.0f)
                    .sound(SoundType.WOOD)
                    .noOcclusion()));
    public static final DeferredBlock<LitBoardBlock> LIT_BOARD =
            BLOCKS.register("lit_board", () -> new LitBoardBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOD)
                    .strength(1.0f)
                    .sound(SoundType.WOOD)
                    .lightLevel(state -> {
                        // Light is 15 when exactly one of POWERED and INVERTED is true: powered
                        // and not inverted gives 15, unpowered and inverted also gives 15, and
                        // both true or both false give 0. The state must carry LampBlock's POWERED
                        // and INVERTED properties.
                        boolean powered = state.getValue(LampBlock.POWERED);
                        boolean inverted = state.getValue(LampBlock.INVERTED);
                        return powered ^ inverted ? 15 : 0;
                    })
                    .noOcclusion()));
    public static final DeferredBlock<CardReaderBlock> CARD_READER =
            BLOCKS.register("card_reader", () -> new CardReaderBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(1.5f)
                    .sound(SoundType.METAL)
                    .noOcclusion()));
    public static final DeferredBlock<ModularButtonBlock> MODULAR_BUTTON =
            BLOCKS.register("modular_button", () -> new ModularButtonBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(0.5f)
                    .sound(SoundType.METAL)
                    .noOcclusion()));
    public static final DeferredBlock<EmergencyButtonBlock> EMERGENCY_BUTTON =
            BLOCKS.register("emergency_button", () -> new EmergencyButtonBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(0.5f)
                    .sound(SoundType.STONE)
                    .noOcclusion()));
    public static final DeferredBlock<ElevatorPushButtonBlock> ELEVATOR_PUSH_BUTTON =
            BLOCKS.register("elevator_push_button", () -> new ElevatorPushButtonBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(0.5f)
                    .sound(SoundType.STONE)
                    .noOcclusion()));
    public static final DeferredBlock<ModularLeverBlock> MODULAR_LEVER =
            BLOCKS.register("modular_lever", () -> new ModularLeverBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(0.5f)
                    .sound(SoundType.WOOD)
                    .noOcclusion()));
    /**
     * This item frame and the dark one below use the same class and identical properties, so they
     * differ only by id.
     */
    public static final DeferredBlock<ModularItemFrameBlock> MODULAR_ITEM_FRAME =
            BLOCKS.register("modular_item_frame", () -> new ModularItemFrameBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(0.5f)
                    .sound(SoundType.METAL)
                    .noOcclusion()));
    public static final DeferredBlock<ModularItemFrameBlock> MODULAR_ITEM_FRAME_DARK =
            BLOCKS.register("modular_item_frame_dark", () -> new ModularItemFrameBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(0.5f)
                    .sound(SoundType.METAL)
                    .noOcclusion()));
    /**
     * Colour names that drive the three coloured loops in the static block and the colour loop of
     * the creative tab; array order is registration order and tab order, and each name becomes
     * both an id suffix and a map key.
     */
    public static final String[] COLORS = new String[]{"blue", "brown", "cyan", "gray", "green", "light_blue", "lime",
            "magenta", "orange", "pink", "purple", "red", "white", "yellow"};
    /**
     * Opaque packed ARGB tints keyed by the same names as COLORS, each with a 0xff alpha byte.
     * Map.ofEntries gives an unmodifiable map with no defined iteration order, so code that needs
     * the colour order should walk COLORS and look names up here.
     */
    public static final Map<String, Integer> CAGED_LAMP_TINTS = Map.ofEntries(
            Map.entry("blue", 0xff3c44aa),
            Map.entry("brown", 0xff835432),
            Map.entry("cyan", 0xff169c9c),
            Map.entry("gray", 0xff474f52),
            Map.entry("green", 0xff537f23),
            Map.entry("light_blue", 0xff3ab3da),
            Map.entry("lime", 0xff70b919),
            Map.entry("magenta", 0xffc74ebd),
            Map.entry("orange", 0xfff9801d),
            Map.entry("pink", 0xfff38baa),
            Map.entry("purple", 0xff8932b8),
            Map.entry("red", 0xffb02e26),
            Map.entry("white", 0xfff9fffe),
                Map.entry("yellow", 0xfffed83d)
            );
    /**
     * Emits light 14 while LIT is true, one level below the 15 the lamps reach.
     */
    public static final DeferredBlock<ModuleAnchorBlock> MODULE_ANCHOR =
            BLOCKS.register("module_anchor", () -> new ModuleAnchorBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(2.0f)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .lightLevel(state -> state.getValue(ModuleAnchorBlock.LIT) ? 14 : 0)));
    // End Entertainment

    public static final Map<String, DeferredBlock<LampBlock>> CRYSTAL_LAMPS = new LinkedHashMap<>();

    /**
     * These LinkedHashMaps start empty and are filled by the static block, keeping entries in the
     * order of COLORS or the casing arrays; a lookup with a name not in those arrays returns null.
     */
    public static final Map<String, DeferredBlock<CagedLampBlock>> CAGED_LAMPS = new LinkedHashMap<>();
    public static final Map<String, DeferredBlock<LampBlock>> INLAID_FLAT_LIGHTS = new LinkedHashMap<>();

    // 光源
    public static final String[] LARGE_TINT_CASINGS = new String[]{"andesite", "industrial", "copper", "brass"};
    /**
     * Keyed by casing name; for example "copper" maps to the block registered as
     * copper_large_tint_light.
     */
    public static final Map<String, DeferredBlock<LargeTintLightBlock>> LARGE_TINT_LIGHTS = new LinkedHashMap<>();
    /**
     * Holds the same four casing names as LARGE_TINT_CASINGS but is read on its own, both by the
     * small-light loop here and by the creative tab.
     */
    public static final String[] SMALL_TINT_CASINGS = new String[]{"andesite", "industrial", "copper", "brass"};
    public static final Map<String, DeferredBlock<SmallTintLightBlock>> SMALL_TINT_LIGHTS = new LinkedHashMap<>();

    static {

        // 注册大尺寸染色灯
        for (String casing : LARGE_TINT_CASINGS) {
            // The supplier captures the loop variable, which is a fresh effectively final value on
            // each pass, so every lambda builds the block for its own casing. The DeferredBlock
            // handle goes into the map at once, while the block itself is created later.
            LARGE_TINT_LIGHTS.put(casing, BLOCKS.register(casing + "_large_tint_light", () -> new LargeTintLightBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(1.5f)
                    .lightLevel(state -> {
                        // Same rule as the lit board: light 15 when POWERED differs from INVERTED,
                        // otherwise 0.
                        boolean powered = state.getValue(LampBlock.POWERED);
                        boolean inverted = state.getValue(LampBlock.INVERTED);
                        return powered ^ inverted ? 15 : 0;
                    })
                    .sound(SoundType.LANTERN)
                    .noOcclusion())));
        }
        // 注册小尺寸染色灯
        for (String casing : SMALL_TINT_CASINGS) {
            // Mirrors the large-light loop, giving ids such as brass_small_tint_light.
            SMALL_TINT_LIGHTS.put(casing, BLOCKS.register(casing + "_small_tint_light", () -> new SmallTintLightBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(1.5f)
                    .lightLevel(state -> {
                        boolean powered = state.getValue(LampBlock.POWERED);
                        boolean inverted = state.getValue(LampBlock.INVERTED);
                        return powered ^ inverted ? 15 : 0;
                    })
                    .sound(SoundType.LANTERN)
                    .noOcclusion())));
        }


        // 注册内嵌平面光源
        for (String color : COLORS) {
            // With the 14 names in COLORS this yields 14 ids, from inlaid_flat_light_blue to
            // inlaid_flat_light_yellow. Each is a plain LampBlock with glass sound instead of the
            // lantern sound of the other lamps.
            INLAID_FLAT_LIGHTS.put(color, BLOCKS.register("inlaid_flat_light_" + color, () -> new LampBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(1.5f)
                    .lightLevel(state -> {
                        boolean powered = state.getValue(LampBlock.POWERED);
                        boolean inverted = state.getValue(LampBlock.INVERTED);
                        return powered ^ inverted ? 15 : 0;
                    })
                    .sound(SoundType.GLASS)
                    .noOcclusion())));
        }
        // 注册水晶灯
        for (String color : COLORS) {
            // Crystal lamps share the LampBlock class with the inlaid lights and differ from them
            // here only in id prefix and sound.
            CRYSTAL_LAMPS.put(color, BLOCKS.register("crystal_lamp_" + color, () -> new LampBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(1.5f)
                    .lightLevel(state -> {
                        boolean powered = state.getValue(LampBlock.POWERED);
                        boolean inverted = state.getValue(LampBlock.INVERTED);
                        return powered ^ inverted ? 15 : 0;
                    })
                    .sound(SoundType.LANTERN)
                    .noOcclusion())));
        }
        //注册笼灯
        for (String color : COLORS) {
            // The id prefix is caged_light_, so red registers caged_light_red even though the
            // field is named CAGED_LAMPS.
            CAGED_LAMPS.put(color, BLOCKS.register("caged_light_" + color, () -> new CagedLampBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(1.5f)
                    .lightLevel(state -> {
                        boolean powered = state.getValue(LampBlock.POWERED);
                        boolean inverted = state.getValue(LampBlock.INVERTED);
                        return powered ^ inverted ? 15 : 0;
                    })
                    .sound(SoundType.LANTERN)
                    .noOcclusion())));
        }
    }

    public static void register(IEventBus eventBus) {
        // Must be handed the mod event bus during mod setup; until registration has run, the
        // suppliers above have not been called and no DeferredBlock has a value yet.
        BLOCKS.register(eventBus);
    }
}
