/*
 * Client screen that edits one module slot of an anchor block entity as a button: two frequency
 * cells, INVERTED and TOGGLE checkboxes, and a confirm zone that closes the screen. The slot's
 * flags are read from the ModuleAnchorBlockEntity at the menu's hostPos in init and again at the
 * start of every render. Each click changes local state and sends the new value to the server as a
 * ModuleFreqPacket, ModuleInvertedPacket or ModuleToggleModePacket. renderBg draws the texture,
 * labels, a tinted 3D preview and the frequency items. render then adds hover fills and tooltips
 * over them, and ModuleButtonGuiTuning supplies the checkbox icon, label and hitbox placements.
 */
package com.velleria.create_lac.client.screen;

import com.velleria.create_lac.block.ModuleAnchorBlockEntity;
import com.velleria.create_lac.client.ModuleAnchorRenderer;
import com.velleria.create_lac.menu.ModuleSlotFreqMenu;
import com.velleria.create_lac.network.ModuleFreqPacket;
import com.velleria.create_lac.network.ModuleInvertedPacket;
import com.velleria.create_lac.network.ModuleToggleModePacket;
import com.velleria.create_lac.register.ModItems;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;
import net.neoforged.neoforge.network.PacketDistributor;

public class ModuleButtonFreqScreen extends AbstractContainerScreen<ModuleSlotFreqMenu> {

    // Base texture (shared layout with lever)
    private static final int SLOT1_X = 25;
    /**
     * Each frequency cell is a 16x16 square at these offsets from leftPos/topPos. Hover fill,
     * tooltip and click tests all reuse SLOT1_X for both rows, so moving row two sideways needs
     * more than SLOT2_X.
     */
    private static final int SLOT1_Y = 24;
    private static final int SLOT2_X = 25;
    private static final int SLOT2_Y = 48;
    /**
     * Labels start 16 + 5 pixels right of the cell, at x 46 from the origin.
     */
    private static final int LABEL_X_OFFSET = 5;    // shared

    // 3D preview — position/scale
    private static final int PREVIEW_X = 0x80; // 128
    /**
     * The preview is scaled 2x, and the later 8,8 translate happens inside that scale, so its
     * centre lands at (144, 44) from the origin.
     */
    private static final int PREVIEW_Y = 0x1C; // 28
    private static final float PREVIEW_SCALE = 2f;

    // Checkbox position — shared with lever
    private static final int CHECK_Y = 80;
    private static final int CHECK_SIZE = 16;

    // ---- Tune the button-specific INVERTED controls HERE ----
    // Icon position = shared INV_CHECK_X + icon X offset; the Label is independent.
    private static final int INV_CHECK_X = 13;    // INVERTED check icon X
    /**
     * These X anchors line up with the hitboxes in ModuleButtonGuiTuning: 13 - 6 = 7 for INVERTED
     * and 90 - 11 = 79 for TOGGLE, and both hitboxes start at y 80 like CHECK_Y.
     */
    private static final int TOGGLE_CHECK_X = 90;    // TOGGLE check icon X

    // No visible OK button — this area is the confirm click zone
    private static final int CONFIRM_X = 150;
    /**
     * The confirm zone spans x 150..167 and y 79..96, as half-open ranges from the origin.
     */
    private static final int CONFIRM_Y = 79;
    private static final int CONFIRM_W = 18;
    private static final int CONFIRM_H = 18;

    private static final int TITLE_Y = 4;
    private static final int COLOR_FREQ_LBL = 0xFFD2B48C;
    private static final int COLOR_INVERTED = 0xFF555555;
    /**
     * An alpha of 0x44 gives a cyan wash of about 27% over the texture.
     */
    private static final int COLOR_CYAN_HOVER = 0x44_00BFFF;

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("create_lac", "textures/gui/modular_button.png");
    private static final ResourceLocation CREATE_ICONS = ResourceLocation.fromNamespaceAndPath("create", "textures/gui/icons.png");
    /**
     * The check icon is the 16x16 cell at u 0, v 16 of Create's 256x256 icon sheet.
     */
    private static final int ICON_CHECK_U = 0;
    private static final int ICON_CHECK_V = 16;

