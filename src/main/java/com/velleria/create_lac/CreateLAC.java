/*
 * Registers all of the mod's content and event hooks at startup. The constructor attaches the
 * deferred registries and the packet setup to the mod bus, and adds the gameplay click, tick and
 * break listeners to the game bus. On the client only, it also adds screen, color, model,
 * renderer, particle, tooltip, overlay and input hooks. The static methods below are callbacks
 * that the buses invoke during loading; each one only fills the event it receives. At render time,
 * the color callbacks read live block entity or item stack data and fall back to fixed colors. The
 * tooltip callback filters stacks and then calls rainbowWord, which rebuilds a component one
 * character at a time with time-based colors.
 */
package com.velleria.create_lac;

import com.velleria.create_lac.block.BoardBlock;
import com.velleria.create_lac.block.BroadcastNodeBlock;
import com.velleria.create_lac.block.LitBoardBlock;
import com.velleria.create_lac.block.ModularButtonBlockEntity;
import com.velleria.create_lac.block.ModuleAnchorBlock;
import com.velleria.create_lac.block.QuadLeverPanelBlockEntity;
import com.velleria.create_lac.client.AccessCardRenderer;
import com.velleria.create_lac.client.BoardRenderer;
import com.velleria.create_lac.client.CardInscriberRenderer;
import com.velleria.create_lac.client.CardReaderRenderer;
import com.velleria.create_lac.client.CasingBlockExtensions;
import com.velleria.create_lac.client.IndustrialGearSwitchRenderer;
import com.velleria.create_lac.client.InvertedLinkRenderer;
import com.velleria.create_lac.client.ModularItemFrameRenderer;
import com.velleria.create_lac.client.ModuleAnchorRenderer;
import com.velleria.create_lac.client.screen.CardInscriberScreen;
import com.velleria.create_lac.client.screen.EmergencyButtonScreen;
import com.velleria.create_lac.client.screen.LampScreen;
import com.velleria.create_lac.client.screen.ModuleButtonFreqScreen;
import com.velleria.create_lac.client.screen.ModuleLeverFreqScreen;
import com.velleria.create_lac.client.screen.ModuleTintLightFreqScreen;
import com.velleria.create_lac.client.screen.QuadLeverPanelScreen;
import com.velleria.create_lac.client.screen.SmartSpeakerScreen;
import com.velleria.create_lac.command.BoardTextCommand;
import com.velleria.create_lac.command.RandomPanelCommand;
import com.velleria.create_lac.item.CardHelper;
import com.velleria.create_lac.item.ElevatorPushButtonBlockItem;
import com.velleria.create_lac.network.BoardSetTextPacket;
import com.velleria.create_lac.network.CardInscriberConfirmPacket;
import com.velleria.create_lac.network.CardReaderSwipePacket;
import com.velleria.create_lac.network.ChannelSetPacket;
import com.velleria.create_lac.network.EmergencyButtonFreqPacket;
import com.velleria.create_lac.network.EmergencyButtonInvertedPacket;
import com.velleria.create_lac.network.EmergencyButtonTogglePacket;
import com.velleria.create_lac.network.KeycardDoorSwipePacket;
import com.velleria.create_lac.network.LampFreqPacket;
import com.velleria.create_lac.network.LampModePacket;
import com.velleria.create_lac.network.ModuleFreqPacket;
import com.velleria.create_lac.network.ModuleInvertedPacket;
import com.velleria.create_lac.network.ModuleLayoutSelectPacket;
import com.velleria.create_lac.network.ModuleToggleModePacket;
import com.velleria.create_lac.network.PlaySpeakerSoundPacket;
import com.velleria.create_lac.network.QuadFreqPacket;
import com.velleria.create_lac.network.SpeakerConfigPacket;
import com.velleria.create_lac.network.SpeakerFreqPacket;
import com.velleria.create_lac.register.ModBlockEntityTypes;
import com.velleria.create_lac.register.ModBlocks;
import com.velleria.create_lac.register.ModCreativeTabs;
import com.velleria.create_lac.register.ModItems;
import com.velleria.create_lac.register.ModMenuTypes;
import com.velleria.create_lac.register.ModSounds;
import com.simibubi.create.foundation.item.ItemDescription;
import com.simibubi.create.foundation.item.TooltipModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.createmod.catnip.lang.FontHelper;
import net.minecraft.Util;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.TerrainParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Tuple;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.IClientBlockExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * 主模组入口，负责初始化所有注册表、事件监听器和客户端相关内容。
 */
@Mod(CreateLAC.MODID)
public class CreateLAC {
    public static final String MODID = "create_lac";

    //「构造函数」初始化所有注册表与事件总线监听器

