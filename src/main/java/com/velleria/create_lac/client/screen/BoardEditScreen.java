/*
 * Client-side editor for the three text lines of a board block at a given position. open() seeds
 * one StringBuilder per line from the current strings and shows the screen. Key and character
 * handlers edit only the line at activeLine, and mouse clicks choose a line by its vertical band.
 * render draws each line centred on the texture, with a blinking underscore after the active line
 * that is driven by cursorTick, which tick() advances. Pressing Done sends all three lines to the
 * server in one packet and closes the screen.
 */
package com.velleria.create_lac.client.screen;

import com.velleria.create_lac.block.BoardBlockEntity;
import com.velleria.create_lac.client.BoardGuiTuning;
import com.velleria.create_lac.network.BoardSetTextPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

// 3-line text editor:
//   arrow-up                     → move to the previous line (wraps to last)
//   TAB / ENTER / arrow-down     → move to the next line (wraps to first)
//   BACKSPACE                    → delete last char of current line
// Click a line to target it directly. Printable characters type into the active line (max 12 per line).
public class BoardEditScreen extends Screen {

    /**
     * Sets the array size, the wrap-around in keyPressed and the loops in render and mouseClicked.
     */
    private static final int LINES = 3;
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("create_lac", "textures/gui/board_gui.png");
    private static final int TEX_W = 98;
    private static final int TEX_H = 70;

    private final BlockPos pos;
    /**
     * Edited in place and turned into Strings only when drawn or sent.
     */
    private final StringBuilder[] lines = new StringBuilder[LINES];
    private int activeLine = 0;
    /**
     * Incremented once per client tick; render shows the cursor while cursorTick / 6 is even, so
     * it is on for 6 ticks and then off for 6.
     */
    private int cursorTick = 0;
    private Button doneButton;

    private BoardEditScreen(BlockPos pos, String[] initial) {
        super(Component.translatable("screen.create_lac.board.title"));
        this.pos = pos;
        // initial must hold at least LINES entries, because it is indexed directly; each entry is
        // copied into a fresh builder.
        for (int i = 0; i < LINES; i++) lines[i] = new StringBuilder(initial[i]);
    }

    /**
     * The constructor is private, so this is the way in; the three strings are wrapped in line
     * order.
     */
    public static void open(BlockPos pos, String l0, String l1, String l2) {
        Minecraft.getInstance().setScreen(new BoardEditScreen(pos, new String[]{l0, l1, l2}));
    }

    // Top-left of the texture, centred on screen.
    private int texX() { return (width - TEX_W) / 2 + 0; }
    /**
     * Integer division floors, so a height of 241 gives (241 - 70) / 2 = 85.
     */
    private int texY() { return (height - TEX_H) / 2 + 0; }

    @Override
    protected void init() {
        // The button is 100 px wide and centred, and its top sits 78 px below the texture top, 8
        // px under the 70 px texture.
        doneButton = Button.builder(Component.translatable("gui.done"), b -> submit())
                .bounds(width / 2 - 50, texY() + 78, 100, 20).build();
        addRenderableWidget(doneButton);
    }

    @Override
    public void tick() {
        cursorTick++;
        // Reapplies Y from the current height so the button stays under the texture; the null
        // check covers a tick before init has run.
        if (doneButton != null) doneButton.setY(texY() + 78);
    }

    private void submit() {
        // All three lines are sent together, whether or not each one changed.
        PacketDistributor.sendToServer(
                new BoardSetTextPacket(pos, lines[0].toString(), lines[1].toString(), lines[2].toString()));
        onClose();
    }

    @Override
    public boolean charTyped(char chr, int modifiers) {
        // Accepts only codes of 32 or above other than 127, and only while the active line is
        // shorter than MAX_TEXT_LENGTH; a rejected char returns false as unhandled.
        if (lines[activeLine].length() < BoardBlockEntity.MAX_TEXT_LENGTH && chr >= 32 && chr != 127) {
            lines[activeLine].append(chr);
            return true;
        }
        return false;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        switch (keyCode) {
            case GLFW.GLFW_KEY_UP ->      { activeLine = (activeLine + LINES - 1) % LINES; return true; }
            case GLFW.GLFW_KEY_DOWN, GLFW.GLFW_KEY_TAB,
                 GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> { activeLine = (activeLine + 1) % LINES; return true; }
            case GLFW.GLFW_KEY_BACKSPACE -> {
                // Removes only the last character, since there is no cursor inside a line; on an
                // empty line the key is still consumed.
                if (lines[activeLine].length() > 0) lines[activeLine].deleteCharAt(lines[activeLine].length() - 1);
                return true;
            }
        }
        // Other keys, Escape among them, fall through to the default handling, so Escape closes
        // the screen without sending anything.
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        int ty = texY();
        for (int i = 0; i < LINES; i++) {
            float cy = ty + BoardGuiTuning.lineY(i);
            float half = 4.5f;
            // Each band is 9 px tall and centred on lineY(i) below the texture top, and mouse X is
            // not checked; the first matching band wins, and a click outside every band leaves
            // activeLine as it was.
            if (my >= cy - half && my < cy + half) { activeLine = i; break; }
        }
        // The click is always passed on so the Done button still receives it.
        return super.mouseClicked(mx, my, button);
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Transparent: no vanilla background.
        renderTransparentBackground(g);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        int tx = texX(), ty = texY();

        // Copies the 98×70 region at the top-left of a 256×256 sheet.
        g.blit(TEXTURE, tx, ty, 0f, 0f, TEX_W, TEX_H, 256, 256);
        // Title.
        g.drawCenteredString(font, title, tx + TEX_W / 2, ty - 12, 0xFFFFFF);

        for (int i = 0; i < LINES; i++) {
            float cx = tx + TEX_W / 2f;
            float cy = ty + BoardGuiTuning.lineY(i);
            String text = lines[i].toString();
            int tw = font.width(text);
            // Centred on the texture's middle x and on the line's y, drawn black with no shadow.
            g.drawString(font, text, (int)(cx - tw / 2f), (int)(cy - font.lineHeight / 2f), 0x000000, false);
            if (i == activeLine && (cursorTick / 6) % 2 == 0) {
                // Placed at the right edge of the centred text: with cx 100 and tw 20, the text
                // starts at 90 and the underscore at 110.
                g.drawString(font, "_", (int)(cx - tw / 2f + tw), (int)(cy - font.lineHeight / 2f), 0x000000, false);
            }
        }
    }

    /**
     * Returning false keeps the game running while the editor is open.
     */
    @Override
    public boolean isPauseScreen() { return false; }
}
