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
import com.velleria.create_lac.client.screen.LampScreen;
import com.velleria.create_lac.network.LampModePacket;
import com.velleria.create_lac.register.ModBlocks;
import com.velleria.create_lac.register.ModItems;

import net.createmod.catnip.data.Couple;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** The industrial gear switch and the inverted redstone link, driven by right-clicks and ticks. */
class GearSwitchAndInvertedLinkTest {
    final Launcher.World w = Launcher.newWorld();
    /** On the wall's south face, in front of the player. */
    final BlockPos gear = new BlockPos(0, 2, -1), wall = gear.north(), behindWall = wall.north();

    void click(BlockPos pos, Direction face, ItemStack held, boolean sneak) {
        w.player().setItemInHand(InteractionHand.MAIN_HAND, held);
        w.player().setShiftKeyDown(sneak);
        Vec3 at = Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
        w.player().gameMode.useItemOn(w.player(), w.level(), held, InteractionHand.MAIN_HAND,
                new BlockHitResult(at, face, pos, false));
        w.player().setShiftKeyDown(false);
    }

    BlockPos place(ItemLike item, BlockPos against, Direction face) {
        click(against, face, new ItemStack(item), false);
        return against.relative(face);
    }

    void tick(int n) { for (int i = 0; i < n; i++) w.server().tick(); }

    BlockState state(BlockPos pos) { return w.level().getBlockState(pos); }

    /** A lamp on the diamond frequency, where the test can read it. */
    BlockPos diamondLamp() {
        BlockPos lamp = new BlockPos(3, 1, 2);
        w.level().setBlock(lamp, ModBlocks.CRYSTAL_LAMPS.get("blue").get().defaultBlockState(), 3);
        ((LampBlockEntity) w.level().getBlockEntity(lamp)).frequencySlots.setItem(0, new ItemStack(Items.DIAMOND));
        return lamp;
    }

    @Test
    void gearSwitchThrowsAfterFiveTicksAndTurnsOffAtOnce() {
        place(ModItems.INDUSTRIAL_GEAR_SWITCH.get(), wall, Direction.SOUTH);
        ((LampBlockEntity) w.level().getBlockEntity(gear)).frequencySlots.setItem(0, new ItemStack(Items.DIAMOND));
        BlockPos lamp = diamondLamp();

        click(gear, Direction.SOUTH, ItemStack.EMPTY, false);
        tick(4);
        assertFalse(state(gear).getValue(IndustrialGearSwitchBlock.POWERED));
        tick(1);
        assertTrue(state(gear).getValue(IndustrialGearSwitchBlock.POWERED));
        assertEquals(15, w.level().getSignal(gear, Direction.SOUTH));
        assertTrue(w.level().hasNeighborSignal(behindWall), "strong power through the support");
        assertTrue(state(lamp).getValue(LampBlock.POWERED));

        click(gear, Direction.SOUTH, ItemStack.EMPTY, false);
        assertFalse(state(gear).getValue(IndustrialGearSwitchBlock.POWERED));
        assertFalse(state(lamp).getValue(LampBlock.POWERED));
    }

    /** Sneak-use opens the lamp screen; its INVERTED checkbox makes the idle switch emit. */
    @Test
    void sneakOpensLampScreenWhoseCheckboxInvertsTheOutput() {
        place(ModItems.INDUSTRIAL_GEAR_SWITCH.get(), wall, Direction.SOUTH);
        click(gear, Direction.SOUTH, ItemStack.EMPTY, true);
        var screen = assertInstanceOf(LampScreen.class, Minecraft.getInstance().screen);
        screen.mouseClicked((screen.width - 176) / 2 + 13 + 8, (screen.height - 205) / 2 + 80 + 8, 0);
        assertTrue(state(gear).getValue(IndustrialGearSwitchBlock.INVERTED));
        assertFalse(state(gear).getValue(IndustrialGearSwitchBlock.POWERED));
        assertEquals(15, w.level().getSignal(gear, Direction.SOUTH));
    }

    /** A second click during the throw cancels it; breaking an inverted idle switch unpowers its support. */
    @Test
    void cancelledThrowStaysOffAndRemovalClearsInvertedPower() {
        place(ModItems.INDUSTRIAL_GEAR_SWITCH.get(), wall, Direction.SOUTH);
        click(gear, Direction.SOUTH, ItemStack.EMPTY, false);
        tick(2);
        click(gear, Direction.SOUTH, ItemStack.EMPTY, false);
        tick(10);
        assertFalse(state(gear).getValue(IndustrialGearSwitchBlock.POWERED));

        BlockPos lamp = behindWall;
        w.level().setBlock(lamp, ModBlocks.CRYSTAL_LAMPS.get("blue").get().defaultBlockState(), 3);
        PacketDistributor.sendToServer(new LampModePacket(gear, true)); // the lamp screen's checkbox
        assertTrue(state(lamp).getValue(LampBlock.POWERED));
        w.player().gameMode.destroyBlock(gear);
        assertFalse(state(lamp).getValue(LampBlock.POWERED));
    }

    @Test
    void invertedLinkSendsAndOutputsTheComplement() {
        BlockPos tx = place(ModItems.INVERTED_REDSTONE_LINK.get(), new BlockPos(2, 0, 0), Direction.UP);
        BlockPos rx = place(ModItems.INVERTED_REDSTONE_LINK.get(), new BlockPos(-2, 0, 0), Direction.UP);
        click(rx, Direction.UP, ItemStack.EMPTY, true); // sneak: receiver
        for (BlockPos p : new BlockPos[] { tx, rx })
            ((RedstoneLinkBlockEntity) w.level().getBlockEntity(p)).setFrequency(true, new ItemStack(Items.DIAMOND));
        tick(2);
        assertEquals(0, w.level().getSignal(rx, Direction.UP), "no input: sends 15, receiver outputs 0");
        assertTrue(state(rx).getValue(RedstoneLinkBlock.POWERED));

        BlockPos lever = new BlockPos(3, 1, 0);
        w.level().setBlock(lever, ModBlocks.MODULAR_LEVER.get().defaultBlockState(), 3);
        click(lever, Direction.UP, ItemStack.EMPTY, false);
        tick(2);
        assertEquals(15, w.level().getSignal(rx, Direction.UP), "input 15: sends 0, receiver outputs 15");
        assertFalse(state(rx).getValue(RedstoneLinkBlock.POWERED));
    }

    /** The receiver's output is 15 minus the exact strength, not an on/off flip. */
    @Test
    void invertedReceiverComplementsAPartialStrength() {
        BlockPos rx = place(ModItems.INVERTED_REDSTONE_LINK.get(), new BlockPos(-2, 0, 0), Direction.UP);
        click(rx, Direction.UP, ItemStack.EMPTY, true);
        ((RedstoneLinkBlockEntity) w.level().getBlockEntity(rx)).setFrequency(true, new ItemStack(Items.DIAMOND));
        Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(w.level(), new IRedstoneLinkable() {
            public int getTransmittedStrength() { return 6; }
            public void setReceivedStrength(int power) { }
            public boolean isListening() { return false; }
            public boolean isAlive() { return true; }
            public Couple<Frequency> getNetworkKey() { return Couple.create(Frequency.of(new ItemStack(Items.DIAMOND)), Frequency.EMPTY); }
            public BlockPos getLocation() { return BlockPos.ZERO; }
        });
        tick(1);
        assertEquals(9, w.level().getSignal(rx, Direction.UP));
    }
}
