package com.velleria.create_lac.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.AllDataComponents;
import com.simibubi.create.Create;
import com.velleria.create_lac.network.ServerModuleSelection;
import com.velleria.create_lac.register.ModBlocks;
import com.velleria.create_lac.register.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** The module anchor on the wall ahead, driven by the player's clicks and the /create_lac randompanel command. */
class ModuleAnchorJobsTest {
    final Launcher.World w = Launcher.newWorld();
    final ServerLevel level = w.level();
    final ServerPlayer player = w.player();
    final BlockPos wall = new BlockPos(0, 2, -2), anchor = new BlockPos(0, 2, -1);
    /** Where the four slots of layout 5 sit on the wall anchor (x, y): low left, low right, high left, high right. */
    static final double[][] SLOT = {{0.25, 2.25}, {0.75, 2.25}, {0.25, 2.75}, {0.75, 2.75}};

    /** Right-clicks the wall, or the anchor once there, at (x, y). */
    InteractionResult click(double x, double y, ItemStack held, boolean sneak) {
        boolean placed = level.getBlockState(anchor).is(ModBlocks.MODULE_ANCHOR.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        player.setShiftKeyDown(sneak);
        Vec3 at = new Vec3(x, y, placed ? -1 + 3 / 16.0 : -1);
        InteractionResult r = player.gameMode.useItemOn(player, level, held, InteractionHand.MAIN_HAND,
                new BlockHitResult(at, Direction.SOUTH, placed ? anchor : wall, false));
        player.setShiftKeyDown(false);
        return r;
    }

    InteractionResult install(ItemStack module, int slot) { return click(SLOT[slot][0], SLOT[slot][1], module, true); }

    InteractionResult use(int slot, ItemStack held) { return click(SLOT[slot][0], SLOT[slot][1], held, false); }

    ModuleAnchorBlockEntity be() { return (ModuleAnchorBlockEntity) level.getBlockEntity(anchor); }

    ItemStack tintLight() { return new ItemStack(ModItems.SMALL_TINT_LIGHTS.get("brass").get()); }

    long dropped(Item item) {
        return level.entities.stream().filter(e -> e instanceof ItemEntity i && i.getItem().is(item)).count();
    }

    /** Job 2: installs into the slot the ray hits, on an anchor of the selected layout; one item used. */
    @Test
    void sneakClickInstallsModulesIntoTheSlotHit() {
        ServerModuleSelection.set(player.getUUID(), 5);
        ItemStack buttons = new ItemStack(ModItems.MODULAR_BUTTON.get(), 2);
        assertEquals(InteractionResult.SUCCESS, install(buttons, 1));
        assertEquals(Direction.SOUTH, level.getBlockState(anchor).getValue(ModuleAnchorBlock.FACING));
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

    /** Job 3: buttons and levers transmit on their slot's frequency; a tint light there lights the anchor. */
    @Test
    void modulesPressFlipShowAndLight() {
        ServerModuleSelection.set(player.getUUID(), 5);
        install(new ItemStack(ModItems.MODULAR_BUTTON.get()), 0);
        install(new ItemStack(ModItems.MODULAR_LEVER.get()), 1);
        install(tintLight(), 2);
        install(new ItemStack(ModItems.MODULAR_ITEM_FRAME.get()), 3);
        for (int slot = 0; slot < 3; slot++) be().freqContainers[slot].setItem(0, new ItemStack(Items.DIAMOND));

        use(0, ItemStack.EMPTY);
        assertTrue(be().isSlotPowered(2));
        assertEquals(14, level.getBlockState(anchor).getLightEmission());
        for (int i = 0; i < 29; i++) w.server().tick();
        assertTrue(be().isSlotPowered(0));
        w.server().tick();
        assertFalse(be().isSlotPowered(0));
        assertEquals(0, level.getBlockState(anchor).getLightEmission());

        use(1, ItemStack.EMPTY);
        assertTrue(be().isSlotPowered(1));
        assertTrue(level.getBlockState(anchor).getValue(ModuleAnchorBlock.LIT));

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

    /** Job 5: a clipboard copies one slot's frequencies and pastes them onto the slot looked at; it keeps the anchor whole. */
    @Test
    void clipboardCopiesAndPastesFrequencies() {
        ServerModuleSelection.set(player.getUUID(), 2); // two slots, one above the other
        click(0.5, 2.25, new ItemStack(ModItems.MODULAR_BUTTON.get()), true);
        click(0.5, 2.75, tintLight(), true);
        be().freqContainers[0].setItem(0, new ItemStack(Items.DIAMOND));
        be().freqContainers[0].setItem(1, new ItemStack(Items.REDSTONE));

        ItemStack clipboard = new ItemStack(Create.CLIPBOARD.get());
        click(0.5, 2.25, clipboard, false);
        assertTrue(clipboard.get(AllDataComponents.CLIPBOARD_CONTENT).copiedValues().orElseThrow().contains("Frequencies"));
        assertFalse(be().isSlotPowered(0), "the copy does not press the button");
        player.setXRot(-5); // a little up, at the upper slot
        player.gameMode.leftClick(anchor, Direction.SOUTH);
        assertTrue(be().freqContainers[1].getItem(0).is(Items.DIAMOND));
        assertTrue(be().freqContainers[1].getItem(1).is(Items.REDSTONE));
        click(0.5, 2.25, ItemStack.EMPTY, false);
        assertTrue(be().isSlotPowered(1), "the tint light now hears the button");

        player.setItemInHand(InteractionHand.MAIN_HAND, clipboard);
        assertFalse(player.gameMode.destroyBlock(anchor));
        assertTrue(level.getBlockState(anchor).is(ModBlocks.MODULE_ANCHOR.get()));
    }

    /** Job 6: with its wall gone the anchor goes and each module drops once. */
    @Test
    void lostSupportDropsEachModuleOnce() {
        ServerModuleSelection.set(player.getUUID(), 5);
        install(new ItemStack(ModItems.MODULAR_BUTTON.get()), 0);
        install(new ItemStack(ModItems.MODULAR_LEVER.get()), 1);
        level.setBlock(wall, Blocks.AIR.defaultBlockState(), 3);
        assertTrue(level.getBlockState(anchor).isAir());
        assertEquals(1, dropped(ModItems.MODULAR_BUTTON.get()));
        assertEquals(1, dropped(ModItems.MODULAR_LEVER.get()));
    }

    /** Job 7: the command fills a six-slot panel on the wall looked at, and says so; looking at the sky it refuses. */
    @Test
    void randomPanelCommandPlacesSixModules() {
        assertEquals("Random 6-module panel placed at 0, 2, -1", w.run("create_lac randompanel"));
        assertEquals(6, be().getLayoutIndex());
        for (int slot = 0; slot < 6; slot++) assertFalse(be().isSlotEmpty(slot), "slot " + slot);
        player.setXRot(-90);
        assertEquals("Not looking at a block.", w.run("create_lac randompanel"));
    }

    /** A click off every slot places no anchor; a plain click installs nothing; creative keeps the item. */
    @Test
    void installRefusalsAndCreative() {
        ServerModuleSelection.set(player.getUUID(), 5);
        ItemStack button = new ItemStack(ModItems.MODULAR_BUTTON.get());
        assertEquals(InteractionResult.FAIL, click(0.5, 2.5, button, true)); // between the four slots
        assertTrue(level.getBlockState(anchor).isAir());
        click(SLOT[0][0], SLOT[0][1], button, false);
        assertNull(level.getBlockEntity(anchor));
        player.getAbilities().instabuild = true;
        install(button, 0);
        assertEquals(ModuleType.BUTTON, be().getSlotType(0));
        assertEquals(1, button.getCount());
    }
}
