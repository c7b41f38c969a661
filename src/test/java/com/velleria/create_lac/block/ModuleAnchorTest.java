package com.velleria.create_lac.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.AllDataComponents;
import com.simibubi.create.Create;
import com.velleria.create_lac.Game;
import com.velleria.create_lac.network.ServerModuleSelection;
import com.velleria.create_lac.register.ModBlocks;
import com.velleria.create_lac.register.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The module anchor on the wall ahead, driven by the player's clicks and the /create_lac randompanel command. */
class ModuleAnchorTest {
    final Game g = new Game();
    final BlockPos wall = new BlockPos(0, 2, -2), anchor = new BlockPos(0, 2, -1);
    /** Where the four slots of layout 5 sit on the wall anchor (x, y): low left, low right, high left, high right. */
    static final double[][] SLOT = {{0.25, 2.25}, {0.75, 2.25}, {0.25, 2.75}, {0.75, 2.75}};

    /** Right-clicks the wall, or the anchor once there, at (x, y). */
    InteractionResult click(double x, double y, ItemStack held, boolean sneak) {
        boolean placed = g.state(anchor).is(ModBlocks.MODULE_ANCHOR.get());
        return g.click(placed ? anchor : wall, Direction.SOUTH, new Vec3(x, y - 2, placed ? 3 / 16.0 : 1), held, sneak);
    }

    InteractionResult install(ItemStack module, int slot) { return click(SLOT[slot][0], SLOT[slot][1], module, true); }

    InteractionResult use(int slot, ItemStack held) { return click(SLOT[slot][0], SLOT[slot][1], held, false); }

    ModuleAnchorBlockEntity be() { return (ModuleAnchorBlockEntity) g.level.getBlockEntity(anchor); }

    ItemStack tintLight() { return new ItemStack(ModItems.SMALL_TINT_LIGHTS.get("brass").get()); }

    long dropped(Item item) {
        return g.level.entities.stream().filter(e -> e instanceof ItemEntity i && i.getItem().is(item)).count();
    }

    /** Installs into the slot the ray hits, on an anchor of the selected layout; one item used. */
    @Test
    void sneakClickInstallsModulesIntoTheSlotHit() {
        ServerModuleSelection.set(g.player.getUUID(), 5);
        ItemStack buttons = new ItemStack(ModItems.MODULAR_BUTTON.get(), 2);
        assertEquals(InteractionResult.SUCCESS, install(buttons, 1));
        assertEquals(Direction.SOUTH, g.state(anchor).getValue(ModuleAnchorBlock.FACING));
        assertEquals(5, be().getLayoutIndex());
        assertEquals(ModuleType.BUTTON, be().getSlotType(1));
        assertEquals(1, buttons.getCount());
        install(new ItemStack(ModItems.MODULAR_LEVER.get()), 2);
        install(new ItemStack(ModItems.MODULAR_ITEM_FRAME_DARK.get()), 0);
        install(tintLight(), 3);
        assertEquals(ModuleType.ITEM_FRAME_DARK, be().getSlotType(0));
        assertEquals(ModuleType.SMALL_TINT_LIGHT_BRASS, be().getSlotType(3));
        // An occupied slot is refused and keeps the item.
        assertEquals(InteractionResult.FAIL, install(buttons, 2));
        assertEquals(ModuleType.LEVER, be().getSlotType(2));
        assertEquals(1, buttons.getCount());
    }

    /** Buttons and levers transmit on their slot's frequency, a held button through a reload; a tint light there lights the anchor. */
    @Test
    void modulesPressFlipShowAndLight() {
        ServerModuleSelection.set(g.player.getUUID(), 5);
        install(new ItemStack(ModItems.MODULAR_BUTTON.get()), 0);
        install(new ItemStack(ModItems.MODULAR_LEVER.get()), 1);
        install(tintLight(), 2);
        install(new ItemStack(ModItems.MODULAR_ITEM_FRAME.get()), 3);
        for (int slot = 0; slot < 3; slot++) be().freqContainers[slot].setItem(0, new ItemStack(Items.DIAMOND));

        use(0, ItemStack.EMPTY);
        assertTrue(be().isSlotPowered(2));
        assertEquals(14, g.state(anchor).getLightEmission());
        // Saved and reloaded while held, the button still comes back on time.
        var loaded = new ModuleAnchorBlockEntity(anchor, g.state(anchor));
        loaded.loadWithComponents(be().saveWithFullMetadata(g.level.registryAccess()), g.level.registryAccess());
        g.level.setBlockEntity(loaded);
        g.tick(29);
        assertTrue(be().isSlotPowered(0));
        g.tick(1);
        assertFalse(be().isSlotPowered(0));
        assertEquals(0, g.state(anchor).getLightEmission());

        use(1, ItemStack.EMPTY);
        assertTrue(be().isSlotPowered(1));
        assertTrue(g.state(anchor).getValue(ModuleAnchorBlock.LIT));

        ItemStack stone = new ItemStack(Items.STONE, 3);
        use(3, stone);
        assertEquals("1 minecraft:stone", be().getSlotDisplayedItem(3).toString());
        assertEquals(3, stone.getCount());
        use(3, ItemStack.EMPTY);
        assertTrue(be().getSlotDisplayedItem(3).isEmpty());

        use(0, new ItemStack(Items.RED_DYE));
        use(2, new ItemStack(Items.RED_DYE));
        assertEquals(ModularButtonColors.rgbFor(DyeColor.RED), be().getSlotColor(0));
        assertEquals(DyeColor.RED.getFireworkColor(), be().getSlotColor(2));
    }

