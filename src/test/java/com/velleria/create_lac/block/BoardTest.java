package com.velleria.create_lac.block;

import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.content.redstone.link.RedstoneLinkBlockEntity;
import com.velleria.create_lac.Game;
import com.velleria.create_lac.client.BoardFaceBlendTuning;
import com.velleria.create_lac.client.screen.BoardEditScreen;
import com.velleria.create_lac.client.screen.LampScreen;
import com.velleria.create_lac.network.BoardSetTextPacket;
import com.velleria.create_lac.register.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The board and the lit board: text through the edit screen, inks and dyes, and the lit board's light. */
class BoardTest {
    final Game g = new Game();
    final Minecraft mc = Minecraft.getInstance();
    /** Where a board placed on the wall ahead goes; it faces the player (south). */
    final BlockPos board = new BlockPos(0, 2, -1);

    /** Right-clicks as the client does (its side, then the server's), both players holding the stack. */
    void click(BlockPos pos, Direction face, Vec3 local, ItemStack held, boolean sneak) {
        g.clientClick(new BlockHitResult(Vec3.atLowerCornerOf(pos).add(local), face, pos, false), held.copy(), sneak);
    }

    /** A click on the middle of the board's face. */
    void click(ItemStack held, boolean sneak) { click(board, new Vec3(0.5, 0.5, 0.05), held, sneak); }
    void click(BlockPos pos, Vec3 local, ItemStack held, boolean sneak) { click(pos, Direction.SOUTH, local, held, sneak); }
    /** Places an item's block against the south face of the wall, in front of (x, 2, -2). */
    void place(ItemLike item, int x) { click(new BlockPos(x, 2, -2), new Vec3(0.5, 0.5, 1), new ItemStack(item), false); }
    void place(ItemLike item) { place(item, 0); }

    int light() { return g.state(board).getLightEmission(); }
    BoardTextHolder holder() { return (BoardTextHolder) g.level.getBlockEntity(board); }
    void type(Screen s, String text) { for (char c : text.toCharArray()) s.charTyped(c, 0); }

    void clickDone(Screen s) { Button b = (Button) s.children().get(0); s.mouseClicked(b.getX() + 1, b.getY() + 1, 0); }
    long boardPackets() { return Game.sent(BoardSetTextPacket.class); }
    int tint(int layer) { return RegisterColorHandlersEvent.Block.getColor(g.state(board), mc.level, board, layer); }

    @Test
    void editScreenSetsTheLinesKeptThroughSaveLoad() {
        click(new BlockPos(0, 0, 1), Direction.UP, new Vec3(0.5, 1, 0.5), new ItemStack(ModItems.BOARD.get()), false);
        assertTrue(g.state(new BlockPos(0, 1, 1)).isAir());   // no wall behind: refused
        place(ModItems.BOARD.get());
        holder().setLine(2, "old");
        click(ItemStack.EMPTY, false);
        Screen s = assertInstanceOf(BoardEditScreen.class, mc.screen);
        type(s, "Hello");
        s.keyPressed(GLFW.GLFW_KEY_DOWN, 0, 0);
        type(s, "Create LAC board");   // only the first 12 fit
        s.keyPressed(GLFW.GLFW_KEY_TAB, 0, 0);
        type(s, "!");
        long before = boardPackets();
        clickDone(s);
        assertEquals(before + 1, boardPackets());
        assertNull(mc.screen);
        BoardBlockEntity be = (BoardBlockEntity) holder();
        BoardBlockEntity loaded = new BoardBlockEntity(board, be.getBlockState());
        loaded.loadWithComponents(be.saveWithFullMetadata(g.level.registryAccess()), g.level.registryAccess());
        BoardTextData t = loaded.textData();
        assertArrayEquals(new String[]{"Hello", "Create LAC b", "old!"}, new String[]{t.getLine(0), t.getLine(1), t.getLine(2)});
        // Out of reach the text packet is refused.
        g.player.setPos(0.5, 1, 20.5);
        PacketDistributor.sendToServer(new BoardSetTextPacket(board, "Far", "", ""));
        assertEquals("Hello", holder().textData().getLine(0));
    }

