/*
 * Tests the industrial gear switch and the inverted redstone link by clicks, packets and ticks.
 * The switch hangs on the south face of wall. Its block entity holds lamp-style frequency slots
 * and INVERTED and POWERED state; it powers strongly through wall into behindWall and sends on a
 * link frequency. The inverted link sends 15 minus its redstone input, and as a receiver it
 * outputs 15 minus the strength it receives.
 */
package com.velleria.create_lac.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.Create;
import com.simibubi.create.content.redstone.link.IRedstoneLinkable;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlock;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlockEntity;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler.Frequency;
import com.velleria.create_lac.Game;
import com.velleria.create_lac.client.screen.LampScreen;
import com.velleria.create_lac.network.LampModePacket;
import com.velleria.create_lac.register.ModBlocks;
import com.velleria.create_lac.register.ModItems;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/** The industrial gear switch and the inverted redstone link, driven by right-clicks and ticks. */
class GearSwitchAndInvertedLinkTest {
    final Game g = new Game();
    /** On the wall's south face, in front of the player. */
    final BlockPos gear = new BlockPos(0, 2, -1), wall = gear.north(), behindWall = wall.north();

    @Test
    void gearSwitchThrowsAfterFiveTicksAndTurnsOffAtOnce() {
        g.place(ModItems.INDUSTRIAL_GEAR_SWITCH.get(), wall, Direction.SOUTH);
        ((LampBlockEntity) g.level.getBlockEntity(gear)).frequencySlots.setItem(0, new ItemStack(Items.DIAMOND));
        BlockPos lamp = g.diamondLamp();

        g.click(gear, Direction.SOUTH, ItemStack.EMPTY);
        g.tick(4);
        assertFalse(g.state(gear).getValue(IndustrialGearSwitchBlock.POWERED));
        g.tick(1);
        // Off after 4 ticks, on at tick 5. The throw is delayed, and the second click below turns
        // it off with no delay.
        assertTrue(g.state(gear).getValue(IndustrialGearSwitchBlock.POWERED));
        assertEquals(15, g.level.getSignal(gear, Direction.SOUTH));
        assertTrue(g.level.hasNeighborSignal(behindWall), "strong power through the support");
        assertTrue(g.state(lamp).getValue(LampBlock.POWERED));

        g.click(gear, Direction.SOUTH, ItemStack.EMPTY);
        assertFalse(g.state(gear).getValue(IndustrialGearSwitchBlock.POWERED));
        assertFalse(g.state(lamp).getValue(LampBlock.POWERED));
        g.player.gameMode.destroyBlock(wall);
        assertTrue(g.state(gear).isAir(), "the switch goes with its support");
    }

    /** Sneak-use opens the lamp screen; its INVERTED checkbox makes the idle switch emit. */
    @Test
    void sneakOpensLampScreenWhoseCheckboxInvertsTheOutput() {
        g.place(ModItems.INDUSTRIAL_GEAR_SWITCH.get(), wall, Direction.SOUTH);
        g.click(gear, Direction.SOUTH, ItemStack.EMPTY, true);
        var screen = assertInstanceOf(LampScreen.class, g.screen());
        // Clicks the lamp screen's INVERTED checkbox.
        g.clickPanel(screen, 13 + 8, 80 + 8);
        assertTrue(g.state(gear).getValue(IndustrialGearSwitchBlock.INVERTED));
        assertFalse(g.state(gear).getValue(IndustrialGearSwitchBlock.POWERED));
        // Inverted and unthrown, the switch still emits 15. POWERED shows the thrown position, not
        // the output.
        assertEquals(15, g.level.getSignal(gear, Direction.SOUTH));
    }