    /**
     * Cached slot flags. The toggle methods flip them before sending, and render overwrites them
     * from the block entity whenever it is found.
     */
    private boolean inverted;
    private boolean toggleMode;

    /**
     * These sizes are set before init runs, so that the screen centres leftPos/topPos on a 176x205
     * panel.
     */
    public ModuleButtonFreqScreen(ModuleSlotFreqMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        // Custom size
        this.imageWidth = 176;
        this.imageHeight = 205;
    }

    @Override
    protected void init() {
        super.init();
        // If no anchor block entity is at hostPos, both flags start out false.
        ModuleAnchorBlockEntity be = anchor();
        this.inverted = be != null && be.isSlotInverted(menu.slotIndex);
        this.toggleMode = be != null && be.isSlotToggleMode(menu.slotIndex);
    }

    // ---- host block entity ----

    private ModuleAnchorBlockEntity anchor() {
        // Returns null before the client or level exists, and also when hostPos holds some other
        // kind of block entity.
        if (this.minecraft == null || this.minecraft.level == null) return null;
        return (this.minecraft.level.getBlockEntity(this.menu.hostPos)
                instanceof ModuleAnchorBlockEntity be) ? be : null;
    }

    // ---- toggle ----

    private void toggleInverted() {
        inverted = !inverted;
        // The packet carries the new absolute value, not a "flip" command, so the server ends on
        // the state shown here.
        PacketDistributor.sendToServer(
                new ModuleInvertedPacket(menu.hostPos, menu.slotIndex, inverted));
    }

    private void toggleToggleMode() {
        toggleMode = !toggleMode;
        PacketDistributor.sendToServer(
                new ModuleToggleModePacket(menu.hostPos, menu.slotIndex, toggleMode));
    }

    // ---- rendering ----

    @Override
    public void render(GuiGraphics g, int mx, int my, float partial) {
        // The flags are re-read every frame so that server-side changes synced to the client block
        // entity show up while the screen is open.
        ModuleAnchorBlockEntity be = anchor();
        if (be != null) {
            inverted = be.isSlotInverted(menu.slotIndex);
            toggleMode = be.isSlotToggleMode(menu.slotIndex);
        }
        // super.render calls renderBg. The hover fill must come after it, or the frequency items
        // would cover it.
        super.render(g, mx, my, partial);
        // Semi-transparent hover fill on top of everything
        renderFreqHover(g, mx, my);
        // Handles tooltips for the menu's own slots. The loop below adds the tooltip for a hovered
        // frequency cell, and only when it holds an item.
        renderTooltip(g, mx, my);
        int[] fy = {SLOT1_Y, SLOT2_Y};
        for (int i = 0; i < 2; i++) {
            int sx = leftPos + SLOT1_X, sy = topPos + fy[i];
            // The test is half-open: cell one covers x 25..40 and y 24..39 from the origin, so
            // pixel 41 misses.
            if (mx >= sx && mx < sx + 16 && my >= sy && my < sy + 16) {
                var st = menu.freq.getItem(i);
                if (!st.isEmpty()) g.renderTooltip(font, st, mx, my);
            }
        }
    }

    private void renderFreqHover(GuiGraphics g, int mx, int my) {
        int[] fy = {SLOT1_Y, SLOT2_Y};
        for (int i = 0; i < 2; i++) {
            int sx = leftPos + SLOT1_X, sy = topPos + fy[i];
            if (mx >= sx && mx < sx + 16 && my >= sy && my < sy + 16) {
                g.pose().pushPose();
                // z 300 lifts the white fill above the item just drawn in that cell.
                g.pose().translate(0, 0, 300);
                g.fill(sx, sy, sx + 16, sy + 16, 0x80FFFFFF); // semi-transparent white
                g.pose().popPose();
            }
        }
    }

