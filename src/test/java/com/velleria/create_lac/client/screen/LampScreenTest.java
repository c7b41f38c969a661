/*
 * The lamp's configuration screen is opened through Game.click. Its ghost slot, INVERTED box and
 * confirm button are clicked at slot corners plus half a slot, and each effect is checked on the
 * server block entity or block state. The first test feeds live signal on the diamond frequency
 * from an emergency button latched on in toggle mode. With that signal, setting the lamp to the
 * diamond powers it, and inverting it turns its light off. It also checks that another player
 * using the same lamp does not replace this client's screen. The second test presses the same
 * INVERTED position on four other block types and checks each one's output.
 */
package com.velleria.create_lac.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velleria.create_lac.Game;
import com.velleria.create_lac.block.BroadcastEmitterBlock;
import com.velleria.create_lac.block.BroadcastNodeBlockEntity;
import com.velleria.create_lac.block.EmergencyButtonBlockEntity;
import com.velleria.create_lac.block.LampBlock;
import com.velleria.create_lac.block.LampBlockEntity;
import com.velleria.create_lac.network.LampFreqPacket;
import com.velleria.create_lac.network.LampModePacket;
import com.velleria.create_lac.register.ModItems;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.Test;

/** The lamp screen, opened by a right-click as the game does and driven through its clicks. */
class LampScreenTest {
    /**
     * Fresh fixture per test instance; the client screen and sent-payload list it exposes are
     * shared.
     */
    final Game g = new Game();

    /** Opens the screen with an empty-hand right-click on a block and draws one frame of it. */
    LampScreen open(BlockPos pos, Direction face, boolean sneak) {
        // Sneaking is passed through, because the gear switch and lit board in the second test
        // open the screen only on a sneak-click.
        g.click(pos, face, ItemStack.EMPTY, sneak);
        Minecraft mc = Minecraft.getInstance();
        LampScreen screen = assertInstanceOf(LampScreen.class, mc.screen);
        screen.render(new GuiGraphics(mc, mc.renderBuffers().bufferSource()), 0, 0, 0);
        return screen;
    }

    /** Ghost slot joins the lamp to a live frequency; INVERTED box flips the block; another player's click leaves this screen. */
    @Test
    void lampScreenSetsFrequencyAndInverted() {
        BlockPos lamp = g.place(ModItems.CRYSTAL_LAMPS.get("red").get(), new BlockPos(2, 0, 0), Direction.UP);
        BlockPos button = g.place(ModItems.EMERGENCY_BUTTON.get(), new BlockPos(0, 2, -2), Direction.SOUTH);
        var be = (EmergencyButtonBlockEntity) g.level.getBlockEntity(button);
        // Toggle mode plus a diamond in the first frequency slot means the click below latches the
        // button on, so the diamond network carries a signal.
        be.setToggleMode(true);
        be.freqContainer.setItem(0, new ItemStack(Items.DIAMOND));
        g.click(button, Direction.SOUTH, ItemStack.EMPTY);

        LampScreen screen = open(lamp, Direction.UP, false);
        // A second server player with a random UUID, not tied to this client.
        ServerPlayer other = new ServerPlayer(g.level, UUID.randomUUID(), "Other");
        other.gameMode.useItemOn(other, g.level, ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(lamp), Direction.UP, lamp, false));
        // The other player's use of the lamp must not close or swap the screen this client has
        // open.
        assertSame(screen, g.screen());
        assertSame(screen.getMenu(), Minecraft.getInstance().player.containerMenu);
        screen.getMenu().setCarried(new ItemStack(Items.DIAMOND, 3));
        // Cleared so that the packet count checked next counts only what this click sent.
        NetworkRegistry.sentPayloads().clear();
        // (25, 24) is the ghost slot's corner; the +8 lands in the middle of a 16-pixel slot.
        assertTrue(g.clickPanel(screen, 25 + 8, 24 + 8));
        assertTrue(Game.sent(LampFreqPacket.class) > 0);
        // Still 3: the ghost slot copies the carried stack instead of taking from it.
        assertEquals(3, screen.getMenu().getCarried().getCount());
        assertTrue(((LampBlockEntity) g.level.getBlockEntity(lamp)).frequencySlots.getItem(0).is(Items.DIAMOND));
        // Powered at once, because the latched button is already transmitting on the diamond
        // frequency.
        assertTrue(g.state(lamp).getValue(LampBlock.POWERED));

        assertTrue(g.clickPanel(screen, 13 + 8, 80 + 8));
        assertTrue(Game.sent(LampModePacket.class) > 0);
        // Inverted while receiving signal, the lamp turns dark, so its light emission drops to 0.
        assertTrue(g.state(lamp).getValue(LampBlock.INVERTED));
        assertEquals(0, g.state(lamp).getLightEmission());
        // The confirm button is 18 pixels across, so +9 aims at its middle; clicking it closes the
        // screen.
        assertTrue(g.clickPanel(screen, 150 + 9, 79 + 9));
        assertNull(g.screen());
    }

    /** The card reader, gear switch, lit board and broadcast node share the screen; INVERTED drives their outputs. */
    @Test
    void sameScreenInvertsOtherHosts() {
        // Inverting the idle reader makes it output, and the nearby lamp checks that output.
        BlockPos reader = g.place(ModItems.CARD_READER.get(), new BlockPos(-2, 2, -2), Direction.SOUTH);
        BlockPos readerLamp = g.place(ModItems.CRYSTAL_LAMPS.get("red").get(), new BlockPos(-2, 0, -1), Direction.UP);
        g.clickPanel(open(reader, Direction.SOUTH, false), 13 + 8, 80 + 8);
        assertTrue(g.state(readerLamp).getValue(LampBlock.POWERED));

        BlockPos gear = g.place(ModItems.INDUSTRIAL_GEAR_SWITCH.get(), new BlockPos(-1, 2, -2), Direction.SOUTH);
        BlockPos gearLamp = g.place(ModItems.CRYSTAL_LAMPS.get("red").get(), new BlockPos(-1, 0, -1), Direction.UP);
        // The gear switch, like the board below, needs a sneak-click to open the screen; the
        // reader and the node open on a plain click.
        g.clickPanel(open(gear, Direction.SOUTH, true), 13 + 8, 80 + 8);
        assertTrue(g.state(gearLamp).getValue(LampBlock.POWERED));

        BlockPos board = g.place(ModItems.LIT_BOARD.get(), new BlockPos(1, 2, -2), Direction.SOUTH);
        g.clickPanel(open(board, Direction.SOUTH, true), 13 + 8, 80 + 8);
        // An inverted board with no input lights at full strength, 15.
        assertEquals(15, g.state(board).getLightEmission());

        BlockPos node = g.place(ModItems.BROADCAST_NODE.get(), new BlockPos(2, 2, -2), Direction.SOUTH);
        var nodeBe = (BroadcastNodeBlockEntity) g.level.getBlockEntity(node);
        // Linking the node to the face above (3, 0, 0) creates an emitter at (3, 1, 0), whose
        // POWER shows the node's inverted output of 15.
        assertTrue(nodeBe.toggleConnection(new BlockPos(3, 0, 0), Direction.UP));
        g.clickPanel(open(node, Direction.SOUTH, false), 13 + 8, 80 + 8);
        assertEquals(15, g.state(new BlockPos(3, 1, 0)).getValue(BroadcastEmitterBlock.POWER));
    }
}
