/*
 * Tests the lamp family and tint lights. Each block entity holds two frequency slots, lights when
 * its link frequency carries power or when redstone reaches it, and reverses that when INVERTED.
 * Tint lights also hold a dye colour, given on the client through the colour handlers. The helpers
 * set up a shared frequency: tune puts diamond and redstone in a lamp's slots, and button puts an
 * emergency button on the same pair. light reads the block state's light emission, which is 0 or
 * 15 in these tests.
 */
package com.velleria.create_lac.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.AllDataComponents;
import com.simibubi.create.Create;
import com.velleria.create_lac.Game;
import com.velleria.create_lac.network.LampFreqPacket;
import com.velleria.create_lac.network.LampModePacket;
import com.velleria.create_lac.register.ModBlocks;
import com.velleria.create_lac.register.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/** Lamps and tint lights lit by link frequencies and redstone, dyed, copied by clipboard. */
class LampTest {
    final Game g = new Game();

    LampBlockEntity lamp(BlockPos pos) { return (LampBlockEntity) g.level.getBlockEntity(pos); }

    void tune(LampBlockEntity lamp) {
        lamp.frequencySlots.setItem(0, new ItemStack(Items.DIAMOND));
        lamp.frequencySlots.setItem(1, new ItemStack(Items.REDSTONE));
    }

    int light(BlockPos pos) { return g.state(pos).getLightEmission(); }

    /** An emergency button on the wall at (0, 2, -1) transmitting on diamond + redstone. */
    BlockPos button(boolean toggle) {
        // Used on the south face of (0, 2, -2), the button hangs at (0, 2, -1), the position
        // returned.
        BlockPos pos = g.place(ModItems.EMERGENCY_BUTTON.get(), new BlockPos(0, 2, -2), Direction.SOUTH);
        EmergencyButtonBlockEntity be = (EmergencyButtonBlockEntity) g.level.getBlockEntity(pos);
        be.setToggleMode(toggle);
        be.freqContainer.setItem(0, new ItemStack(Items.DIAMOND));
        be.freqContainer.setItem(1, new ItemStack(Items.REDSTONE));
        return pos;
    }

    void press(BlockPos button) { g.click(button, Direction.SOUTH, ItemStack.EMPTY, false); }

    /** Lamps follow a transmitter on their frequency, or redstone beside them; INVERTED flips. */
    @Test
    void lampsLightWithTransmitterOrRedstoneAndInvert() {
        BlockPos crystal = g.place(ModItems.CRYSTAL_LAMPS.get("red").get(), new BlockPos(2, 0, 0), Direction.UP);
        BlockPos inlaid = g.place(ModItems.INLAID_FLAT_LIGHTS.get("blue").get(), new BlockPos(3, 0, 0), Direction.UP);
        BlockPos caged = g.place(ModItems.CAGED_LAMPS.get("lime").get(), new BlockPos(4, 0, 0), Direction.UP);
        // This lamp is never tuned. It lands at (0, 1, -1), right below the button, so it lights
        // only through the button's redstone.
        BlockPos wired = g.place(ModItems.CRYSTAL_LAMPS.get("white").get(), new BlockPos(0, 0, -1), Direction.UP);
        BlockPos button = button(false);
        for (BlockPos p : new BlockPos[]{crystal, inlaid, caged}) tune(lamp(p));
        assertEquals(0, light(crystal));

        press(button);
        for (BlockPos p : new BlockPos[]{crystal, inlaid, caged, wired}) assertEquals(15, light(p), p.toString());
        g.tick(40);
        // After 40 ticks the emergency button's pulse has ended, so the linked lamp and the
        // redstone-lit lamp are both dark.
        assertEquals(0, light(crystal));
        assertEquals(0, light(wired));

        PacketDistributor.sendToServer(new LampModePacket(caged, true));
        // Inverted, the caged lamp lights while nothing sends on its frequency and goes dark on
        // the next press.
        assertEquals(15, light(caged));
        press(button);
        assertEquals(0, light(caged));
    }