    public CreateLAC(IEventBus modEventBus, ModContainer modContainer, Dist dist) {

        // Each call attaches a deferred register to the mod bus, and the entries are created later
        // when the bus fires its registry events. Holders can only be resolved with get() after
        // that point, which is why the callbacks below call get() inside their event handlers and
        // never here.
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModBlockEntityTypes.register(modEventBus);
        ModMenuTypes.register(modEventBus);
        ModSounds.register(modEventBus);
        ModCreativeTabs.register(modEventBus);
        // Payload registration is outside the client branch because both the client and the
        // dedicated server must know every packet type to encode and decode it.
        modEventBus.addListener(CreateLAC::registerPackets);

        // 注册服务器命令（NeoForge 事件总线监听）
        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent e) -> {
            // Each lambda registers one command tree on the same dispatcher, so both commands
            // exist whenever the command event fires.
            RandomPanelCommand.register(e.getDispatcher());
        });
        // A separate listener for a second command; each RegisterCommandsEvent runs both
        // listeners.
        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent e) -> {
            BoardTextCommand.register(e.getDispatcher());
        });

        // 模块锚点交互：右键/左键以 HIGH 优先级处理
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGH, ModuleAnchorBlock::onRightClickBlock);
        // HIGH priority makes the module anchor click handlers run before the normal-priority
        // board click listeners registered further down.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGH, ModuleAnchorBlock::onLeftClickBlock);
        // Break handling uses normal priority, so it runs after any HIGH-priority break listeners.
        NeoForge.EVENT_BUS.addListener(ModuleAnchorBlock::onBlockBreak);

        // elevator push button 物品右键方块（HIGH 优先级）
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGH, ElevatorPushButtonBlockItem::onRightClickBlock);

        // broadcast node — right click / player tick / block break (always registered)
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGH, BroadcastNodeBlock::onRightClickBlock);
        // Registered with default priority on the game bus, so it runs on every player tick event
        // that the handler's signature accepts.
        NeoForge.EVENT_BUS.addListener(BroadcastNodeBlock::onPlayerTick);
        // 布告板右键处理
        NeoForge.EVENT_BUS.addListener(BoardBlock::onRightClickBlock);
        // Board and lit board handlers share normal priority, and listeners of equal priority run
        // in the order they were added.
        NeoForge.EVENT_BUS.addListener(LitBoardBlock::onRightClickBlock);
        // Unlike the other broadcast node hooks, this break listener was added after the board
        // listeners, but it reacts to a different event type, so that order does not affect it.
        NeoForge.EVENT_BUS.addListener(BroadcastNodeBlock::onBlockBreak);

        // Everything inside this branch touches client rendering or input classes, so a dedicated
        // server never adds these listeners.
        if (dist == Dist.CLIENT) {
            // 屏幕与方块染色注册
            modEventBus.addListener(CreateLAC::registerScreens);
            // Block and item color handlers are separate events, because block tints can read
            // world state while item tints only see the stack.
            modEventBus.addListener(CreateLAC::registerBlockColors);
            modEventBus.addListener(CreateLAC::registerItemColors);
            modEventBus.addListener(CreateLAC::registerClientExtensions);
            // Models that no block state or item references must be listed here, or they are not
            // loaded and baked; the renderers and screens later fetch them by these locations.
            modEventBus.addListener(CreateLAC::registerAdditionalModels);
            modEventBus.addListener(CreateLAC::registerRenderers);
            modEventBus.addListener(CreateLAC::onClientSetup);
            // Register the layered-translucent render buffer on the MOD event bus.
            modEventBus.addListener((net.neoforged.neoforge.client.event.RegisterRenderBuffersEvent e) ->
                    e.registerRenderBuffer(net.neoforged.neoforge.client.NeoForgeRenderTypes.ITEM_LAYERED_TRANSLUCENT.get())
            );
            // Tooltip rainbow "Dye" + "Dyeable" injection (dyeable blocks only).
            NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, CreateLAC::onItemTooltip);
            // GUI overlays: Phoebe, channel set, module anchor HUD, clipboard hover HUD.
            NeoForge.EVENT_BUS.addListener((net.neoforged.neoforge.client.event.RenderGuiEvent.Post e) -> {
                // Each frame, the four overlays draw after the vanilla GUI in this order, so a
                // later overlay paints over an earlier one where they overlap.
                com.velleria.create_lac.client.PhoebeOverlay.render(e.getGuiGraphics());
                com.velleria.create_lac.client.ChannelSetOverlay.render(e.getGuiGraphics());
                com.velleria.create_lac.client.ModuleAnchorHud.render(e.getGuiGraphics());
                com.velleria.create_lac.client.ModuleClipboardHoverHud.render(e.getGuiGraphics());
            });
            // Mouse wheel — module anchor scroll input
            NeoForge.EVENT_BUS.addListener((net.neoforged.neoforge.client.event.InputEvent.MouseScrollingEvent e) ->
                    com.velleria.create_lac.client.ModuleAnchorScrollInput.onScroll(e));
            // Register the reload listener for IndustrialGearSwitch animation data
            modEventBus.addListener((net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent e) ->
                e.registerReloadListener((net.minecraft.server.packs.resources.ResourceManagerReloadListener)
                    (net.minecraft.server.packs.resources.ResourceManager resourceManager) ->
                        com.velleria.create_lac.client.IndustrialGearSwitchRenderer.reloadAnim())
            );
            // Hide the card item in hand while HeldCardHide is active.
            NeoForge.EVENT_BUS.addListener((net.neoforged.neoforge.client.event.RenderHandEvent e) -> {
                // Both checks must hold: only the card item is hidden, and only while HeldCardHide
                // reports that it is hiding. Every other held item renders normally.
                if (e.getItemStack().is(com.velleria.create_lac.register.ModItems.CARD.get())
                        && com.velleria.create_lac.client.HeldCardHide.isHiding()) {
                    // Canceling the event skips drawing this hand's item for the current frame
                    // only; the next frame checks again.
                    e.setCanceled(true);
                }
            });
            // 模块锚点覆盖层
            NeoForge.EVENT_BUS.addListener(
                    com.velleria.create_lac.client.ModuleAnchorOverlay::render);
            // 模块锚点目标边框
            NeoForge.EVENT_BUS.addListener(
                    com.velleria.create_lac.client.ModuleAnchorTargetOutline::render);
            // 模块边框视觉反馈
            NeoForge.EVENT_BUS.addListener(
                    com.velleria.create_lac.client.ModuleOutlineVisualRenderer::render);
            // 电梯按钮边框反馈
            NeoForge.EVENT_BUS.addListener(
                    com.velleria.create_lac.client.ElevatorPushButtonOutlineRenderer::render);
            // broadcast node client-side link outline
            NeoForge.EVENT_BUS.addListener(
                    com.velleria.create_lac.client.BroadcastNodeLinkOutline::onClientPlayerTick);
        }
    }

    //「注册与模型」一次性注册模型、渲染器、颜色等基础内容

    /** 注册所有需要额外加载的模型。 */
    private static void registerAdditionalModels(ModelEvent.RegisterAdditional event) {
        // Every model registered here is a standalone location that a renderer or screen draws by
        // hand.
        event.register(IndustrialGearSwitchRenderer.LEVER);
        // The preview maps hold one model location per variant, so registering values() loads
        // every variant in one pass; an empty map registers nothing.
        LampScreen.LARGE_OFF_PREVIEW.values().forEach(event::register);
        LampScreen.LARGE_ON_PREVIEW.values().forEach(event::register);
        LampScreen.SMALL_OFF_PREVIEW.values().forEach(event::register);
        LampScreen.SMALL_ON_PREVIEW.values().forEach(event::register);
        // The card reader's confirm and deny models are registered here even though they belong to
        // LampScreen's constant set.
        event.register(LampScreen.CARD_READER_CONFIRM);
        event.register(LampScreen.CARD_READER_DENY);
        event.register(ModuleAnchorRenderer.BUTTON_OFF);
        event.register(ModuleAnchorRenderer.BUTTON_ON);
        event.register(ModuleAnchorRenderer.LEVER_OFF);
        event.register(ModuleAnchorRenderer.LEVER_ON);
        // The light and dark item frames have separate models, so both must be registered.
        event.register(ModuleAnchorRenderer.ITEM_FRAME_MODEL);
        event.register(ModuleAnchorRenderer.ITEM_FRAME_MODEL_DARK);
        // Tint light models (off / on / base)
        ModuleAnchorRenderer.TINT_LIGHT_OFF.values().forEach(event::register);
        ModuleAnchorRenderer.TINT_LIGHT_ON.values().forEach(event::register);
        ModuleAnchorRenderer.TINT_LIGHT_BASE.values().forEach(event::register);
        // 紧急按钮模块屏预览模型
        event.register(EmergencyButtonScreen.MODEL_OFF);
        event.register(EmergencyButtonScreen.MODEL_ON);
        event.register(EmergencyButtonScreen.ELEVATOR_MODEL_OFF);
        event.register(EmergencyButtonScreen.ELEVATOR_MODEL_ON);
    }

    /**
     * 客户端设置阶段，注册物品描述与 tooltip 修饰器。
     */
    @SuppressWarnings("null")
    private static void onClientSetup(FMLClientSetupEvent event) {
        // Client setup can run off the main thread, so enqueueWork defers the body to the main
        // thread, where the description and tooltip registries are written.
        event.enqueueWork(() -> {
            // --- 物品自定义描述 ---
            FontHelper.Palette palette = FontHelper.Palette.STANDARD_CREATE;
            // Each color variant maps to the same description key, so every crystal lamp shows
            // identical tooltip text whatever its color.
            ModItems.CRYSTAL_LAMPS.values().forEach(h ->
                    ItemDescription.useKey(h.get(), "block.create_lac.crystal_lamp"));
            ModItems.CAGED_LAMPS.values().forEach(h ->
                    ItemDescription.useKey(h.get(), "block.create_lac.caged_signal_light"));
            ModItems.INLAID_FLAT_LIGHTS.values().forEach(h ->
                    ItemDescription.useKey(h.get(), "block.create_lac.inlaid_flat_light"));
            ModItems.LARGE_TINT_LIGHTS.values().forEach(h ->
                    ItemDescription.useKey(h.get(), "block.create_lac.large_tint_light"));
            ModItems.SMALL_TINT_LIGHTS.values().forEach(h ->
                    ItemDescription.useKey(h.get(), "block.create_lac.small_tint_light"));
            // Single blocks use their own description keys from here on, except for the two pairs
            // below that share one.
            ItemDescription.useKey(ModItems.CARD_INSCRIBER.get(), "block.create_lac.card_inscriber");
            ItemDescription.useKey(ModItems.CARD_READER.get(), "block.create_lac.card_reader");
            ItemDescription.useKey(ModItems.BOARD.get(), "block.create_lac.board");
            ItemDescription.useKey(ModItems.LIT_BOARD.get(), "block.create_lac.lit_board");
            ItemDescription.useKey(ModItems.BROADCAST_NODE.get(), "block.create_lac.broadcast_node");
            ItemDescription.useKey(ModItems.KEYCARD_DOOR.get(), "block.create_lac.keycard_door");
            // The glass keycard door reuses the plain keycard door's key, so both items show the
            // same description.
            ItemDescription.useKey(ModItems.GLASS_KEYCARD_DOOR.get(), "block.create_lac.keycard_door");
            ItemDescription.useKey(ModItems.MODULAR_BUTTON.get(), "block.create_lac.modular_button");
            ItemDescription.useKey(ModItems.MODULAR_LEVER.get(), "block.create_lac.modular_lever");
            ItemDescription.useKey(ModItems.MODULAR_ITEM_FRAME.get(), "block.create_lac.modular_item_frame");
            // The dark item frame shares the regular modular item frame's description key.
            ItemDescription.useKey(ModItems.MODULAR_ITEM_FRAME_DARK.get(), "block.create_lac.modular_item_frame");
            ItemDescription.useKey(ModItems.EMERGENCY_BUTTON.get(), "block.create_lac.emergency_button");
            ItemDescription.useKey(ModItems.ELEVATOR_PUSH_BUTTON.get(), "block.create_lac.elevator_push_button");

            // Every entry in the item register gets a description modifier with the standard
            // palette, not only the items given a key above.
            ModItems.ITEMS.getEntries().forEach(holder -> {
                // The holder is resolved here because the item instance only exists after
                // registration has run.
                Item item = holder.get();
                // The modifier is keyed by the item instance, and the palette is the same for
                // every item.
                TooltipModifier.REGISTRY.register(item,
                        new ItemDescription.Modifier(item, palette));
            });

        });
    }

    /**
     * Each block entity type is bound to a renderer factory, and the renderer is built when the
     * client sets up block entity rendering.
     */
    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(ModBlockEntityTypes.INVERTED_REDSTONE_LINK.get(), InvertedLinkRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntityTypes.INDUSTRIAL_GEAR_SWITCH.get(), IndustrialGearSwitchRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntityTypes.CARD_READER.get(), CardReaderRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntityTypes.BOARD.get(), BoardRenderer::new);
        // The board and lit board use the same renderer class, so any change to BoardRenderer
        // affects both blocks.
        event.registerBlockEntityRenderer(ModBlockEntityTypes.LIT_BOARD.get(), BoardRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntityTypes.CARD_INSCRIBER.get(), CardInscriberRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntityTypes.MODULAR_ITEM_FRAME.get(), ModularItemFrameRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntityTypes.MODULE_ANCHOR.get(), ModuleAnchorRenderer::new);
        // Both blocks share AccessCardRenderer via the corresponding BlockEntityTypes.
        event.registerBlockEntityRenderer(ModBlockEntityTypes.KEYCARD_DOOR.get(), AccessCardRenderer::new);
        // The glass keycard door uses AccessCardRenderer just like the plain keycard door above
        // it.
        event.registerBlockEntityRenderer(ModBlockEntityTypes.GLASS_KEYCARD_DOOR.get(), AccessCardRenderer::new);
    }

    // =========================================================
    // 客户端挖掘 / 命中颗粒
    // =========================================================

    /** Create 安山岩机壳的默认方块状态，用作自定义方块的受击/破坏颗粒。 */
    private static BlockState andesiteCasingState() {
        // The Create casing block is looked up by id on every call, so each hit or break particle
        // repeats the registry lookup.
        return BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("create", "andesite_casing")).defaultBlockState();
    }

    /**
     * Each registerBlock call attaches one particle behaviour to the listed blocks; a block not
     * listed keeps vanilla particles.
     */
    private static void registerClientExtensions(RegisterClientExtensionsEvent event) {
        // 四连拉杆面板与工业齿轮开关：受击/破坏时出安山岩机壳颗粒。
        event.registerBlock(new IClientBlockExtensions() {
            @Override
            public boolean addDestroyEffects(BlockState state, Level level, BlockPos pos, ParticleEngine engine) {
                // The break particles use the andesite casing's texture instead of the block's
                // own, and returning true makes the engine skip its default break particles.
                engine.destroy(pos, andesiteCasingState());
                return true;
            }

            // 命中时根据被击中的面选颗粒位置。
            @Override
            public boolean addHitEffects(BlockState state, Level level, HitResult target, ParticleEngine engine) {
                // Particles are only spawned for a block hit inside a client level; returning
                // false leaves the vanilla hit particles to the engine.
                if (!(target instanceof BlockHitResult bhr) || !(level instanceof ClientLevel cl)) return false;
                BlockPos pos = bhr.getBlockPos();
                Direction side = bhr.getDirection();
                // The box is the bounds of the block's collision shape at this position, so
                // particles stay on the thin panel rather than the full cube.
                AABB box = state.getShape(level, pos).bounds();
                RandomSource rnd = cl.random;
                // Each axis picks a random point inside the box in world coordinates. For example,
                // with pos x = 10, a box from 0.25 to 0.75 and a random value of 0.5, px = 10 +
                // 0.25 + 0.5 * 0.5 = 10.5.
                double px = pos.getX() + box.minX + rnd.nextDouble() * (box.maxX - box.minX);
                double py = pos.getY() + box.minY + rnd.nextDouble() * (box.maxY - box.minY);
                double pz = pos.getZ() + box.minZ + rnd.nextDouble() * (box.maxZ - box.minZ);
                // Only the coordinate on the struck face's axis is overwritten, moving it 0.1 past
                // that face so the particle starts outside the shape. For example, an UP hit on a
                // box with maxY 0.5 at y = 64 gives py = 64.6.
                switch (side) {
                    case WEST  -> px = pos.getX() + box.minX - 0.1;
                    case EAST  -> px = pos.getX() + box.maxX + 0.1;
                    case DOWN  -> py = pos.getY() + box.minY - 0.1;
                    case UP    -> py = pos.getY() + box.maxY + 0.1;
                    case NORTH -> pz = pos.getZ() + box.minZ - 0.1;
                    case SOUTH -> pz = pos.getZ() + box.maxZ + 0.1;
                    default    -> {}
                }
                // The particle is created with zero velocity and tied to pos, so it uses the
                // casing texture with this position's lighting.
                TerrainParticle p = new TerrainParticle(cl, px, py, pz, 0, 0, 0, andesiteCasingState(), pos);
                // setPower damps the particle's motion and scale shrinks it, which keeps the burst
                // small around the click point.
                p.setPower(0.2f).scale(0.6f);
                engine.add(p);
                // Returning true after adding our own particle stops the engine from adding its
                // default hit particles as well.
                return true;
            }
        }, ModBlocks.QUAD_LEVER_PANEL.get(), ModBlocks.INDUSTRIAL_GEAR_SWITCH.get());

        // 模块锚点：屏蔽默认的受击/破坏颗粒。
        event.registerBlock(new IClientBlockExtensions() {
            @Override
            public boolean addDestroyEffects(BlockState state, Level level, BlockPos pos, ParticleEngine engine) {
                // An empty body together with true means a module anchor shows no particles at all
                // when broken.
                return true;  // suppress default break particles
            }
            @Override
            public boolean addHitEffects(BlockState state, Level level, HitResult target, ParticleEngine engine) {
                // Same for clicks: nothing is spawned and the default is suppressed.
                return true;  // suppress default click particles
            }
        }, ModBlocks.MODULE_ANCHOR.get());

        // 大/小色光灯：按外壳种类取对应 Create 外壳方块的颗粒
        Map<String, String> tintSets = Map.of(
                "andesite", "andesite_casing",
                "copper", "copper_casing",
                "industrial", "industrial_iron_block",
                "brass", "brass_casing"
        );

        // For each casing key, the large tint light of that casing gets particles from the mapped
        // Create block. Each key must exist in LARGE_TINT_LIGHTS, or get(casing) returns null and
        // the chained get() throws.
        tintSets.forEach((casing, casingBlock) -> event.registerBlock(
                new CasingBlockExtensions(ResourceLocation.fromNamespaceAndPath("create", casingBlock)),
                ModBlocks.LARGE_TINT_LIGHTS.get(casing).get()));
        // The small tint lights use the same casing-to-block table, so each small variant matches
        // its large counterpart's particles.
        tintSets.forEach((casing, casingBlock) -> event.registerBlock(
                new CasingBlockExtensions(ResourceLocation.fromNamespaceAndPath("create", casingBlock)),
                ModBlocks.SMALL_TINT_LIGHTS.get(casing).get()));
        // The card inscriber always uses andesite casing particles, whatever it looks like.
        event.registerBlock(
                new CasingBlockExtensions(ResourceLocation.fromNamespaceAndPath("create",
                        "andesite_casing")),
                ModBlocks.CARD_INSCRIBER.get());
        // The card reader uses the industrial iron block's particles.
        event.registerBlock(
                new CasingBlockExtensions(ResourceLocation.fromNamespaceAndPath("create",
                        "industrial_iron_block")),
                ModBlocks.CARD_READER.get());
    }

    // =========================================================
    // 工具栏提示栏（ItemTooltipEvent）
    // =========================================================

    /**
     * 给可染色方块物品的 tooltip 注入自定义行。
     * 以 LOWEST 优先级注册，排在其他 tooltip 追加之后：把包含 "Dye" 的行中该词染成彩虹色，
     * 再把 "Dyeable" 插到标题下一行。
     */
    private static void onItemTooltip(ItemTooltipEvent event) {
        // The stack is checked against each dyeable item; the two tint light families hold one
        // item per casing, so they are matched with anyMatch over their maps.
        ItemStack stack = event.getItemStack();
        boolean isQuad = stack.is(ModItems.QUAD_LEVER_PANEL.get());
        boolean isLarge = ModItems.LARGE_TINT_LIGHTS.values().stream().anyMatch(h -> stack.is(h.get()));
        boolean isSmall = ModItems.SMALL_TINT_LIGHTS.values().stream().anyMatch(h -> stack.is(h.get()));
        boolean isButton = stack.is(ModItems.MODULAR_BUTTON.get());
        boolean isElevatorButton = stack.is(ModItems.ELEVATOR_PUSH_BUTTON.get());
        boolean isBoard = stack.is(ModItems.BOARD.get());
        boolean isLitBoard = stack.is(ModItems.LIT_BOARD.get());
        // Any other item returns here, so its tooltip is left completely untouched.
        if (!isQuad && !isLarge && !isSmall && !isButton && !isElevatorButton && !isBoard && !isLitBoard) return;
        List<Component> lines = event.getToolTip();
        // 定位任何包含 "Dye" 关键字的行并就地彩虹。
        for (int i = 0; i < lines.size(); i++) {
            // The match is case-sensitive and runs on the flattened text, so lines containing
            // longer words such as "Dyed" also match, though only the "Dye" part gets recolored.
            if (lines.get(i).getString().contains("Dye")) {
                // The line is replaced at the same index, so the loop's positions stay valid while
                // it runs.
                lines.set(i, rainbowWord(lines.get(i), "Dye"));
            }
        }
        // "Dyeable" 插到第二行的位置。
        String label = "Dyeable";
        // The label is a plain literal and carries no translation key, so it reads the same in
        // every language.
        Component c = Component.literal(label);
        // Without this guard, add(1) on an empty list would throw. With one line, the label is
        // appended after it; with more, it goes directly below the title.
        if (!lines.isEmpty()) {
            // The label is inserted after the scan loop, so it is colored only once, here.
            lines.add(1, rainbowWord(c, label));
        }
    }

    /**
     * 随时间移动的 HSV 彩虹。使用 Util.getMillis 让各处同步：
     * 每一个 char 都根据 时间 + 绝对字符位置着色，所以多处同词命中看起来都是同一条移动波段。
     */
    private static Component rainbowWord(Component src, String word) {
        // The component is flattened into (text, style) pairs by visiting every literal piece;
        // returning an empty Optional keeps the visit going through the whole tree.
        List<Tuple<String, Style>> segs = new ArrayList<>();
        // Visiting from Style.EMPTY gives each piece its fully resolved style, including inherited
        // parent styling, which is then reapplied to the rebuilt pieces.
        src.visit((style, text) -> {
            segs.add(new Tuple<>(text, style));
            return Optional.empty();
        }, Style.EMPTY);
        // A new component is built, and the source component is not modified.
        MutableComponent out = Component.empty();
        // One timestamp is read per call, so within one line the hue differences come only from
        // character positions.
        long t = Util.getMillis();
        // gi counts the characters emitted so far across all segments, which makes the color
        // depend on absolute position in the line.
        int gi = 0;
        for (Tuple<String, Style> seg : segs) {
            String s = seg.getA();
            Style st = seg.getB();
            int from = 0;
            int idx;
            // Matches are found inside one segment at a time, so a word split across two
            // differently styled segments is not recolored. Matches never overlap, because from
            // jumps past each hit.
            while ((idx = s.indexOf(word, from)) >= 0) {
                // The text before a match keeps its original style, and gi still advances by its
                // length, so later colors stay aligned with the character positions.
                if (idx > from) {
                    out.append(Component.literal(s.substring(from, idx)).setStyle(st));
                    gi += idx - from;
                }
                for (int k = 0; k < word.length(); k++) {
                    // The hue in degrees is t / 8 + gi * 20, so the wave completes one cycle every
                    // 2880 ms and neighbouring letters sit 20 degrees apart. For example, t = 1600
                    // and gi = 3 give (200 + 60) % 360 = 260, so the hue is about 0.722.
                    float hue = (float) ((t / 8.0 + gi * 20) % 360 / 360.0);
                    // Full saturation and value give vivid colors; the mask keeps only the 24 RGB
                    // bits that TextColor.fromRgb expects.
                    int rgb = Mth.hsvToRgb(hue, 1f, 1f) & 0xFFFFFF;
                    // Each letter becomes its own literal carrying the segment's style with just
                    // the color replaced, so bold or italics survive.
                    out.append(Component.literal(String.valueOf(word.charAt(k)))
                            .setStyle(st.withColor(TextColor.fromRgb(rgb))));
                    gi++;
                }
                // The search resumes right after the matched word, so repeated occurrences in one
                // segment are all recolored.
                from = idx + word.length();
            }
            // The text after the last match is appended unchanged and still counted in gi, so
            // following segments continue the position count.
            if (from < s.length()) {
                out.append(Component.literal(s.substring(from)).setStyle(st));
                gi += s.length() - from;
            }
        }
        return out;
    }

    /**
     * Both peers compare the version string "1" on connection, so a breaking packet change needs a
     * new value here.
     */
    private static void registerPackets(net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent event) {
        var registrar = event.registrar("1");
        // playToServer payloads are sent by the client and handled on the server; playToClient
        // ones travel the other way. Each type is registered exactly once.
        registrar.playToServer(LampModePacket.TYPE, LampModePacket.STREAM_CODEC,
                (packet, context) -> LampModePacket.handle(packet, context));
        registrar.playToServer(LampFreqPacket.TYPE, LampFreqPacket.STREAM_CODEC,
                (packet, context) -> LampFreqPacket.handle(packet, context));
        registrar.playToServer(BoardSetTextPacket.TYPE, BoardSetTextPacket.STREAM_CODEC,
                (packet, context) -> BoardSetTextPacket.handle(packet, context));
        registrar.playToServer(QuadFreqPacket.TYPE, QuadFreqPacket.STREAM_CODEC,
                (packet, context) -> QuadFreqPacket.handle(packet, context));
        // The speaker sound packet is the only server-to-client packet in this first group.
        registrar.playToClient(PlaySpeakerSoundPacket.TYPE, PlaySpeakerSoundPacket.STREAM_CODEC,
                (packet, context) -> PlaySpeakerSoundPacket.handle(packet, context));
        registrar.playToServer(SpeakerConfigPacket.TYPE, SpeakerConfigPacket.STREAM_CODEC,
                (packet, context) -> SpeakerConfigPacket.handle(packet, context));
        registrar.playToServer(SpeakerFreqPacket.TYPE, SpeakerFreqPacket.STREAM_CODEC,
                (packet, context) -> SpeakerFreqPacket.handle(packet, context));
        registrar.playToServer(CardInscriberConfirmPacket.TYPE, CardInscriberConfirmPacket.STREAM_CODEC,
                (packet, context) -> CardInscriberConfirmPacket.handle(packet, context));
        // The channel set, card reader swipe and keycard door swipe packets are server-to-client
        // and drive client-side feedback.
        registrar.playToClient(ChannelSetPacket.TYPE, ChannelSetPacket.STREAM_CODEC,
                (packet, context) -> ChannelSetPacket.handle(packet, context));
        registrar.playToClient(CardReaderSwipePacket.TYPE, CardReaderSwipePacket.STREAM_CODEC,
                (packet, context) -> CardReaderSwipePacket.handle(packet, context));
        registrar.playToClient(KeycardDoorSwipePacket.TYPE, KeycardDoorSwipePacket.STREAM_CODEC,
                (packet, context) -> KeycardDoorSwipePacket.handle(packet, context));
        // The module packets carry screen edits from the client to the server's block entities.
        registrar.playToServer(ModuleLayoutSelectPacket.TYPE, ModuleLayoutSelectPacket.STREAM_CODEC,
                (packet, context) -> ModuleLayoutSelectPacket.handle(packet, context));
        registrar.playToServer(ModuleFreqPacket.TYPE, ModuleFreqPacket.STREAM_CODEC,
                (packet, context) -> ModuleFreqPacket.handle(packet, context));
        registrar.playToServer(ModuleInvertedPacket.TYPE, ModuleInvertedPacket.STREAM_CODEC,
                (packet, context) -> ModuleInvertedPacket.handle(packet, context));
        registrar.playToServer(ModuleToggleModePacket.TYPE, ModuleToggleModePacket.STREAM_CODEC,
                (packet, context) -> ModuleToggleModePacket.handle(packet, context));
        // emergency button screen packets
        registrar.playToServer(EmergencyButtonFreqPacket.TYPE, EmergencyButtonFreqPacket.STREAM_CODEC,
                (packet, context) -> EmergencyButtonFreqPacket.handle(packet, context));
        // Inverted and toggle settings for the emergency button travel as separate packets from
        // its frequency packet.
        registrar.playToServer(EmergencyButtonInvertedPacket.TYPE, EmergencyButtonInvertedPacket.STREAM_CODEC,
                (packet, context) -> EmergencyButtonInvertedPacket.handle(packet, context));
        registrar.playToServer(EmergencyButtonTogglePacket.TYPE, EmergencyButtonTogglePacket.STREAM_CODEC,
                (packet, context) -> EmergencyButtonTogglePacket.handle(packet, context));
    }

    // =========================================================
    // 屏幕与方块染色事件回调
    // =========================================================

    private static void registerScreens(RegisterMenuScreensEvent event) {
        // Each menu type gets a constructor for its screen; when the server opens a menu of that
        // type, the client builds the matching screen.
        event.register(ModMenuTypes.LAMP.get(),
                (menu, inv, title) -> new LampScreen(menu, inv, title));
        event.register(ModMenuTypes.QUAD_LEVER_PANEL.get(),
                (menu, inv, title) -> new QuadLeverPanelScreen(menu, inv, title));
        event.register(ModMenuTypes.SMART_SPEAKER.get(),
                (menu, inv, title) -> new SmartSpeakerScreen(menu, inv, title));
        event.register(ModMenuTypes.CARD_INSCRIBER.get(),
                (menu, inv, title) -> new CardInscriberScreen(menu, inv, title));
        event.register(ModMenuTypes.MODULE_LEVER_FREQ.get(),
                (menu, inv, title) -> new ModuleLeverFreqScreen(menu, inv, title));
        event.register(ModMenuTypes.MODULE_BUTTON_FREQ.get(),
                (menu, inv, title) -> new ModuleButtonFreqScreen(menu, inv, title));
        // The tint light frequency screen is bound like the others; each module kind keeps its own
        // menu type and screen class.
        event.register(ModMenuTypes.MODULE_TINT_LIGHT_FREQ.get(),
                        (menu, inv, title) -> new ModuleTintLightFreqScreen(menu, inv, title));
        // emergency button screen
        event.register(ModMenuTypes.EMERGENCY_BUTTON_FREQ.get(),
                        (menu, inv, title) -> new EmergencyButtonScreen(menu, inv, title));
    }

    /**
     * 方块颜色：通过 {@link RegisterColorHandlersEvent} 为各类可染色方块提供世界内着色，
     * 四连拉杆面板按面着色。
     */
    private static void registerBlockColors(RegisterColorHandlersEvent.Block event) {
        // 笼式信号灯：着色层 0 按颜色表着色。
        ModBlocks.CAGED_LAMPS.forEach((colorName, blockHolder) -> {
            // The tint is fixed per color name when the handler is registered, and a name missing
            // from the table gets -1. Note that -1 and 0xFFFFFFFF are the same int, opaque white,
            // which leaves the quad untinted.
            int tint = ModBlocks.CAGED_LAMP_TINTS.getOrDefault(colorName, -1);
            // Only tint layer 0 is colored; any other layer returns -1 and keeps its texture
            // color.
            event.register((state, blockAndTintGetter, pos, tintIndex) ->
                    tintIndex == 0 ? tint : -1, blockHolder.get());
        });
        // quad lever panel 按面染色（4 个面板，各自拥有可选颜色）。
        event.register((state, blockAndTintGetter, pos, tintIndex) -> {
            // A null getter or position means there is no world context, and layers 0 to 3 are the
            // four panels. Any other layer returns white, which also keeps the DEFAULT_COLORS
            // lookup within bounds.
            if (blockAndTintGetter == null || pos == null || tintIndex < 0 || tintIndex > 3) return 0xFFFFFFFF;
            BlockEntity be = blockAndTintGetter.getBlockEntity(pos);
            if (be instanceof QuadLeverPanelBlockEntity pe) {
                // The stored color is OR'd with 0xFF000000 to force full alpha. For example,
                // 0x3366FF becomes 0xFF3366FF.
                return 0xFF000000 | pe.getBulbColor(tintIndex);
            }
            // When the block entity is missing or of another type, the panel falls back to its
            // default color for that index.
            return 0xFF000000 | QuadLeverPanelBlockEntity.DEFAULT_COLORS[tintIndex];
        }, ModBlocks.QUAD_LEVER_PANEL.get());
        // 大/小色光灯（层 0 = 灯泡，按方块实体颜色着色）。
        ModBlocks.LARGE_TINT_LIGHTS.forEach((casing, blockHolder) ->
                event.register((state, blockAndTintGetter, pos, tintIndex) -> {
                    // Only the bulb layer is tinted; every other layer is left white.
                    if (tintIndex != 0) return -1;
                    if (blockAndTintGetter == null || pos == null) return 0xFFFFFFFF;
                    BlockEntity be = blockAndTintGetter.getBlockEntity(pos);
                    if (be instanceof com.velleria.create_lac.block.LargeTintLightBlockEntity ll) {
                        // The color is read from the block entity on each tint query, so it
                        // follows the live bulb color with full alpha added.
                        return 0xFF000000 | ll.getBulbColor();
                    }
                    // Without a matching block entity, the bulb is shown white.
                    return 0xFFFFFFFF;
                }, blockHolder.get())
        );
        ModBlocks.SMALL_TINT_LIGHTS.forEach((casing, blockHolder) ->
                event.register((state, blockAndTintGetter, pos, tintIndex) -> {
                    // The small tint lights follow exactly the same layer 0 rule as the large
                    // ones, reading from their own block entity type.
                    if (tintIndex != 0) return -1;
                    if (blockAndTintGetter == null || pos == null) return 0xFFFFFFFF;
                    BlockEntity be = blockAndTintGetter.getBlockEntity(pos);
                    if (be instanceof com.velleria.create_lac.block.SmallTintLightBlockEntity sl) {
                        return 0xFF000000 | sl.getBulbColor();
                    }
                    return 0xFFFFFFFF;
                }, blockHolder.get())
        );
        // 模块化按钮 --- 层 0 实时读取按钮颜色。
        event.register((state, blockAndTintGetter, pos, tintIndex) -> {
            // The modular button tints layer 0 from its block entity's bulb color, and falls back
            // to white.
            if (tintIndex != 0) return -1;
            if (blockAndTintGetter == null || pos == null) return 0xFFFFFFFF;
            BlockEntity be = blockAndTintGetter.getBlockEntity(pos);
            if (be instanceof ModularButtonBlockEntity bb) {
                return 0xFF000000 | bb.getBulbColor();
            }
            return 0xFFFFFFFF;
        }, ModBlocks.MODULAR_BUTTON.get());

        // 电梯推按钮 --- 层 0 实时读取按钮颜色，无方块实体时用默认颜色。
        event.register((state, blockAndTintGetter, pos, tintIndex) -> {
            if (tintIndex != 0) return -1;
            // Unlike the other buttons, the elevator button falls back to its DEFAULT_COLOR
            // instead of white, both without world context and without a block entity.
            if (blockAndTintGetter == null || pos == null) return 0xFF000000 | com.velleria.create_lac.block.ElevatorPushButtonBlockEntity.DEFAULT_COLOR;
            BlockEntity be = blockAndTintGetter.getBlockEntity(pos);
            if (be instanceof com.velleria.create_lac.block.ElevatorPushButtonBlockEntity eb) {
                return 0xFF000000 | eb.getBulbColor();
            }
            return 0xFF000000 | com.velleria.create_lac.block.ElevatorPushButtonBlockEntity.DEFAULT_COLOR;
        }, ModBlocks.ELEVATOR_PUSH_BUTTON.get());

        // 布告板 --- 层 0：有面色时按混合后的面色着色。
        event.register((state, blockAndTintGetter, pos, tintIndex) -> {
            // Only the board face on layer 0 is tinted.
            if (tintIndex != 0) return -1;
            if (blockAndTintGetter == null || pos == null) return 0xFFFFFFFF;
            BlockEntity be = blockAndTintGetter.getBlockEntity(pos);
            // The board is tinted only when its text data has a face color; that color is passed
            // through the blend tuning before full alpha is added.
            if (be instanceof com.velleria.create_lac.block.BoardBlockEntity b && b.textData().hasFaceColor()) {
                return 0xFF000000 | com.velleria.create_lac.client.BoardFaceBlendTuning.blend(b.textData().getFaceColor());
            }
            return 0xFFFFFFFF;
        }, ModBlocks.BOARD.get());

        // 发光布告板 --- 层 0：有面色时按面色着色；层 1：灯泡色。
        event.register((state, blockAndTintGetter, pos, tintIndex) -> {
            // Without world context, layers 0 and 1 return 0xFFFFFFFF and the rest return -1,
            // which is the same value, so every layer stays white.
            if (blockAndTintGetter == null || pos == null) return (tintIndex == 0 || tintIndex == 1) ? 0xFFFFFFFF : -1;
            BlockEntity be = blockAndTintGetter.getBlockEntity(pos);
            if (be instanceof com.velleria.create_lac.block.LitBoardBlockEntity lb) {
                // Layer 0 follows the same face color rule as the plain board, layer 1 is the bulb
                // color, and higher layers stay white.
                return switch (tintIndex) {
                    case 0 -> lb.textData().hasFaceColor()
                            ? 0xFF000000 | com.velleria.create_lac.client.BoardFaceBlendTuning.blend(lb.textData().getFaceColor()) : 0xFFFFFFFF;
                    case 1 -> 0xFF000000 | lb.getBulbColor();
                    default -> 0xFFFFFFFF;
                };
            }
            // When the block entity is missing, every branch of this switch yields the same opaque
            // white.
            return switch (tintIndex) {
                case 0 -> 0xFFFFFFFF;
                case 1 -> 0xFFFFFFFF;
                default -> -1;
            };
        }, ModBlocks.LIT_BOARD.get());
    }

    // =========================================================
    // 物品颜色：背包/手持渲染的染色（与世界方块染色并列）。
    // =========================================================

    private static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        // 笼式信号灯物品：层 0 按颜色表着色。
        ModBlocks.CAGED_LAMPS.forEach((colorName, blockHolder) -> {
            // Item handlers use the same color table as the block handlers, so the held item
            // matches the placed lamp. A missing name again gives -1, which is white.
            int tint = ModBlocks.CAGED_LAMP_TINTS.getOrDefault(colorName, -1);
            event.register((stack, tintIndex) -> tintIndex == 0 ? tint : -1,
                    ModItems.CAGED_LAMPS.get(colorName).get());
        });
        // quad lever panel 物品使用四面默认颜色（DEFAULT_COLORS）。
        event.register((stack, tintIndex) ->
                tintIndex >= 0 && tintIndex <= 3
                        ? (0xFF000000 | QuadLeverPanelBlockEntity.DEFAULT_COLORS[tintIndex])
                        : -1, ModItems.QUAD_LEVER_PANEL.get());
        // 大灯 + 小灯：单层 0 按物品自身 DYED_COLOR 着色，未染 → 白色。
        ModItems.LARGE_TINT_LIGHTS.forEach((casing, itemHolder) ->
                event.register((stack, tintIndex) -> {
                    // Each casing variant's item reads its own DYED_COLOR component, and only
                    // layer 0 is tinted.
                    if (tintIndex != 0) return -1;
                    DyedItemColor dye = stack.get(DataComponents.DYED_COLOR);
                    // An undyed stack is shown white.
                    int rgb = dye != null ? dye.rgb() : 0xFFFFFF;
                    return 0xFF000000 | rgb;
                }, itemHolder.get())
        );
        ModItems.SMALL_TINT_LIGHTS.forEach((casing, itemHolder) ->
                event.register((stack, tintIndex) -> {
                    if (tintIndex != 0) return -1;
                    // Small tint light items follow the same rule as the large ones: dyed RGB, or
                    // white if undyed.
                    DyedItemColor dye = stack.get(DataComponents.DYED_COLOR);
                    int rgb = dye != null ? dye.rgb() : 0xFFFFFF;
                    return 0xFF000000 | rgb;
                }, itemHolder.get())
        );
        // 模块化按钮 --- 同款 DYED_COLOR 着色（未染 → 白色）。
        event.register((stack, tintIndex) -> {
            if (tintIndex != 0) return -1;
            // The modular button item uses the same DYED_COLOR rule with white as the fallback.
            DyedItemColor dye = stack.get(DataComponents.DYED_COLOR);
            int rgb = dye != null ? dye.rgb() : 0xFFFFFF;
            return 0xFF000000 | rgb;
        }, ModItems.MODULAR_BUTTON.get());
        // 卡片 --- 层 0 按 DYED_COLOR 着色（未染 → 白色）。
        event.register((stack, tintIndex) -> {
            if (tintIndex != 0) return -1;
            DyedItemColor dye = stack.get(DataComponents.DYED_COLOR);
            // An undyed card falls back to CardHelper.DEFAULT_COLOR instead of white.
            int rgb = dye != null ? dye.rgb() : CardHelper.DEFAULT_COLOR;
            return 0xFF000000 | rgb;
        }, ModItems.CARD.get());
        // 电梯推按钮 --- 层 0 按 DYED_COLOR 着色（未染 → 默认颜色）。
        event.register((stack, tintIndex) -> {
            if (tintIndex != 0) return -1;
            DyedItemColor dye = stack.get(DataComponents.DYED_COLOR);
            // An undyed elevator button item uses the same DEFAULT_COLOR as the placed block's
            // fallback, so the item and the block look alike.
            int rgb = dye != null ? dye.rgb()
                    : com.velleria.create_lac.block.ElevatorPushButtonBlockEntity.DEFAULT_COLOR;
            return 0xFF000000 | rgb;
        }, ModItems.ELEVATOR_PUSH_BUTTON.get());
    }
}
