package com.velleria.create_lac.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.Create;
import com.velleria.create_lac.client.screen.LampScreen;
import com.velleria.create_lac.network.LampFreqPacket;
import com.velleria.create_lac.register.ModBlocks;
import com.velleria.create_lac.register.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** The broadcast node: wrench linking of up to three targets, and the power its emitters give them. */
class BroadcastNodeJobsTest {
    final Launcher.World world = Launcher.newWorld();
    final ServerLevel level = world.level();
    final BlockPos node = new BlockPos(2, 2, -1);

    BroadcastNodeJobsTest() {
        BroadcastNodeLinkState.clearLinking(world.player().getUUID()); // the map outlives a world
        click(new BlockPos(2, 2, -2), Direction.SOUTH, new ItemStack(ModItems.BROADCAST_NODE.get()), false);
    }

    void click(BlockPos pos, Direction face, ItemStack held, boolean sneak) {
        world.player().setItemInHand(InteractionHand.MAIN_HAND, held);
        world.player().setShiftKeyDown(sneak);
        Vec3 at = Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
        world.player().gameMode.useItemOn(world.player(), level, held, InteractionHand.MAIN_HAND,
                new BlockHitResult(at, face, pos, false));
        world.player().setShiftKeyDown(false);
    }

    void wrench(BlockPos pos, Direction face) { click(pos, face, new ItemStack(Create.WRENCH.get()), false); }

    boolean emitter(BlockPos pos) { return level.getBlockState(pos).is(ModBlocks.BROADCAST_EMITTER.get()); }

    BroadcastNodeBlockEntity be() { return (BroadcastNodeBlockEntity) level.getBlockEntity(node); }

    /** Job 3: wrench on the node starts linking; three floor cells link, a fourth is refused; the same click unlinks. */
    @Test
    void wrenchLinksUpToThreeTargetsAndUnlinks() {
        wrench(node, Direction.SOUTH);
        assertEquals(node, BroadcastNodeLinkState.linkingNodeOf(world.player().getUUID()));
        for (int x = 3; x <= 6; x++) wrench(new BlockPos(x, 0, 1), Direction.UP);
        assertTrue(emitter(new BlockPos(3, 1, 1)) && emitter(new BlockPos(5, 1, 1)));
        assertEquals(Direction.UP, level.getBlockState(new BlockPos(3, 1, 1)).getValue(BroadcastEmitterBlock.FACING));
        assertFalse(emitter(new BlockPos(6, 1, 1)));
        assertEquals(3, level.getBlockState(node).getValue(BroadcastNodeBlock.CONNECTIONS));

        wrench(new BlockPos(3, 0, 1), Direction.UP);
        assertFalse(emitter(new BlockPos(3, 1, 1)));
        assertEquals(2, level.getBlockState(node).getValue(BroadcastNodeBlock.CONNECTIONS));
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

    /** Job 3: linking ends on the player's tick once no hand holds a wrench; sneak-wrench removes node and emitters. */
    @Test
    void linkingEndsWithoutWrenchAndSneakWrenchRemovesNode() {
        wrench(node, Direction.SOUTH);
        wrench(new BlockPos(3, 0, 1), Direction.UP);
        world.player().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        world.server().tick();
        assertNull(BroadcastNodeLinkState.linkingNodeOf(world.player().getUUID()));

        click(node, Direction.SOUTH, new ItemStack(Create.WRENCH.get()), true);
        assertTrue(level.getBlockState(node).isAir());
        assertFalse(emitter(new BlockPos(3, 1, 1)));
    }

    /** Job 4: a neighbour signal, then the inverted mode and the link frequency set in the lamp screen, light a linked lamp. */
    @Test
    void nodePowerReachesLinkedLampUntilTheLampIsBroken() {
        BlockPos lamp = new BlockPos(4, 1, 1);
        level.setBlock(lamp, ModBlocks.CRYSTAL_LAMPS.get("red").get().defaultBlockState(), 3);
        wrench(node, Direction.SOUTH);
        wrench(lamp, Direction.UP);
        wrench(node, Direction.SOUTH);
        BlockPos button = new BlockPos(1, 2, -1);
        click(button.north(), Direction.SOUTH, new ItemStack(ModItems.EMERGENCY_BUTTON.get()), false);
        click(button, Direction.SOUTH, ItemStack.EMPTY, false);
        assertTrue(level.getBlockState(lamp).getValue(LampBlock.POWERED));
        for (int i = 0; i < 40; i++) world.server().tick();
        assertFalse(level.getBlockState(lamp).getValue(LampBlock.POWERED));

        click(node, Direction.SOUTH, ItemStack.EMPTY, false);
        var screen = assertInstanceOf(LampScreen.class, Minecraft.getInstance().screen);
        int left = (screen.width - 176) / 2, top = (screen.height - 205) / 2;
        screen.mouseClicked(left + 20, top + 85, 0); // INVERTED checkbox
        assertTrue(level.getBlockState(lamp).getValue(LampBlock.POWERED));
        screen.getMenu().setCarried(new ItemStack(Items.DIAMOND));
        screen.mouseClicked(left + 30, top + 30, 0); // first frequency slot
        BlockPos far = new BlockPos(-2, 2, -1);
        click(far.north(), Direction.SOUTH, new ItemStack(ModItems.EMERGENCY_BUTTON.get()), false);
        ((EmergencyButtonBlockEntity) level.getBlockEntity(far)).freqContainer.setItem(0, new ItemStack(Items.DIAMOND));
        click(far, Direction.SOUTH, ItemStack.EMPTY, false);
        assertFalse(level.getBlockState(lamp).getValue(LampBlock.POWERED)); // inverted link power

        world.player().gameMode.destroyBlock(lamp);
        assertFalse(emitter(lamp.above()));
        assertTrue(be().getConnections().isEmpty());
    }

    /** Clearing the node's frequency slots drops its link power to the emitters at once. */
    @Test
    void clearedFrequencyDropsEmitterPower() {
        wrench(node, Direction.SOUTH);
        wrench(new BlockPos(3, 0, 1), Direction.UP);
        BlockPos button = new BlockPos(-2, 2, -1);
        click(button.north(), Direction.SOUTH, new ItemStack(ModItems.EMERGENCY_BUTTON.get()), false);
        var transmitter = (EmergencyButtonBlockEntity) level.getBlockEntity(button);
        transmitter.setToggleMode(true);
        transmitter.freqContainer.setItem(0, new ItemStack(Items.DIAMOND));
        click(button, Direction.SOUTH, ItemStack.EMPTY, false);
        PacketDistributor.sendToServer(new LampFreqPacket(node, 0, new ItemStack(Items.DIAMOND)));
        BlockPos emitterPos = new BlockPos(3, 1, 1);
        assertEquals(15, level.getBlockState(emitterPos).getValue(BroadcastEmitterBlock.POWER));
        PacketDistributor.sendToServer(new LampFreqPacket(node, 0, ItemStack.EMPTY));
        assertEquals(0, level.getBlockState(emitterPos).getValue(BroadcastEmitterBlock.POWER));
    }
}
