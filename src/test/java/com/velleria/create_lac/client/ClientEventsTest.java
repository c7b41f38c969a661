/*
 * Drives the mod's client hooks by posting the NeoForge events the game would post, then inspects
 * the results: tooltip lines, colour-handler tints, block-entity renderers, and highlight and link
 * outlines. Each test builds a fresh Game. The instance initializer clears the shared Minecraft
 * hitResult so one test's aim cannot carry into the next. Both the renderer test and highlight()
 * check that the PoseStack's top entry is the same object afterwards, meaning every push was
 * matched by a pop.
 */
package com.velleria.create_lac.client;

import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.Create;
import com.simibubi.create.foundation.item.TooltipModifier;
import com.velleria.create_lac.Game;
import com.velleria.create_lac.block.*;
import com.velleria.create_lac.register.ModBlocks;
import com.velleria.create_lac.register.ModItems;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.createmod.catnip.outliner.Outliner;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import org.junit.jupiter.api.Test;

/** The client side: tooltips, tints, block-entity renderers and outlines, run from the events the game posts. */
class ClientEventsTest {
    final Game g = new Game();
    final Minecraft mc = Minecraft.getInstance();

    { mc.hitResult = null; }

    /**
     * Tints a fresh default stack for one layer through the item colour handlers. The tests expect
     * -1 for layers that get no tint.
     */
    int item(ItemLike item, int layer) { return RegisterColorHandlersEvent.Item.getColor(new ItemStack(item), layer); }

