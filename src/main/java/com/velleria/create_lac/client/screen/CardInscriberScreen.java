/*
 * Client screen where a player sets a four-digit code and sends it to the server for the block at
 * menu.pos. The digits live only in this screen's array and start at 0. A click in the band above
 * or below a digit box, or a scroll over that column, goes through bumpDigit, which wraps the
 * digit within 0–9 and plays a scroll sound. renderBg draws the panel, title, digits and the
 * confirm hover highlight, while renderLabels is left empty. A left click on confirm packs the
 * digits into one integer, sends it, plays a click and closes the screen.
 */
package com.velleria.create_lac.client.screen;

import com.velleria.create_lac.menu.CardInscriberMenu;
import com.velleria.create_lac.network.CardInscriberConfirmPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

// Single-panel access control screen — no slots, just a digit input.
// PANEL: 180×230. All values = absolute pixels from panel top-left.
public class CardInscriberScreen extends AbstractContainerScreen<CardInscriberMenu> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("create_lac", "textures/gui/card_inscriber.png");

    // Panel anchor — leftPos/topPos from AbstractContainerScreen.
    private static final int PANEL_W = 180;
    private static final int PANEL_H = 230;

    // Title — top of panel.
    private static final int TITLE_Y = 4;
    private static final int COLOR_TITLE = 0xFF592424;

    // 4 digit boxes.
    private static final int[] DIGIT_X = {45, 70, 95, 120};
    /**
     * The box spans y 64–79 and its digit is drawn 4 px below the top; the up band covers 54–62
     * and the down band 81–89, all relative to the panel.
     */
    private static final int DIGIT_Y = 64;
    private static final int DIGIT_W = 16;
    private static final int DIGIT_H = 16;
    // Arrow Y offsets (hidden in texture but hitbox still functions).
    private static final int DIGIT_UP_Y   = 54;   // absolute — above box
    private static final int DIGIT_ARROW_H = 9;   // arrow button height
    private static final int DIGIT_DOWN_Y = 81; // absolute — below box

    private static final int COLOR_DIGIT = 0xFFC8C8C8;

    // Confirm button, 18×18.
    private static final int CONFIRM_X = 155;
    private static final int CONFIRM_Y = 104;
    private static final int CONFIRM_W = 18;
    private static final int CONFIRM_H = 18;

    // Translucent cyan overlay on confirm hover.
    private static final int COLOR_CONFIRM_HOVER = 0x4400BFFF;

    // Sound played when a digit changes.
    private static final ResourceLocation SCROLL_SOUND =
            ResourceLocation.fromNamespaceAndPath("create", "scroll_value");

    // 4 digits on screen.
    private final int[] digits = new int[4];

    public CardInscriberScreen(CardInscriberMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        // Setting these before init lets the container screen centre leftPos and topPos on the
        // 180×230 panel.
        this.imageWidth = PANEL_W;
        this.imageHeight = PANEL_H;
    }

    // ── Panel ──────────────────────────────────────────────────────────────

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = leftPos, y = topPos;
        // Draws the panel at z 0 from the top-left of a 256×256 sheet.
        g.blit(TEXTURE, x, y, 0, 0f, 0f, PANEL_W, PANEL_H, 256, 256);

        // Title.
        String title = this.title.getString();
        g.drawString(font, title, x + (PANEL_W / 2) - (font.width(title) / 2), y + TITLE_Y, COLOR_TITLE, false);


        // Digit displays.
        for (int i = 0; i < 4; i++) {
            String d = String.valueOf(digits[i]);
            // Centres the digit within the 16 px box: a string 6 px wide gets (16 - 6) / 2 = 5 px
            // of left padding.
            int dx = x + DIGIT_X[i] + (DIGIT_W - font.width(d)) / 2;
            int dy = y + DIGIT_Y + 4;
            g.drawString(font, d, dx, dy, COLOR_DIGIT, false);
        }

        // Confirm button hover.
        int cbx = x + CONFIRM_X, cby = y + CONFIRM_Y;
        // Uses the same half-open bounds as the click test, so the highlight and the clickable
        // area match.
        if (mouseX >= cbx && mouseX < cbx + CONFIRM_W && mouseY >= cby && mouseY < cby + CONFIRM_H)
            g.fill(cbx, cby, cbx + CONFIRM_W, cby + CONFIRM_H, COLOR_CONFIRM_HOVER);
    }

    /**
     * Empty on purpose, so the default title and inventory labels are not drawn over the panel.
     */
    @Override protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) { }

    // ── Input ──────────────────────────────────────────────────────────────

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only left clicks are handled here; any other button goes straight to the default.
        if (button != 0) return super.mouseClicked(mouseX, mouseY, button);
        int x = leftPos, y = topPos;

        for (int i = 0; i < 4; i++) {
            int dx = x + DIGIT_X[i];
            // A click inside a column but in neither band falls through to the confirm check and
            // then to super.
            if (mouseX >= dx && mouseX < dx + DIGIT_W) {
                // Click above box → increment; click below box → decrement.
                if (mouseY >= y + DIGIT_UP_Y && mouseY < y + DIGIT_UP_Y + DIGIT_ARROW_H) {
                    bumpDigit(i, +1);
                    return true;
                }
                if (mouseY >= y + DIGIT_DOWN_Y && mouseY < y + DIGIT_DOWN_Y + DIGIT_ARROW_H) {
                    bumpDigit(i, -1);
                    return true;
                }
            }
        }

        // Confirm button.
        int cbx = x + CONFIRM_X, cby = y + CONFIRM_Y;
        if (mouseX >= cbx && mouseX < cbx + CONFIRM_W && mouseY >= cby && mouseY < cby + CONFIRM_H) {
            // Digits 0, 4, 7, 2 give 472; leading zeros are not kept, so the value ranges from 0
            // to 9999.
            int code = digits[0] * 1000 + digits[1] * 100 + digits[2] * 10 + digits[3];
            PacketDistributor.sendToServer(new CardInscriberConfirmPacket(menu.pos, code));
            // The click sound plays locally, after the packet is queued.
            minecraft.getSoundManager()
                    .play(net.minecraft.client.resources.sounds.SimpleSoundInstance
                            .forUI(net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.0f));
            // Confirm is the only place in this screen that sends anything, so digits changed and
            // then abandoned never reach the server.
            onClose();
            return true;
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double dx, double dy) {
        int x = leftPos, y = topPos;
        for (int i = 0; i < 4; i++) {
            int b = x + DIGIT_X[i];
            // Scroll over whole box + arrow zones.
            if (mouseX >= b && mouseX < b + DIGIT_W
                    && mouseY >= y + DIGIT_UP_Y && mouseY < y + DIGIT_DOWN_Y + DIGIT_ARROW_H) {
                // Any positive vertical scroll steps up by one and anything else, zero included,
                // steps down by one, whatever the size of the scroll.
                bumpDigit(i, dy > 0 ? +1 : -1);
                return true;
            }
        }
        // Scrolls outside every column are passed on unchanged.
        return super.mouseScrolled(mouseX, mouseY, dx, dy);
    }

    /**
     * floorMod keeps the result in 0–9 even for negative sums: 0 - 1 gives 9, and 9 + 1 gives 0.
     */
    private void bumpDigit(int i, int delta) {
        // Wrap 0–9
        digits[i] = Math.floorMod(digits[i] + delta, 10);
        // Arguments run pitch then volume, so this is normal pitch at one-eighth volume.
        playUiSound(SCROLL_SOUND, 1.0f, 0.125f);
    }

    private void playUiSound(ResourceLocation rl, float pitch, float volume) {
        // Looks the sound up by id at play time; if the lookup yields null, no sound plays and no
        // error is raised.
        net.minecraft.sounds.SoundEvent ev = net.minecraft.core.registries.BuiltInRegistries.SOUND_EVENT.get(rl);
        if (ev != null)
            minecraft.getSoundManager()
                    .play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(ev, pitch, volume));
    }
}