    /** Up wraps to the last line, Backspace cuts a character; Escape closes and sends nothing. */
    @Test
    void keysMoveBetweenLinesAndEscapeSendsNothing() {
        place(ModItems.BOARD.get());
        click(ItemStack.EMPTY, false);
        Screen s = mc.screen;
        s.keyPressed(GLFW.GLFW_KEY_UP, 0, 0);
        type(s, "abc");
        s.keyPressed(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
        clickDone(s);
        assertEquals("|ab", holder().textData().getLine(0) + "|" + holder().textData().getLine(2));
        click(ItemStack.EMPTY, false);
        type(mc.screen, "x");
        long before = boardPackets();
        mc.screen.keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        assertNull(mc.screen);
        assertEquals(before, boardPackets());
        assertEquals("", holder().textData().getLine(0));
    }

    @Test
    void inksAndDyesColourTheBoard() {
        place(ModItems.BOARD.get());
        BoardTextData t = holder().textData();
        click(new ItemStack(Items.RED_DYE), false);
        assertEquals(DyeColor.RED.getTextColor(), t.getTextColor());
        click(new ItemStack(Items.GLOW_INK_SAC), false);
        assertTrue(t.isGlowing());
        click(new ItemStack(Items.INK_SAC), false);
        assertFalse(t.isGlowing());
        assertEquals(0xFFFFFFFF, tint(0));
        // Sneak + dye: the face colour; the event is cancelled, so the text keeps its colour.
        click(new ItemStack(Items.BLUE_DYE), true);
        assertEquals(DyeColor.BLUE.getTextColor(), t.getFaceColor());
        assertEquals(DyeColor.RED.getTextColor(), t.getTextColor());
        assertEquals(0xFF000000 | BoardFaceBlendTuning.blend(DyeColor.BLUE.getTextColor()), tint(0));
        g.player.gameMode.destroyBlock(board.north());
        assertTrue(g.state(board).isAir(), "the board goes with its wall");
    }

    /** A lit board takes text; a dye on its bulb colours the bulb (tint layer 1), elsewhere the text. */
    @Test
    void litBoardTakesTextAndBulbColour() {
        place(ModItems.LIT_BOARD.get());
        click(ItemStack.EMPTY, false);
        Screen s = assertInstanceOf(BoardEditScreen.class, mc.screen);
        type(s, "Exit");
        clickDone(s);
        assertEquals("Exit", holder().textData().getLine(0));
        // The bulb hangs below the plate, in front of it.
        click(board, new Vec3(0.5, 1.25 / 16, 0.8), new ItemStack(Items.LIME_DYE), false);
        LitBoardBlockEntity be = (LitBoardBlockEntity) holder();
        assertEquals(DyeColor.LIME.getFireworkColor(), be.getBulbColor());
        assertEquals(0xFF000000 | DyeColor.LIME.getFireworkColor(), tint(1));
        assertEquals(BoardTextData.DEFAULT_TEXT_COLOR, be.textData().getTextColor());
        click(new ItemStack(Items.WHITE_DYE), true);
        assertTrue(be.textData().hasFaceColor());
        g.player.gameMode.destroyBlock(board.north());
        assertTrue(g.state(board).isAir(), "the lit board goes with its wall");
    }

    /** The lit board lights on its frequency (set in the lamp screen) and on redstone; INVERTED reverses it. */
    @Test
    void litBoardLightsOnItsFrequencyAndRedstone() {
        place(ModItems.LIT_BOARD.get());
        assertEquals(0, light());
        // Sneak + empty hand opens the lamp screen; a diamond picked up in the hotbar goes into its first slot.
        g.player.getInventory().setItem(1, new ItemStack(Items.DIAMOND));
        mc.player.getInventory().setItem(1, new ItemStack(Items.DIAMOND));
        click(ItemStack.EMPTY, true);
        LampScreen s = assertInstanceOf(LampScreen.class, mc.screen);
        g.clickPanel(s, 26 + 4, 181 + 4);
        g.clickPanel(s, 25 + 4, 24 + 4);
        // A transmitter on the same frequency, on the floor nearby, turns on.
        BlockPos link = new BlockPos(2, 1, 0);
        click(link.below(), Direction.UP, new Vec3(0.5, 1, 0.5), new ItemStack(ModItems.INVERTED_REDSTONE_LINK.get()), false);
        ((RedstoneLinkBlockEntity) g.level.getBlockEntity(link)).setFrequency(true, new ItemStack(Items.DIAMOND));
        g.tick(1);
        assertEquals(15, light());
        g.player.gameMode.destroyBlock(link);
        assertEquals(0, light());
        // Redstone: an emergency button beside the board.
        place(ModItems.EMERGENCY_BUTTON.get(), 1);
        click(new BlockPos(1, 2, -1), new Vec3(0.5, 0.5, 0.1), ItemStack.EMPTY, false);
        assertEquals(15, light());
        g.tick(31);
        assertEquals(0, light());
        // The INVERTED box of the lamp screen.
        g.clickPanel(s, 13 + 4, 80 + 4);
        assertTrue(g.state(board).getValue(LampBlock.INVERTED));
        assertEquals(15, light());
    }
}
