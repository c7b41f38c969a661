/*
 * Client screen for a four-channel lever panel. Each channel has a color tile in the top row and
 * two ghost frequency cells below it, and there is one confirm button. The tile for a channel is
 * the palette entry closest to the menu's bulb color, chosen by tileXFor. Clicking a cell writes a
 * one-item copy of the carried stack, or a clear, into the menu's freqContainers and sends the
 * same change to the server in a QuadFreqPacket. Confirm only closes the screen. The cell columns
 * come from QuadLeverPanelMenu.FREQ_X and the fixed row heights 36 and 54, which the drawing,
 * hover, tooltip and click code all share.
 */
package com.velleria.create_lac.client.screen;

import com.velleria.create_lac.menu.QuadLeverPanelMenu;
import com.velleria.create_lac.network.QuadFreqPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

public class QuadLeverPanelScreen
        extends AbstractContainerScreen<QuadLeverPanelMenu> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath(
                    "create_lac", "textures/gui/quad_lever_panel.png");
    private static final ResourceLocation COLOR_TEX =
            ResourceLocation.fromNamespaceAndPath(
                    "create_lac", "textures/gui/color_gui.png");

    private static final int COLOR_TITLE = 0xFF592424;

    private static final int TITLE_Y = 4;

    // Color diode positions (top row)
    private static final int[][] DIODE_POS = {{25, 20}, {63, 20}, {101, 20}, {139, 20}};
    private static final int TILE = 10;
    /**
     * This order has to match the tile order along the top row of color_gui.png, because tileXFor
     * turns the index straight into a u offset.
     */
    private static final DyeColor[] PALETTE_ORDER = {
        DyeColor.WHITE, DyeColor.LIGHT_GRAY, DyeColor.GRAY, DyeColor.BLACK,
        DyeColor.BROWN, DyeColor.RED, DyeColor.ORANGE, DyeColor.YELLOW,
        DyeColor.LIME, DyeColor.GREEN, DyeColor.CYAN, DyeColor.LIGHT_BLUE,
        DyeColor.BLUE, DyeColor.PURPLE, DyeColor.MAGENTA, DyeColor.PINK
    };
    // Picks the palette tile whose firework color is closest to the given RGB
    private static int tileXFor(int rgb) {
        int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
        // Starting bestD at Long.MAX_VALUE means the first dye is always taken as the first match,
        // and the strict comparison keeps the earlier dye when two are tied.
        int best = 0; long bestD = Long.MAX_VALUE;
        for (int i = 0; i < PALETTE_ORDER.length; i++) {
            int fc = PALETTE_ORDER[i].getFireworkColor();
            int dr = r-((fc>>16)&0xFF), dg = g-((fc>>8)&0xFF), db = b-(fc&0xFF);
            // Squared RGB distance. The square root is skipped because only the ordering of
            // distances matters.
            long d = (long)dr*dr+(long)dg*dg+(long)db*db;
            if (d < bestD) { bestD = d; best = i; }
        }
        // For example, a best match at index 5 (RED) gives u = 50.
        return best * TILE;
    }

    // Confirm button
    private static final int CONFIRM_X = 148, CONFIRM_Y = 85;
    private static final int CONFIRM_W = 18,  CONFIRM_H = 18;

    private static final int COLOR_SKY_HOVER = 0x4400BFFF;

    public QuadLeverPanelScreen(QuadLeverPanelMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        this.imageWidth  = 176;
        this.imageHeight = 213;
    }

    @Override
    protected void renderBg(GuiGraphics g, float pt, int mx, int my) {
        // Background
        g.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight);

        // Color diode tiles
        for (int ch = 0; ch < 4; ch++) {
            // The tile is worked out again every frame from the menu's current bulb color for that
            // channel.
            int ux = tileXFor(menu.getBulbColor(ch));
            int[] p = DIODE_POS[ch];
            // The tile is copied from v 0 of color_gui.png at the chosen u, with that sheet given
            // as 256x256.
            g.blit(COLOR_TEX, leftPos + p[0], topPos + p[1], ux, 0, TILE, TILE, 256, 256);
        }

        // Freq items
        int[] fy = {36, 54};
        // The column for each channel comes from QuadLeverPanelMenu.FREQ_X. The rows 36 and 54 are
        // repeated in mouseClicked, render and renderFreqHover and must stay equal, or drawing,
        // hits and tooltips will stop lining up.
        for (int ch = 0; ch < 4; ch++)
            for (int slot = 0; slot < 2; slot++)
                g.renderItem(menu.freqContainers[ch].getItem(slot),
                        leftPos + QuadLeverPanelMenu.FREQ_X[ch], topPos + fy[slot]);

        // Confirm button hover
        int cx = leftPos + CONFIRM_X, cy = topPos + CONFIRM_Y;
        if (mx >= cx && mx < cx+CONFIRM_W && my >= cy && my < cy+CONFIRM_H)
            g.fill(cx, cy, cx+CONFIRM_W, cy+CONFIRM_H, COLOR_SKY_HOVER);

        // Title
        String t = this.title.getString();
        // The title is drawn last so it sits over the tiles and items.
        g.drawString(font, t, leftPos + imageWidth/2 - font.width(t)/2, topPos + TITLE_Y, COLOR_TITLE, false);
    }

    @Override protected void renderLabels(GuiGraphics g, int mx, int my) {}

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Freq slot click
        int[] fy = {36, 54};
        for (int ch = 0; ch < 4; ch++) {
            int sx = leftPos + QuadLeverPanelMenu.FREQ_X[ch];
            for (int slot = 0; slot < 2; slot++) {
                int sy = topPos + fy[slot];
                // A click with any button on a cell is consumed here, so the confirm check below
                // runs only when no cell was hit.
                if (mx >= sx && mx < sx+16 && my >= sy && my < sy+16) {
                    ItemStack carried = menu.getCarried();
                    boolean rmb = button == 1;
                    ItemStack toSet = (!rmb && !carried.isEmpty())
                        ? carried.copyWithCount(1) : ItemStack.EMPTY;
                    // A left click while carrying a stack stores a one-item copy and does not take
                    // the carried stack. A right click, or any click with nothing carried, clears
                    // the cell. The change goes to the server keyed by panel position, channel and
                    // slot.
                    menu.freqContainers[ch].setItem(slot, toSet);
                    PacketDistributor.sendToServer(
                        new QuadFreqPacket(menu.panelPos, ch, slot, toSet));
                    return true;
                }
            }
        }
        // Confirm button
        if (button == 0) {
            int cx = leftPos + CONFIRM_X, cy = topPos + CONFIRM_Y;
            if (mx >= cx && mx < cx+CONFIRM_W && my >= cy && my < cy+CONFIRM_H) {
                minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                // Closing sends nothing more, because every cell change was already sent when it
                // was clicked.
                onClose();
                return true;
            }
        }
        return super.mouseClicked(mx, my, button);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        // The order is background and slots, then the white hover fill, then the default tooltip,
        // and last the ghost-cell tooltips.
        super.render(g, mx, my, pt);
        renderFreqHover(g, mx, my);
        renderTooltip(g, mx, my);

        // Custom tooltips
        int[] fy = {36, 54};
        for (int ch = 0; ch < 4; ch++) {
            int sx = leftPos + QuadLeverPanelMenu.FREQ_X[ch];
            for (int slot = 0; slot < 2; slot++) {
                int sy = topPos + fy[slot];
                if (mx >= sx && mx < sx+16 && my >= sy && my < sy+16) {
                    ItemStack st = menu.freqContainers[ch].getItem(slot);
                    // An empty cell shows no tooltip.
                    if (!st.isEmpty()) g.renderTooltip(font, st, mx, my);
                }
            }
        }
    }

    private void renderFreqHover(GuiGraphics g, int mx, int my) {
        int[] fy = {36, 54};
        for (int ch = 0; ch < 4; ch++) {
            int sx = leftPos + QuadLeverPanelMenu.FREQ_X[ch];
            for (int slot = 0; slot < 2; slot++) {
                int sy = topPos + fy[slot];
                if (mx >= sx && mx < sx+16 && my >= sy && my < sy+16) {
                    g.pose().pushPose();
                    // Raising z to 300 draws the translucent white fill in front of the item in
                    // the hovered cell.
                    g.pose().translate(0, 0, 300);
                    g.fill(sx, sy, sx+16, sy+16, 0x80FFFFFF);
                    g.pose().popPose();
                }
            }
        }
    }
}