    /** A second click during the throw cancels it; breaking an inverted idle switch unpowers its support. */
    @Test
    void cancelledThrowStaysOffAndRemovalClearsInvertedPower() {
        g.place(ModItems.INDUSTRIAL_GEAR_SWITCH.get(), wall, Direction.SOUTH);
        g.click(gear, Direction.SOUTH, ItemStack.EMPTY);
        g.tick(2);
        // A second click 2 ticks into the throw cancels it. Ten ticks later it has still not come
        // on.
        g.click(gear, Direction.SOUTH, ItemStack.EMPTY);
        g.tick(10);
        assertFalse(g.state(gear).getValue(IndustrialGearSwitchBlock.POWERED));

        BlockPos lamp = behindWall;
        g.level.setBlock(lamp, ModBlocks.CRYSTAL_LAMPS.get("blue").get().defaultBlockState(), Block.UPDATE_ALL);
        PacketDistributor.sendToServer(new LampModePacket(gear, true)); // the lamp screen's checkbox
        // The idle inverted switch strongly powers wall, and that lights the lamp just behind it.
        assertTrue(g.state(lamp).getValue(LampBlock.POWERED));
        g.player.gameMode.destroyBlock(gear);
        // Destroying the switch must take its strong power back from the lamp.
        assertFalse(g.state(lamp).getValue(LampBlock.POWERED));
    }

    @Test
    void invertedLinkSendsAndOutputsTheComplement() {
        BlockPos tx = g.place(ModItems.INVERTED_REDSTONE_LINK.get(), new BlockPos(2, 0, 0), Direction.UP);
        // g.place returns the placed position, one block above the clicked floor, so tx is at (2,
        // 1, 0) and rx at (-2, 1, 0).
        BlockPos rx = g.place(ModItems.INVERTED_REDSTONE_LINK.get(), new BlockPos(-2, 0, 0), Direction.UP);
        g.click(rx, Direction.UP, ItemStack.EMPTY, true); // sneak: receiver
        for (BlockPos p : new BlockPos[] { tx, rx })
            ((RedstoneLinkBlockEntity) g.level.getBlockEntity(p)).setFrequency(true, new ItemStack(Items.DIAMOND));
        g.tick(2);
        // With no input the transmitter sends 15. The receiver gets 15, shows POWERED, and outputs
        // 15 - 15 = 0.
        assertEquals(0, g.level.getSignal(rx, Direction.UP), "no input: sends 15, receiver outputs 0");
        assertTrue(g.state(rx).getValue(RedstoneLinkBlock.POWERED));

        // The lever at (3, 1, 0) sits next to tx, so turning it on gives tx an input of 15.
        BlockPos lever = new BlockPos(3, 1, 0);
        g.level.setBlock(lever, ModBlocks.MODULAR_LEVER.get().defaultBlockState(), Block.UPDATE_ALL);
        g.click(lever, Direction.UP, ItemStack.EMPTY);
        g.tick(2);
        assertEquals(15, g.level.getSignal(rx, Direction.UP), "input 15: sends 0, receiver outputs 15");
        // Now tx sends 15 - 15 = 0. The receiver gets 0 and outputs 15, and POWERED goes false
        // with the received strength.
        assertFalse(g.state(rx).getValue(RedstoneLinkBlock.POWERED));
    }

    /** The receiver's output is 15 minus the exact strength, not an on/off flip. */
    @Test
    void invertedReceiverComplementsAPartialStrength() {
        BlockPos rx = g.place(ModItems.INVERTED_REDSTONE_LINK.get(), new BlockPos(-2, 0, 0), Direction.UP);
        g.click(rx, Direction.UP, ItemStack.EMPTY, true);
        ((RedstoneLinkBlockEntity) g.level.getBlockEntity(rx)).setFrequency(true, new ItemStack(Items.DIAMOND));
        // Stands in for a transmitter sending 6 on the (DIAMOND, EMPTY) key. It reports itself
        // alive and not listening.
        Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(g.level, new IRedstoneLinkable() {
            public int getTransmittedStrength() { return 6; }
            public void setReceivedStrength(int power) { }
            public boolean isListening() { return false; }
            public boolean isAlive() { return true; }
            public Couple<Frequency> getNetworkKey() { return Couple.create(Frequency.of(new ItemStack(Items.DIAMOND)), Frequency.EMPTY); }
            public BlockPos getLocation() { return BlockPos.ZERO; }
        });
        g.tick(1);
        // 15 - 6 = 9 after one tick.
        assertEquals(9, g.level.getSignal(rx, Direction.UP));
    }
}
