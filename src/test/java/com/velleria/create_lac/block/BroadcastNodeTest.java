package com.velleria.create_lac.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.Create;
import com.velleria.create_lac.Game;
import com.velleria.create_lac.client.screen.LampScreen;
import com.velleria.create_lac.network.LampFreqPacket;
import com.velleria.create_lac.register.ModBlocks;
import com.velleria.create_lac.register.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/** The broadcast node: wrench linking of up to three targets, and the power its emitters give them. */
class BroadcastNodeTest {
    final Game g = new Game();
    final BlockPos node = new BlockPos(2, 2, -1);

    BroadcastNodeTest() {
        BroadcastNodeLinkState.clearLinking(g.player.getUUID()); // the map outlives a world
        g.place(ModItems.BROADCAST_NODE.get(), node.north(), Direction.SOUTH);
    }

    void wrench(BlockPos pos, Direction face) { g.click(pos, face, new ItemStack(Create.WRENCH.get())); }

    boolean emitter(BlockPos pos) { return g.state(pos).is(ModBlocks.BROADCAST_EMITTER.get()); }

    BroadcastNodeBlockEntity be() { return (BroadcastNodeBlockEntity) g.level.getBlockEntity(node); }

    /** Wrench on the node starts linking; three floor cells link, a fourth is refused; the same click unlinks. */
    @Test
    void wrenchLinksUpToThreeTargetsAndUnlinks() {
        wrench(node, Direction.SOUTH);
        assertEquals(node, BroadcastNodeLinkState.linkingNodeOf(g.player.getUUID()));
        for (int x = 3; x <= 6; x++) wrench(new BlockPos(x, 0, 1), Direction.UP);
        assertTrue(emitter(new BlockPos(3, 1, 1)) && emitter(new BlockPos(5, 1, 1)));
        assertEquals(Direction.UP, g.state(new BlockPos(3, 1, 1)).getValue(BroadcastEmitterBlock.FACING));
        assertFalse(emitter(new BlockPos(6, 1, 1)));
        assertEquals(3, g.state(node).getValue(BroadcastNodeBlock.CONNECTIONS));

        wrench(new BlockPos(3, 0, 1), Direction.UP);
        assertFalse(emitter(new BlockPos(3, 1, 1)));
        assertEquals(2, g.state(node).getValue(BroadcastNodeBlock.CONNECTIONS));
    }

    /** A target beyond 12 blocks, or a face with no air in front, is refused; the click is still claimed. */
    @Test
    void linkRefusedOutOfRangeOrOntoABlock() {
        wrench(node, Direction.SOUTH);
        wrench(new BlockPos(-8, 0, 8), Direction.UP); // distance² 185 > 144
        wrench(new BlockPos(1, 3, -2), Direction.UP); // stone above
        assertTrue(be().getConnections().isEmpty());
        assertFalse(emitter(new BlockPos(-8, 1, 8)));
    }

    /** Linking ends on the player's tick once no hand holds a wrench; sneak-wrench removes node and emitters. */
    @Test
    void linkingEndsWithoutWrenchAndSneakWrenchRemovesNode() {
        wrench(node, Direction.SOUTH);
        wrench(new BlockPos(3, 0, 1), Direction.UP);
        g.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        g.tick(1);
        assertNull(BroadcastNodeLinkState.linkingNodeOf(g.player.getUUID()));

        g.click(node, Direction.SOUTH, new ItemStack(Create.WRENCH.get()), true);
        assertTrue(g.state(node).isAir());
        assertFalse(emitter(new BlockPos(3, 1, 1)));
    }

