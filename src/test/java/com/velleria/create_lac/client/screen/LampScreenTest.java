package com.velleria.create_lac.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velleria.create_lac.block.BroadcastEmitterBlock;
import com.velleria.create_lac.block.BroadcastNodeBlockEntity;
import com.velleria.create_lac.block.EmergencyButtonBlockEntity;
import com.velleria.create_lac.block.LampBlock;
import com.velleria.create_lac.block.LampBlockEntity;
import com.velleria.create_lac.network.LampFreqPacket;
import com.velleria.create_lac.network.LampModePacket;
import com.velleria.create_lac.register.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** The lamp screen, opened by a right-click as the game does and driven through its clicks. */
class LampScreenTest {
    final Launcher.World world = Launcher.newWorld();
    final ServerLevel level = world.level();
    final ServerPlayer player = world.player();

    void click(BlockPos pos, Direction face, ItemStack held, boolean sneak) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        player.setShiftKeyDown(sneak);
        Vec3 at = Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
        player.gameMode.useItemOn(player, level, held, InteractionHand.MAIN_HAND, new BlockHitResult(at, face, pos, false));
        player.setShiftKeyDown(false);
    }

    BlockPos place(ItemLike item, BlockPos against, Direction face) {
        click(against, face, new ItemStack(item), false);
        return against.relative(face);
    }

    /** Opens the screen with an empty-hand right-click on a block and draws one frame of it. */
    LampScreen open(BlockPos pos, Direction face, boolean sneak) {
        click(pos, face, ItemStack.EMPTY, sneak);
        Minecraft mc = Minecraft.getInstance();
        LampScreen screen = assertInstanceOf(LampScreen.class, mc.screen);
        screen.render(new GuiGraphics(mc, mc.renderBuffers().bufferSource()), 0, 0, 0);
        return screen;
    }

    /** Left-clicks a point given relative to the screen's panel. */
    boolean clickPanel(LampScreen screen, int x, int y) {
        return screen.mouseClicked((screen.width - 176) / 2 + x, (screen.height - 205) / 2 + y, 0);
    }

    boolean sent(Class<?> type) {
        return NetworkRegistry.sentPayloads().stream().anyMatch(type::isInstance);
    }

    /** Job 2 (and issue 4): ghost slot joins the lamp to a live frequency; INVERTED box flips the block. */
    @Test
    void lampScreenSetsFrequencyAndInverted() {
        BlockPos lamp = place(ModItems.CRYSTAL_LAMPS.get("red").get(), new BlockPos(2, 0, 0), Direction.UP);
        BlockPos button = place(ModItems.EMERGENCY_BUTTON.get(), new BlockPos(0, 2, -2), Direction.SOUTH);
        var be = (EmergencyButtonBlockEntity) level.getBlockEntity(button);
        be.setToggleMode(true);
        be.freqContainer.setItem(0, new ItemStack(Items.DIAMOND));
        click(button, Direction.SOUTH, ItemStack.EMPTY, false);

        LampScreen screen = open(lamp, Direction.UP, false);
        screen.getMenu().setCarried(new ItemStack(Items.DIAMOND, 3));
        NetworkRegistry.sentPayloads().clear();
        assertTrue(clickPanel(screen, 25 + 8, 24 + 8));
        assertTrue(sent(LampFreqPacket.class));
        assertEquals(3, screen.getMenu().getCarried().getCount());
        assertTrue(((LampBlockEntity) level.getBlockEntity(lamp)).frequencySlots.getItem(0).is(Items.DIAMOND));
        assertTrue(level.getBlockState(lamp).getValue(LampBlock.POWERED));

        assertTrue(clickPanel(screen, 13 + 8, 80 + 8));
        assertTrue(sent(LampModePacket.class));
        assertTrue(level.getBlockState(lamp).getValue(LampBlock.INVERTED));
        assertEquals(0, level.getBlockState(lamp).getLightEmission());
        assertTrue(clickPanel(screen, 150 + 9, 79 + 9));
        assertNull(Minecraft.getInstance().screen);
    }

    /** Job 2: the card reader, gear switch, lit board and broadcast node share the screen; INVERTED drives their outputs. */
    @Test
    void sameScreenInvertsOtherHosts() {
        BlockPos reader = place(ModItems.CARD_READER.get(), new BlockPos(-2, 2, -2), Direction.SOUTH);
        BlockPos readerLamp = place(ModItems.CRYSTAL_LAMPS.get("red").get(), new BlockPos(-2, 0, -1), Direction.UP);
        clickPanel(open(reader, Direction.SOUTH, false), 13 + 8, 80 + 8);
        assertTrue(level.getBlockState(readerLamp).getValue(LampBlock.POWERED));

        BlockPos gear = place(ModItems.INDUSTRIAL_GEAR_SWITCH.get(), new BlockPos(-1, 2, -2), Direction.SOUTH);
        BlockPos gearLamp = place(ModItems.CRYSTAL_LAMPS.get("red").get(), new BlockPos(-1, 0, -1), Direction.UP);
        clickPanel(open(gear, Direction.SOUTH, true), 13 + 8, 80 + 8);
        assertTrue(level.getBlockState(gearLamp).getValue(LampBlock.POWERED));

        BlockPos board = place(ModItems.LIT_BOARD.get(), new BlockPos(1, 2, -2), Direction.SOUTH);
        clickPanel(open(board, Direction.SOUTH, true), 13 + 8, 80 + 8);
        assertEquals(15, level.getBlockState(board).getLightEmission());

        BlockPos node = place(ModItems.BROADCAST_NODE.get(), new BlockPos(2, 2, -2), Direction.SOUTH);
        var nodeBe = (BroadcastNodeBlockEntity) level.getBlockEntity(node);
        assertTrue(nodeBe.toggleConnection(new BlockPos(3, 0, 0), Direction.UP));
        clickPanel(open(node, Direction.SOUTH, false), 13 + 8, 80 + 8);
        assertEquals(15, level.getBlockState(new BlockPos(3, 1, 0)).getValue(BroadcastEmitterBlock.POWER));
    }
}
