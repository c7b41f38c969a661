/*
 * Declares every block entity type of the mod and the blocks each one may be attached to, all held
 * in one deferred register under the create_lac namespace. Each entry is a supplier, so its
 * builder runs only when the registry event fires, and only then are the ModBlocks holders
 * resolved with get(). Blocks are registered before block entity types, so those holders are
 * filled by then. register must be called with the mod event bus during mod setup; otherwise none
 * of these types exist and the holders cannot be resolved.
 */
package com.velleria.create_lac.register;

import com.velleria.create_lac.block.BoardBlockEntity;
import com.velleria.create_lac.block.BroadcastNodeBlockEntity;
import com.velleria.create_lac.block.CagedLampBlockEntity;
import com.velleria.create_lac.block.CardInscriberBlockEntity;
import com.velleria.create_lac.block.CardReaderBlockEntity;
import com.velleria.create_lac.block.ElevatorPushButtonBlockEntity;
import com.velleria.create_lac.block.EmergencyButtonBlockEntity;
import com.velleria.create_lac.block.GlassKeycardDoorBlockEntity;
import com.velleria.create_lac.block.IndustrialGearSwitchBlockEntity;
import com.velleria.create_lac.block.InvertedRedstoneLinkBlockEntity;
import com.velleria.create_lac.block.KeycardDoorBlockEntity;
import com.velleria.create_lac.block.LampBlockEntity;
import com.velleria.create_lac.block.LargeTintLightBlockEntity;
import com.velleria.create_lac.block.LitBoardBlockEntity;
import com.velleria.create_lac.block.ModularButtonBlockEntity;
import com.velleria.create_lac.block.ModularItemFrameBlockEntity;
import com.velleria.create_lac.block.ModuleAnchorBlockEntity;
import com.velleria.create_lac.block.QuadLeverPanelBlockEntity;
import com.velleria.create_lac.block.SmallTintLightBlockEntity;
import com.velleria.create_lac.block.SmartSpeakerBlockEntity;