    /** A neighbour signal, then the inverted mode and the link frequency set in the lamp screen, light a linked lamp. */
    @Test
    void nodePowerReachesLinkedLampUntilTheLampIsBroken() {
        BlockPos lamp = new BlockPos(4, 1, 1);
        g.level.setBlock(lamp, ModBlocks.CRYSTAL_LAMPS.get("red").get().defaultBlockState(), Block.UPDATE_ALL);
        wrench(node, Direction.SOUTH);
        wrench(lamp, Direction.UP);
        wrench(node, Direction.SOUTH);
        BlockPos button = new BlockPos(1, 2, -1);
        g.place(ModItems.EMERGENCY_BUTTON.get(), button.north(), Direction.SOUTH);
        g.click(button, Direction.SOUTH, ItemStack.EMPTY);
        assertTrue(g.state(lamp).getValue(LampBlock.POWERED));
        g.tick(40);
        assertFalse(g.state(lamp).getValue(LampBlock.POWERED));

        g.click(node, Direction.SOUTH, ItemStack.EMPTY);
        var screen = assertInstanceOf(LampScreen.class, g.screen());
        g.clickPanel(screen, 20, 85); // INVERTED checkbox
        assertTrue(g.state(lamp).getValue(LampBlock.POWERED));
        screen.getMenu().setCarried(new ItemStack(Items.DIAMOND));
        g.clickPanel(screen, 30, 30); // first frequency slot
        BlockPos far = new BlockPos(-2, 2, -1);
        g.place(ModItems.EMERGENCY_BUTTON.get(), far.north(), Direction.SOUTH);
        ((EmergencyButtonBlockEntity) g.level.getBlockEntity(far)).freqContainer.setItem(0, new ItemStack(Items.DIAMOND));
        g.click(far, Direction.SOUTH, ItemStack.EMPTY);
        assertFalse(g.state(lamp).getValue(LampBlock.POWERED)); // inverted link power

        g.player.gameMode.destroyBlock(lamp);
        assertFalse(emitter(lamp.above()));
        assertTrue(be().getConnections().isEmpty());
    }

    /** A linked stone relays the emitter's strong power: its other neighbours are told when the emitter comes, changes and goes. */
    @Test
    void targetRelaysPowerToItsNeighbours() {
        BlockPos target = new BlockPos(3, 0, 1), lamp = new BlockPos(4, 0, 1); // the lamp does not touch the emitter
        g.level.setBlock(lamp, ModBlocks.CRYSTAL_LAMPS.get("red").get().defaultBlockState(), Block.UPDATE_ALL);
        BlockPos button = new BlockPos(1, 2, -1);
        g.place(ModItems.EMERGENCY_BUTTON.get(), button.north(), Direction.SOUTH);
        g.click(button, Direction.SOUTH, ItemStack.EMPTY);
        wrench(node, Direction.SOUTH);
        wrench(target, Direction.UP);
        assertTrue(g.state(lamp).getValue(LampBlock.POWERED), "placed");
        wrench(target, Direction.UP);
        assertFalse(g.state(lamp).getValue(LampBlock.POWERED), "removed");
        wrench(target, Direction.UP);
        g.tick(30);
        assertFalse(g.state(lamp).getValue(LampBlock.POWERED), "powered off");
    }

    /** Clearing the node's frequency slots drops its link power to the emitters at once. */
    @Test
    void clearedFrequencyDropsEmitterPower() {
        wrench(node, Direction.SOUTH);
        wrench(new BlockPos(3, 0, 1), Direction.UP);
        BlockPos button = new BlockPos(-2, 2, -1);
        g.place(ModItems.EMERGENCY_BUTTON.get(), button.north(), Direction.SOUTH);
        var transmitter = (EmergencyButtonBlockEntity) g.level.getBlockEntity(button);
        transmitter.setToggleMode(true);
        transmitter.freqContainer.setItem(0, new ItemStack(Items.DIAMOND));
        g.click(button, Direction.SOUTH, ItemStack.EMPTY);
        PacketDistributor.sendToServer(new LampFreqPacket(node, 0, new ItemStack(Items.DIAMOND)));
        BlockPos emitterPos = new BlockPos(3, 1, 1);
        assertEquals(15, g.state(emitterPos).getValue(BroadcastEmitterBlock.POWER));
        PacketDistributor.sendToServer(new LampFreqPacket(node, 0, ItemStack.EMPTY));
        assertEquals(0, g.state(emitterPos).getValue(BroadcastEmitterBlock.POWER));
    }
}