    @Override
    protected void renderBg(GuiGraphics g, float partial, int mx, int my) {
        int x = leftPos, y = topPos;

        g.blit(TEXTURE, x, y, 0, 0f, 0f, this.imageWidth, this.imageHeight, 256, 256);

        // Centered title
        String blockName = this.title.getString();
        // Centred by half widths: a 60-pixel title starts at x + 88 - 30 = x + 58.
        g.drawString(font, blockName, x + this.imageWidth / 2 - font.width(blockName) / 2, y + TITLE_Y, 0xFF592424, false);
        int labelX = x + SLOT1_X + 16 + LABEL_X_OFFSET;
        // The +4 drops the text into the vertical middle of the 16-pixel cell.
        g.drawString(font, "Freq #1", labelX, y + SLOT1_Y + 4, COLOR_FREQ_LBL, false);
        g.drawString(font, "Freq #2", labelX, y + SLOT2_Y + 4, COLOR_FREQ_LBL, false);

        // 3D preview
        renderPreview(g, x + PREVIEW_X, y + PREVIEW_Y);

        // Frequency slots, directly centered in texture boxes
        g.renderItem(menu.freq.getItem(0), x + SLOT1_X, y + SLOT1_Y);
        g.renderItem(menu.freq.getItem(1), x + SLOT2_X, y + SLOT2_Y);

        // INVERTED (independent of lever GUI)
        if (inverted) renderCheckIcon(g, x + INV_CHECK_X, y + CHECK_Y, ModuleButtonGuiTuning.INVERTED_ICON);
        renderLabel(g, "INVERTED", x, y, ModuleButtonGuiTuning.INVERTED_LABEL);

        // TOGGLE (button-only)
        if (toggleMode) renderCheckIcon(g, x + TOGGLE_CHECK_X, y + CHECK_Y, ModuleButtonGuiTuning.TOGGLE_ICON);
        renderLabel(g, "TOGGLE", x, y, ModuleButtonGuiTuning.TOGGLE_LABEL);

        // Cyan tint on the confirm zone to show it's clickable
        int cx = x + CONFIRM_X, cy = y + CONFIRM_Y;
        // The confirm zone is tinted only while the cursor is over it.
        if (mx >= cx && mx < cx + CONFIRM_W && my >= cy && my < cy + CONFIRM_H)
            g.fill(cx, cy, cx + CONFIRM_W, cy + CONFIRM_H, COLOR_CYAN_HOVER);
    }

    /**
     * Translating to the offset before scaling keeps the label anchored at its offset whatever the
     * scale. The float offsets, such as 26.25, allow placements that drawString's int coordinates
     * alone cannot reach.
     */
    private void renderLabel(GuiGraphics g, String text, int x, int y, ModuleButtonGuiTuning.Position t) {
        g.pose().pushPose();
        g.pose().translate(x + t.x, y + t.y, 0);
        g.pose().scale(t.scale, t.scale, 1f);
        g.drawString(font, text, 0, 0, COLOR_INVERTED, false);
        g.pose().popPose();
    }

    /**
     * Works like renderLabel, but the offset is taken from the checkbox anchor instead of the GUI
     * origin.
     */
    private void renderCheckIcon(GuiGraphics g, int checkboxX, int checkboxY, ModuleButtonGuiTuning.Position t) {
        g.pose().pushPose();
        g.pose().translate(checkboxX + t.x, checkboxY + t.y, 0);
        g.pose().scale(t.scale, t.scale, 1f);
        g.blit(CREATE_ICONS, 0, 0, 0, (float) ICON_CHECK_U, (float) ICON_CHECK_V, 16, 16, 256, 256);
        g.pose().popPose();
    }

    // No vanilla inventory label
    @Override
    protected void renderLabels(GuiGraphics g, int mx, int my) { }