    /** A clipboard copies one slot's frequencies and pastes them onto the slot looked at; it keeps the anchor whole. */
    @Test
    void clipboardCopiesAndPastesFrequencies() {
        ServerModuleSelection.set(g.player.getUUID(), 2); // two slots, one above the other
        click(0.5, 2.25, new ItemStack(ModItems.MODULAR_BUTTON.get()), true);
        click(0.5, 2.75, tintLight(), true);
        be().freqContainers[0].setItem(0, new ItemStack(Items.DIAMOND));
        be().freqContainers[0].setItem(1, new ItemStack(Items.REDSTONE));

        ItemStack clipboard = new ItemStack(Create.CLIPBOARD.get());
        click(0.5, 2.25, clipboard, false);
        assertTrue(clipboard.get(AllDataComponents.CLIPBOARD_CONTENT).copiedValues().orElseThrow().contains("Frequencies"));
        assertFalse(be().isSlotPowered(0), "the copy does not press the button");
        g.player.setXRot(-5); // a little up, at the upper slot
        g.player.gameMode.leftClick(anchor, Direction.SOUTH);
        assertTrue(be().freqContainers[1].getItem(0).is(Items.DIAMOND));
        assertTrue(be().freqContainers[1].getItem(1).is(Items.REDSTONE));
        click(0.5, 2.25, ItemStack.EMPTY, false);
        assertTrue(be().isSlotPowered(1), "the tint light now hears the button");

        g.player.setItemInHand(InteractionHand.MAIN_HAND, clipboard);
        assertFalse(g.player.gameMode.destroyBlock(anchor));
        assertTrue(g.state(anchor).is(ModBlocks.MODULE_ANCHOR.get()));
    }

    /** With its wall gone the anchor goes, even with a tint light lit, and each module drops once. */
    @Test
    void lostSupportDropsEachModuleOnce() {
        ServerModuleSelection.set(g.player.getUUID(), 5);
        install(new ItemStack(ModItems.MODULAR_BUTTON.get()), 0);
        install(new ItemStack(ModItems.MODULAR_LEVER.get()), 1);
        install(tintLight(), 2);
        for (int slot = 1; slot < 3; slot++) be().freqContainers[slot].setItem(0, new ItemStack(Items.DIAMOND));
        use(1, ItemStack.EMPTY);
        assertTrue(g.state(anchor).getValue(ModuleAnchorBlock.LIT));
        g.level.setBlock(wall, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        assertTrue(g.state(anchor).isAir());
        assertEquals(1, dropped(ModItems.MODULAR_BUTTON.get()));
        assertEquals(1, dropped(ModItems.MODULAR_LEVER.get()));
        assertEquals(1, dropped(tintLight().getItem()));
    }

    /** The command fills a six-slot panel on the wall looked at, and says so; looking at the sky it refuses. */
    @Test
    void randomPanelCommandPlacesSixModules() {
        assertEquals("Random 6-module panel placed at 0, 2, -1", g.run("create_lac randompanel"));
        assertEquals(6, be().getLayoutIndex());
        for (int slot = 0; slot < 6; slot++) assertFalse(be().isSlotEmpty(slot), "slot " + slot);
        g.player.setXRot(-90);
        assertEquals("Not looking at a block.", g.run("create_lac randompanel"));
    }

    /** A click off every slot places no anchor; a plain click installs nothing; creative keeps the item. */
    @Test
    void installRefusalsAndCreative() {
        ServerModuleSelection.set(g.player.getUUID(), 5);
        ItemStack button = new ItemStack(ModItems.MODULAR_BUTTON.get());
        assertEquals(InteractionResult.FAIL, click(0.5, 2.5, button, true)); // between the four slots
        assertTrue(g.state(anchor).isAir());
        click(SLOT[0][0], SLOT[0][1], button, false);
        assertNull(g.level.getBlockEntity(anchor));
        g.player.getAbilities().instabuild = true;
        install(button, 0);
        assertEquals(ModuleType.BUTTON, be().getSlotType(0));
        assertEquals(1, button.getCount());
    }
}