    /**
     * Builds a hit at the block's centre on the given face, with inside set to false.
     */
    BlockHitResult hit(BlockPos pos, Direction face) { return new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false); }

    /** Posts the highlight event as the level renderer does; true when the default outline is cancelled. */
    boolean highlight(BlockHitResult hit) {
        PoseStack pose = new PoseStack();
        // The top pose is saved before posting, so assertSame catches any push the handler leaves
        // unpopped.
        PoseStack.Pose top = pose.last();
        boolean cancelled = NeoForge.EVENT_BUS.post(
                new RenderHighlightEvent.Block(hit, new Camera(), pose, mc.renderBuffers().bufferSource())).isCanceled();
        assertSame(top, pose.last());
        return cancelled;
    }

    /** An outlined block's box as text (the stand-in's AABB has no equals). */
    static String box(BlockPos pos) { return new AABB(pos).inflate(0.002).toString(); }

    /** On a dyeable item the tooltip gets "Dyeable" under the name and each "Dye" coloured per letter; Create's summary follows. */
    @Test
    void tooltipRainbowsDyeAndAddsDyeableOnDyeableItemsOnly() {
        List<Component> lines = new ArrayList<>(List.of(Component.literal("Lit Board"), Component.literal("Use a Dye")));
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(new ItemStack(ModItems.LIT_BOARD.get()), mc.player, lines));
        assertEquals(List.of("Lit Board", "Dyeable", "Use a Dye", "block.create_lac.lit_board.tooltip.summary"),
                lines.stream().map(Component::getString).toList());
        List<Style> styles = new ArrayList<>();
        // Adds one style per character, so the styles list lines up with "Use a Dye": index 5 is
        // the space before "Dye", 6 is "D" and 8 is "e".
        lines.get(2).visit((st, s) -> { s.chars().forEach(c -> styles.add(st)); return Optional.empty(); }, Style.EMPTY);
        assertNull(styles.get(5).getColor());
        assertNotNull(styles.get(6).getColor());
        // "D" and "e" having different colours shows the colour changes per letter, not once per
        // word.
        assertNotEquals(styles.get(6).getColor(), styles.get(8).getColor());

        List<Component> lever = new ArrayList<>(List.of(Component.literal("Use a Dye")));
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(new ItemStack(ModItems.MODULAR_LEVER.get()), mc.player, lever));
        // The lever is not dyeable, so no "Dyeable" line is added. Only Create's translated
        // summary is appended after the existing line.
        assertEquals(List.of(Component.literal("Use a Dye"), Component.translatable("block.create_lac.modular_lever.tooltip.summary")), lever);
        // Every registered mod item must have a Create tooltip modifier, and the item's id is the
        // failure message.
        ModItems.ITEMS.getEntries().forEach(h -> assertNotNull(TooltipModifier.REGISTRY.get(h.get()), h.getId().toString()));
    }

    /** The tints the other tests leave: the caged-lamp table, item defaults and the card's dye. */
    @Test
    void colourHandlersGiveTableTintsAndDefaults() {
        BlockState caged = ModBlocks.CAGED_LAMPS.get("cyan").get().defaultBlockState();
        // Layer 0 of the cyan caged lamp gets the table colour with full alpha. Layer 1 is
        // untinted (-1).
        assertEquals(0xff169c9c, RegisterColorHandlersEvent.Block.getColor(caged, g.client, BlockPos.ZERO, 0));
        assertEquals(-1, RegisterColorHandlersEvent.Block.getColor(caged, g.client, BlockPos.ZERO, 1));
        assertEquals(0xff169c9c, item(ModItems.CAGED_LAMPS.get("cyan").get(), 0));
        // Stored RGB defaults come back with 0xFF000000 ORed in, so layer 3 carries full alpha,
        // while layer 4, past the four bulbs, gets -1.
        assertEquals(0xFF000000 | QuadLeverPanelBlockEntity.DEFAULT_COLORS[3], item(ModItems.QUAD_LEVER_PANEL.get(), 3));
        assertEquals(-1, item(ModItems.QUAD_LEVER_PANEL.get(), 4));
        int def = 0xFF000000 | ElevatorPushButtonBlockEntity.DEFAULT_COLOR;
        assertEquals(def, item(ModItems.ELEVATOR_PUSH_BUTTON.get(), 0));
        // Even with no level and no position to read from, the block colour is expected to be the
        // default.
        assertEquals(def, RegisterColorHandlersEvent.Block.getColor(ModBlocks.ELEVATOR_PUSH_BUTTON.get().defaultBlockState(), null, null, 0));
        assertEquals(0xFFFFFFFF, item(ModItems.CARD.get(), 0));
        ItemStack card = new ItemStack(ModItems.CARD.get());
        // A dyed card's RGB 0x3366FF is expected back with full alpha, as 0xFF3366FF.
        card.set(DataComponents.DYED_COLOR, new DyedItemColor(0x3366FF, false));
        assertEquals(0xFF3366FF, RegisterColorHandlersEvent.Item.getColor(card, 0));
    }

    /** Every renderer CreateLAC registers draws the client's copy of its block entity with state set on the server, mid-animation, leaving the pose as it was. */
    @Test
    void renderersRunOverTheirBlockEntities() {
        ItemStack card = new ItemStack(ModItems.CARD.get());
        // x starts at -7 and is raised by 2 before each use, so blocks land at x = -5, -3, -1 and
        // so on along z 5, two blocks apart.
        int x = -7, rendered = 0;
        // Walks every registered block entity type and skips any for which no renderer is created.
        for (BlockEntityType<?> type : BuiltInRegistries.BLOCK_ENTITY_TYPE) {
            @SuppressWarnings("unchecked")
            BlockEntityRenderer<BlockEntity> r = (BlockEntityRenderer<BlockEntity>) EntityRenderersEvent.RegisterRenderers
                    .createBlockEntityRenderer((BlockEntityType<BlockEntity>) type);
            if (r == null) continue;
            rendered++;
            BlockPos pos = new BlockPos(x += 2, 1, 5);
            // Places the first valid block's default state so the level creates the block entity.
            // be is the server copy, and seen is the client copy that gets rendered.
            g.level.setBlock(pos, type.getValidBlocks().iterator().next().defaultBlockState(), Block.UPDATE_ALL);
            BlockEntity be = g.level.getBlockEntity(pos), seen = g.client.getBlockEntity(pos);
            // Each branch sets server-side state that its renderer draws: board text and glow,
            // configured reader and door with a swipe animation, an inscriber card, a gear throw
            // begun 3 ticks ago, a framed diamond, and four modules in layout 5 with a card in
            // slot 2.
            if (be instanceof BoardTextHolder b) { b.setLine(0, "Hi"); b.setLine(2, "there"); b.setGlowing(true); }
            if (be instanceof CardReaderBlockEntity c) { c.configure(1, 0xFF0000, null); CardSwipeAnim.trigger(pos, 0x00FF00); }
            if (be instanceof KeycardDoorBlockEntity d) { d.configure(1, 0xFF0000, null); AccessCardSwipeAnim.trigger(pos, 0x00FF00, false); }
            if (be instanceof CardInscriberBlockEntity i) i.items.setItem(0, card);
            if (be instanceof IndustrialGearSwitchBlockEntity gear) gear.beginThrow(g.level.getGameTime() - 3);
            if (be instanceof ModularItemFrameBlockEntity f) f.setDisplayedItem(new ItemStack(Items.DIAMOND));
            if (be instanceof ModuleAnchorBlockEntity a) {
                ModuleType[] types = {ModuleType.BUTTON, ModuleType.LEVER, ModuleType.ITEM_FRAME, ModuleType.SMALL_TINT_LIGHT_COPPER};
                for (int s = 0; s < 4; s++) a.tryPlace(5, s, types[s]);
                a.setSlotDisplayedItem(2, card);
            }
            PoseStack pose = new PoseStack();
            PoseStack.Pose top = pose.last();
            // Renders the client copy at partial tick 0.5 with full-bright packed light 0xF000F0
            // and no overlay.
            r.render(seen, 0.5f, pose, mc.renderBuffers().bufferSource(), 0xF000F0, 0);
            assertSame(top, pose.last(), type.toString());
        }
        // Exactly ten types are expected to get a renderer, so adding or removing one changes this
        // count.
        assertEquals(10, rendered);
    }

    /** Anchors and elevator buttons replace the block outline (buttons not while a clipboard is held); other blocks keep it. */
    @Test
    void highlightOutlinesReplaceTheDefaultOnAnchorsAndButtons() {
        // Reuses OverlayTest's anchor setup and its SLOT_1 hit, where the default outline is
        // expected to be cancelled.
        OverlayTest.anchorWithButton(g.level);
        assertTrue(highlight(OverlayTest.SLOT_1));
        BlockPos button = new BlockPos(1, 2, -1);
        g.level.setBlock(button, ModBlocks.ELEVATOR_PUSH_BUTTON.get().defaultBlockState(), Block.UPDATE_ALL);
        assertTrue(highlight(hit(button, Direction.SOUTH)));
        // A clipboard in the off hand alone is enough for the button to keep the default outline.
        mc.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Create.CLIPBOARD.get()));
        assertFalse(highlight(hit(button, Direction.SOUTH)));
        // The block at the origin is neither an anchor nor a button, so it keeps the default
        // outline.
        assertFalse(highlight(hit(BlockPos.ZERO, Direction.UP)));
    }

    /** While a wrench links a broadcast node, the aimed block and each connection are outlined; dropping the wrench clears them. */
    @Test
    void broadcastLinkOutlinesFollowTheWrench() {
        // The three positions are set apart so their outline boxes can be told apart.
        BlockPos node = new BlockPos(2, 1, 0), target = new BlockPos(2, 0, 2), aimed = new BlockPos(-2, 0, 2);
        g.level.setBlock(node, ModBlocks.BROADCAST_NODE.get().defaultBlockState().setValue(BroadcastNodeBlock.FACE, AttachFace.FLOOR), Block.UPDATE_ALL);
        ItemStack wrench = new ItemStack(Create.WRENCH.get());
        // The first wrench click picks the node, and the second links it to target, which gives
        // the one connection checked below.
        g.clientClick(hit(node, Direction.UP), wrench, false);
        g.clientClick(hit(target, Direction.UP), wrench, false);
        assertEquals(1, ((BroadcastNodeBlockEntity) g.level.getBlockEntity(node)).getConnections().size());
        // Aiming at another block and ticking the player makes the link outlines update for that
        // aim.
        mc.hitResult = hit(aimed, Direction.UP);
        mc.player.tick();
        var outlines = Outliner.getInstance().getOutlines();
        // The target's outline is looked up by its position, and the aimed block's is found by
        // comparing bounds across all outlines.
        assertEquals(box(target), outlines.get(target).getBounds().toString());
        assertTrue(outlines.values().stream().anyMatch(o -> box(aimed).equals(o.getBounds().toString())));
        // Emptying the main hand and ticking ends the link session: current() becomes null and
        // both boxes leave the outliner.
        mc.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        mc.player.tick();
        assertNull(BroadcastNodeLinkClient.current());
        assertTrue(Outliner.getInstance().getOutlines().values().stream()
                .noneMatch(o -> box(aimed).equals(o.getBounds().toString()) || box(target).equals(o.getBounds().toString())));
    }
}