    // ---- clicks ----

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Frequency cells are tested first, for any mouse button. A right click (button 1) or an
        // empty hand clears the cell. Any other button with a carried stack stores a one-item
        // copy, and the carried stack stays unchanged.
        int[] freqY = {SLOT1_Y, SLOT2_Y};
        for (int i = 0; i < 2; i++) {
            int sx = leftPos + SLOT1_X, sy = topPos + freqY[i];
            if (mx >= sx && mx < sx + 16 && my >= sy && my < sy + 16) {
                var carried = menu.getCarried();
                ItemStack toSet = (button != 1 && !carried.isEmpty())
                        ? carried.copyWithCount(1) : ItemStack.EMPTY;
                // The local container is updated before the packet is sent, so the cell shows the
                // new item at once.
                menu.freq.setItem(i, toSet);
                PacketDistributor.sendToServer(
                        new ModuleFreqPacket(menu.hostPos, menu.slotIndex, i, toSet));
                // Returning true keeps super from handling the click as a normal slot click.
                return true;
            }
        }
        // Only the left button reaches the checkboxes and confirm zone. INVERTED is tested first,
        // then TOGGLE, then confirm, and the first match wins.
        if (button == 0) {
            int x = leftPos, y = topPos;
            ModuleButtonGuiTuning.Hitbox invHit = ModuleButtonGuiTuning.INVERTED_HITBOX;
            // The int origin is compared with float hitbox edges, so INVERTED covers x + 7 up to
            // but not including x + 23.
            if (mx >= x + invHit.x && mx < x + invHit.x + invHit.w && my >= y + invHit.y && my < y + invHit.y + invHit.h) {
                toggleInverted();
                return true;
            }
            ModuleButtonGuiTuning.Hitbox togHit = ModuleButtonGuiTuning.TOGGLE_HITBOX;
            if (mx >= x + togHit.x && mx < x + togHit.x + togHit.w && my >= y + togHit.y && my < y + togHit.y + togHit.h) {
                toggleToggleMode();
                return true;
            }
            int cx = x + CONFIRM_X, cy = y + CONFIRM_Y;
            if (mx >= cx && mx < cx + CONFIRM_W && my >= cy && my < cy + CONFIRM_H) {
                // Confirm sends nothing. Each earlier click already sent its own packet, so this
                // only plays the click sound and closes.
                this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                this.onClose();
                return true;
            }
        }
        return super.mouseClicked(mx, my, button);
    }

    // ---- 3D modular button preview — GUI-only, does not affect in-world rendering ----
    private void renderPreview(GuiGraphics g, int px, int py) {
        ModuleAnchorBlockEntity be = anchor();
        if (be == null) return;
        // The powered state of the slot picks the ON or OFF model.
        boolean powered = be.isSlotPowered(menu.slotIndex);
        BakedModel model = minecraft.getModelManager()
                .getModel(powered ? ModuleAnchorRenderer.BUTTON_ON : ModuleAnchorRenderer.BUTTON_OFF);
        // Tint the preview with the slot's current color.
        var stack = new ItemStack(ModItems.MODULAR_BUTTON.get());
        stack.set(DataComponents.DYED_COLOR,
                new DyedItemColor(
                        be.getSlotColor(menu.slotIndex), false));
        g.pose().pushPose();
        g.pose().translate(px, py, 0);
        g.pose().scale(PREVIEW_SCALE, PREVIEW_SCALE, 1f);
        // Inside the 2x scale, the 8,8 offset centres the model on a 16-unit cell, and z 150
        // brings it forward.
        g.pose().translate(8f, 8f, 150f);
        // One model unit becomes 16 pixels, and Y is negated because GUI y grows downward while
        // model y grows upward.
        g.pose().scale(16f, -16f, 16f);
        var buf = minecraft.renderBuffers().bufferSource();
        minecraft.getItemRenderer().render(stack, ItemDisplayContext.GUI, false,
                g.pose(), buf, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, model);
        // The batch is flushed here so the preview is drawn before the frequency items and
        // checkboxes that renderBg draws next.
        buf.endBatch();
        g.pose().popPose();
    }
}