    /** Clearing both slots drops the lamp off its frequency even while the transmitter stays on. */
    @Test
    void clearedFrequencyDropsReceivedPower() {
        BlockPos lampPos = g.place(ModItems.CRYSTAL_LAMPS.get("red").get(), new BlockPos(2, 0, 0), Direction.UP);
        press(button(true));
        lamp(lampPos).frequencySlots.setItem(1, new ItemStack(Items.REDSTONE));
        // A lamp joining a live frequency takes its current strength at once.
        PacketDistributor.sendToServer(new LampFreqPacket(lampPos, 0, new ItemStack(Items.DIAMOND, 16)));
        assertEquals(1, lamp(lampPos).frequencySlots.getItem(0).getCount());
        assertEquals(15, light(lampPos));
        PacketDistributor.sendToServer(new LampFreqPacket(lampPos, 0, ItemStack.EMPTY));
        PacketDistributor.sendToServer(new LampFreqPacket(lampPos, 1, ItemStack.EMPTY));
        // With both slots empty the lamp is off the frequency and goes dark, even though the
        // button is still on.
        assertEquals(0, light(lampPos));
    }

    /** A large tint light on the wall lights by frequency, shows its dye on the client, keeps it through a reload, drops without support. */
    @Test
    void largeTintLightDyesKeepsColourAndDrops() {
        ItemLike item = ModItems.LARGE_TINT_LIGHTS.get("copper").get();
        // Used on the south face of (-2, 3, -2), the light faces south and hangs on that block.
        BlockPos pos = g.place(item, new BlockPos(-2, 3, -2), Direction.SOUTH);
        BlockState state = g.state(pos);
        assertEquals(Direction.SOUTH, state.getValue(LargeTintLightBlock.FACING));
        LargeTintLightBlockEntity be = (LargeTintLightBlockEntity) g.level.getBlockEntity(pos);
        tune(be);
        // Undyed, the light gives opaque white. Red dye gives red with the alpha byte forced to
        // 0xFF.
        assertEquals(0xFFFFFFFF, RegisterColorHandlersEvent.Block.getColor(state, g.client, pos, 0));
        g.click(pos, Direction.SOUTH, new ItemStack(Items.RED_DYE), false);
        int red = DyeColor.RED.getFireworkColor();
        assertEquals(0xFF000000 | red, RegisterColorHandlersEvent.Block.getColor(state, g.client, pos, 0));

        // Reloaded from its saved tag, it keeps the colour and rejoins its frequency.
        LargeTintLightBlockEntity loaded = new LargeTintLightBlockEntity(pos, state);
        // The tag is saved without metadata, yet the loaded entity keeps its dye and frequency. A
        // press of a new toggle button on the same pair lights it fully.
        loaded.loadWithComponents(be.saveWithoutMetadata(g.level.registryAccess()), g.level.registryAccess());
        g.level.setBlockEntity(loaded);
        assertEquals(0xFF000000 | red, RegisterColorHandlersEvent.Block.getColor(state, g.client, pos, 0));
        press(button(true));
        assertEquals(15, light(pos));

        ItemStack dyed = new ItemStack(item);
        assertEquals(0xFFFFFFFF, RegisterColorHandlersEvent.Item.getColor(dyed, 0));
        // On the item, the colour handler reads the DYED_COLOR component and applies the same full
        // alpha.
        dyed.set(DataComponents.DYED_COLOR, new DyedItemColor(red, false));
        assertEquals(0xFF000000 | red, RegisterColorHandlersEvent.Item.getColor(dyed, 0));

        // Removing the support block breaks the light, and it drops as its item.
        g.level.setBlock(new BlockPos(-2, 3, -2), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        assertTrue(g.state(pos).isAir());
        assertTrue(g.level.entities.stream().anyMatch(e -> e instanceof ItemEntity i && i.getItem().is(item.asItem())));
    }

    /** Small light: white dye gives pure white over an earlier dye; it drops without support. */
    @Test
    void smallTintLightDyesWhiteAndDrops() {
        BlockPos pos = new BlockPos(2, 1, 0);
        ItemLike item = ModItems.SMALL_TINT_LIGHTS.get("brass").get();
        g.level.setBlock(pos, ModBlocks.SMALL_TINT_LIGHTS.get("brass").get().defaultBlockState(), Block.UPDATE_ALL);
        g.click(pos, Direction.UP, new ItemStack(Items.BLUE_DYE), false);
        g.click(pos, Direction.UP, new ItemStack(Items.WHITE_DYE), false);
        // White over blue gives a bulb colour of exactly 0xFFFFFF, and the handler adds full
        // alpha.
        assertEquals(0xFFFFFF, ((SmallTintLightBlockEntity) g.level.getBlockEntity(pos)).getBulbColor());
        assertEquals(0xFFFFFFFF, RegisterColorHandlersEvent.Block.getColor(g.state(pos), g.client, pos, 0));
        // The light stands on pos.below(). Clearing that block breaks it and drops its item.
        g.level.setBlock(pos.below(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        assertTrue(g.level.entities.stream().anyMatch(e -> e instanceof ItemEntity i && i.getItem().is(item.asItem())));
    }

    /** The clipboard copies one lamp's frequencies (right click) and pastes them onto another (left click); sneaking does neither. */
    @Test
    void clipboardCopiesFrequencies() {
        BlockPos from = g.place(ModItems.CRYSTAL_LAMPS.get("red").get(), new BlockPos(2, 0, 0), Direction.UP);
        BlockPos to = g.place(ModItems.CAGED_LAMPS.get("red").get(), new BlockPos(3, 0, 0), Direction.UP);
        tune(lamp(from));
        ItemStack clipboard = new ItemStack(Create.CLIPBOARD.get());
        g.click(from, Direction.UP, clipboard, true);
        // A sneaking right-click copies nothing onto the clipboard.
        assertNull(clipboard.get(AllDataComponents.CLIPBOARD_CONTENT));
        g.click(from, Direction.UP, clipboard, false);
        g.player.setShiftKeyDown(true);
        // A sneaking left-click does not paste, so the target's slots stay empty.
        g.player.gameMode.leftClick(to, Direction.UP);
        g.player.setShiftKeyDown(false);
        assertTrue(lamp(to).frequencySlots.isEmpty());
        // A plain left-click pastes both slots, and the two lamps end with equal network keys.
        g.player.gameMode.leftClick(to, Direction.UP);
        assertTrue(lamp(to).frequencySlots.getItem(0).is(Items.DIAMOND));
        assertTrue(lamp(to).frequencySlots.getItem(1).is(Items.REDSTONE));
        assertEquals(lamp(from).getNetworkKey(), lamp(to).getNetworkKey());
    }

    /** A frequency packet from out of reach, for a third slot, or for a block that is no lamp, changes nothing. */
    @Test
    void lampFreqPacketOutOfReachOrNoLampChangesNothing() {
        BlockPos lampPos = g.place(ModItems.CRYSTAL_LAMPS.get("red").get(), new BlockPos(2, 0, 0), Direction.UP);
        // The lamp is at (2, 1, 0), about 20 blocks from here, which is beyond reach.
        g.player.setPos(0.5, 1, 20.5);
        PacketDistributor.sendToServer(new LampFreqPacket(lampPos, 0, new ItemStack(Items.DIAMOND)));
        assertTrue(lamp(lampPos).frequencySlots.isEmpty());
        g.player.setPos(0.5, 1, 0.5);
        // In reach again, but slot index 2 is past the two frequency slots and is ignored.
        PacketDistributor.sendToServer(new LampFreqPacket(lampPos, 2, new ItemStack(Items.DIAMOND)));
        BlockPos wall = new BlockPos(0, 1, -2);
        PacketDistributor.sendToServer(new LampFreqPacket(wall, 0, new ItemStack(Items.DIAMOND)));
        assertTrue(g.state(wall).is(Blocks.STONE));
        // None of the three packets gave the lamp a frequency, and the stone wall stayed stone.
        assertFalse(lamp(lampPos).hasFrequencySet());
    }
}