import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntityTypes {

    /**
     * Entries become create_lac:<name> ids. The string passed to each register call, not the field
     * name, is what worlds save and look up.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "create_lac");

    /**
     * One lamp type serves two block families because both maps' values are concatenated and
     * resolved. If one map held 16 lamps and the other 16 flat lights, the type would accept 32
     * blocks, and LampBlockEntity must work for all of them.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LampBlockEntity>> LAMP =
            BLOCK_ENTITY_TYPES.register("lamp", () -> BlockEntityType.Builder.of(
                    LampBlockEntity::new,
                    Stream.concat(
                            ModBlocks.CRYSTAL_LAMPS.values().stream(),
                            ModBlocks.INLAID_FLAT_LIGHTS.values().stream()
                    ).map(DeferredHolder::get).toArray(Block[]::new)
            ).build(null));

    /**
     * This type is registered as caged_light although the field and class say lamp; changing that
     * string would change the saved id.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CagedLampBlockEntity>> CAGED_LAMP =
            BLOCK_ENTITY_TYPES.register("caged_light", () -> BlockEntityType.Builder.of(
                    CagedLampBlockEntity::new,
                    ModBlocks.CAGED_LAMPS.values().stream().map(DeferredHolder::get).toArray(Block[]::new)
            ).build(null));

    /**
     * build(null) passes no data-fixer type, the usual choice for mod block entities.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<QuadLeverPanelBlockEntity>> QUAD_LEVER_PANEL =
            BLOCK_ENTITY_TYPES.register("quad_lever_panel", () -> BlockEntityType.Builder.of(
                    QuadLeverPanelBlockEntity::new,
                    ModBlocks.QUAD_LEVER_PANEL.get()
            ).build(null));

    /**
     * Unlike the other types, this factory passes the type in explicitly by reading this same
     * holder. The self-reference works because the lambda runs only when a block entity is
     * created, after registration has filled the holder.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<InvertedRedstoneLinkBlockEntity>> INVERTED_REDSTONE_LINK =
            BLOCK_ENTITY_TYPES.register("inverted_redstone_link", () -> BlockEntityType.Builder.of(
                    (pos, state) -> new InvertedRedstoneLinkBlockEntity(ModBlockEntityTypes.INVERTED_REDSTONE_LINK.get(), pos, state),
                    ModBlocks.INVERTED_REDSTONE_LINK.get()
            ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<IndustrialGearSwitchBlockEntity>> INDUSTRIAL_GEAR_SWITCH =
            BLOCK_ENTITY_TYPES.register("industrial_gear_switch", () -> BlockEntityType.Builder.of(
                    IndustrialGearSwitchBlockEntity::new,
                    ModBlocks.INDUSTRIAL_GEAR_SWITCH.get()
            ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SmartSpeakerBlockEntity>> SMART_SPEAKER =
            BLOCK_ENTITY_TYPES.register("smart_speaker", () -> BlockEntityType.Builder.of(
                    SmartSpeakerBlockEntity::new,
                    ModBlocks.SMART_SPEAKER.get()
            ).build(null));

    /**
     * Every block in the LARGE_TINT_LIGHTS map shares this one type, so the block entity class has
     * to handle each of those blocks.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LargeTintLightBlockEntity>> LARGE_TINT_LIGHT =
            BLOCK_ENTITY_TYPES.register("large_tint_light", () -> BlockEntityType.Builder.of(
                    LargeTintLightBlockEntity::new,
                    ModBlocks.LARGE_TINT_LIGHTS.values().stream().map(DeferredHolder::get).toArray(Block[]::new)
            ).build(null));

    /**
     * This is kept separate from the large tint light type, so the blocks of each map get their
     * own block entity class.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SmallTintLightBlockEntity>> SMALL_TINT_LIGHT =
            BLOCK_ENTITY_TYPES.register("small_tint_light", () -> BlockEntityType.Builder.of(
                    SmallTintLightBlockEntity::new,
                    ModBlocks.SMALL_TINT_LIGHTS.values().stream().map(DeferredHolder::get).toArray(Block[]::new)
            ).build(null));

    /**
     * From here on, most types bind exactly one block; the listed blocks are the only ones the
     * type reports as valid hosts.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CardInscriberBlockEntity>> CARD_INSCRIBER =
            BLOCK_ENTITY_TYPES.register("card_inscriber", () -> BlockEntityType.Builder.of(
                    CardInscriberBlockEntity::new,
                    ModBlocks.CARD_INSCRIBER.get()
            ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<KeycardDoorBlockEntity>> KEYCARD_DOOR =
            BLOCK_ENTITY_TYPES.register("keycard_door", () -> BlockEntityType.Builder.of(
                    KeycardDoorBlockEntity::new,
                    ModBlocks.KEYCARD_DOOR.get()
            ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GlassKeycardDoorBlockEntity>> GLASS_KEYCARD_DOOR =
            BLOCK_ENTITY_TYPES.register("glass_keycard_door", () -> BlockEntityType.Builder.of(
                    GlassKeycardDoorBlockEntity::new,
                    ModBlocks.GLASS_KEYCARD_DOOR.get()
            ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BroadcastNodeBlockEntity>> BROADCAST_NODE =
            BLOCK_ENTITY_TYPES.register("broadcast_node", () -> BlockEntityType.Builder.of(
                    BroadcastNodeBlockEntity::new,
                    ModBlocks.BROADCAST_NODE.get()
            ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BoardBlockEntity>> BOARD =
            BLOCK_ENTITY_TYPES.register("board", () -> BlockEntityType.Builder.of(
                    BoardBlockEntity::new,
                    ModBlocks.BOARD.get()
            ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LitBoardBlockEntity>> LIT_BOARD =
            BLOCK_ENTITY_TYPES.register("lit_board", () -> BlockEntityType.Builder.of(
                    LitBoardBlockEntity::new,
                    ModBlocks.LIT_BOARD.get()
            ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CardReaderBlockEntity>> CARD_READER =
            BLOCK_ENTITY_TYPES.register("card_reader", () -> BlockEntityType.Builder.of(
                    CardReaderBlockEntity::new,
                    ModBlocks.CARD_READER.get()
            ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ModuleAnchorBlockEntity>> MODULE_ANCHOR =
            BLOCK_ENTITY_TYPES.register("module_anchor", () -> BlockEntityType.Builder.of(
                    ModuleAnchorBlockEntity::new,
                    ModBlocks.MODULE_ANCHOR.get()
            ).build(null));

    /**
     * Two blocks, the plain frame and the dark frame, share this one type and its class.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ModularItemFrameBlockEntity>> MODULAR_ITEM_FRAME =
            BLOCK_ENTITY_TYPES.register("modular_item_frame", () -> BlockEntityType.Builder.of(
                    ModularItemFrameBlockEntity::new,
                    ModBlocks.MODULAR_ITEM_FRAME.get(),
                    ModBlocks.MODULAR_ITEM_FRAME_DARK.get()
            ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ModularButtonBlockEntity>> MODULAR_BUTTON =
            BLOCK_ENTITY_TYPES.register("modular_button", () -> BlockEntityType.Builder.of(
                    ModularButtonBlockEntity::new,
                    ModBlocks.MODULAR_BUTTON.get()
            ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<EmergencyButtonBlockEntity>> EMERGENCY_BUTTON =
            BLOCK_ENTITY_TYPES.register("emergency_button", () -> BlockEntityType.Builder.of(
                    EmergencyButtonBlockEntity::new,
                    ModBlocks.EMERGENCY_BUTTON.get()
            ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ElevatorPushButtonBlockEntity>> ELEVATOR_PUSH_BUTTON =
            BLOCK_ENTITY_TYPES.register("elevator_push_button", () -> BlockEntityType.Builder.of(
                    ElevatorPushButtonBlockEntity::new,
                    ModBlocks.ELEVATOR_PUSH_BUTTON.get()
            ).build(null));

    /**
     * Hooks the deferred register into the mod event bus. It must run once, during mod
     * construction, before the registry event fires.
     */
    public static void register(IEventBus modEventBus) {
        BLOCK_ENTITY_TYPES.register(modEventBus);
    }
}
