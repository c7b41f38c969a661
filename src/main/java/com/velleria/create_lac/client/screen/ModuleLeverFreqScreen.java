/*
 * Client screen that edits one module slot of an anchor block entity as a lever: two frequency
 * cells, one INVERTED checkbox, and a confirm zone that closes the screen. The INVERTED flag is
 * read from the ModuleAnchorBlockEntity at the menu's hostPos in init and at the start of every
 * render. Clicks change local state and send the new value to the server as ModuleFreqPacket or
 * ModuleInvertedPacket. All positions are constants in this class, and the checkbox icon and its
 * hitbox share one 16x16 square.
 */
package com.velleria.create_lac.client.screen;

import com.velleria.create_lac.block.ModuleAnchorBlockEntity;
import com.velleria.create_lac.client.ModuleAnchorRenderer;
import com.velleria.create_lac.menu.ModuleSlotFreqMenu;
import com.velleria.create_lac.network.ModuleFreqPacket;
import com.velleria.create_lac.network.ModuleInvertedPacket;
import com.velleria.create_lac.register.ModItems;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

public class ModuleLeverFreqScreen extends AbstractContainerScreen<ModuleSlotFreqMenu> {

    // Base texture position of FREQ row "Freq #1" and "Freq #2".
    private static final int SLOT1_X = 25;
    /**
     * Each frequency cell is a 16x16 square at these offsets. Hover fill, tooltip and click tests
     * all reuse SLOT1_X for both rows.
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

    // Checkbox position — shared with button
    private static final int CHECK_X = 13;
    /**
     * The icon is drawn and clicked over the same square, x 13..28 and y 80..95 from the origin.
     */
    private static final int CHECK_Y = 80;
    private static final int CHECK_SIZE = 16;

    // ---- Tune the lever-specific INVERTED label HERE (lever only) ----
    // X/Y are the position offset from the leftPos/topPos origin.
    private static final int INVERTED_LABEL_X = 34;  // "INVERTED" text
    /**
     * These are raw pixel offsets from leftPos/topPos; the label is not scaled.
     */
    private static final int INVERTED_LABEL_Y = 84;

    // No visible OK button — this area is the confirm click zone
    private static final int CONFIRM_X = 150;
    /**
     * The confirm zone spans x 150..167 and y 79..96 from the origin.
     */
    private static final int CONFIRM_Y = 79;
    private static final int CONFIRM_W = 18;
    private static final int CONFIRM_H = 18;

    private static final int TITLE_Y = 4;
    private static final int COLOR_FREQ_LBL = 0xFFD2B48C;
    private static final int COLOR_INVERTED = 0xFF555555;
    /**
     * An alpha of 0x44 gives a cyan wash of about 27%.
     */
    private static final int COLOR_CYAN_HOVER = 0x44_00BFFF;

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("create_lac", "textures/gui/crystal_lamp.png");
    private static final ResourceLocation CREATE_ICONS = ResourceLocation.fromNamespaceAndPath("create", "textures/gui/icons.png");
    /**
     * The check icon is the 16x16 cell at u 0, v 16 of Create's 256x256 icon sheet.
     */
    private static final int ICON_CHECK_U = 0;
    private static final int ICON_CHECK_V = 16;

    /**
     * Cached flag. toggleInverted flips it before sending, and render overwrites it from the block
     * entity whenever it is found.
     */
    private boolean inverted;

    /**
     * These sizes are set before init runs, so that leftPos/topPos centre a 176x205 panel.
     */
    public ModuleLeverFreqScreen(ModuleSlotFreqMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        // Custom size
        this.imageWidth = 176;
        this.imageHeight = 205;
    }

    @Override
    protected void init() {
        super.init();
        // If no anchor block entity is at hostPos, the flag starts out false.
        inverted = anchor() != null && anchor().isSlotInverted(menu.slotIndex);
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
        // The packet carries the new absolute value, so the server ends on the state shown here.
        PacketDistributor.sendToServer(
                new ModuleInvertedPacket(menu.hostPos, menu.slotIndex, inverted));
    }

    // ---- rendering ----

    @Override
    public void render(GuiGraphics g, int mx, int my, float partial) {
        ModuleAnchorBlockEntity be = anchor();
        // The flag is re-read every frame so that server-side changes synced to the client block
        // entity show up.
        if (be != null) inverted = be.isSlotInverted(menu.slotIndex);
        super.render(g, mx, my, partial);
        // Semi-transparent hover fill on top of everything
        renderFreqHover(g, mx, my);
        renderTooltip(g, mx, my);
        int[] fy = {SLOT1_Y, SLOT2_Y};
        for (int i = 0; i < 2; i++) {
            int sx = leftPos + SLOT1_X, sy = topPos + fy[i];
            // The test is half-open: cell one covers x 25..40 and y 24..39 from the origin.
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
                // z 300 lifts the fill above the item rendered in the cell.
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
        // Centred by half widths: a 60-pixel title starts at x + 58.
        g.drawString(font, blockName, x + this.imageWidth / 2 - font.width(blockName) / 2, y + TITLE_Y, 0xFF592424, false);
        int labelX = x + SLOT1_X + 16 + LABEL_X_OFFSET;
        g.drawString(font, "Freq #1", labelX, y + SLOT1_Y + 4, COLOR_FREQ_LBL, false);
        g.drawString(font, "Freq #2", labelX, y + SLOT2_Y + 4, COLOR_FREQ_LBL, false);

        // 3D preview
        renderPreview(g, x + PREVIEW_X, y + PREVIEW_Y);

        // Frequency slots, directly centered in texture boxes
        g.renderItem(menu.freq.getItem(0), x + SLOT1_X, y + SLOT1_Y);
        g.renderItem(menu.freq.getItem(1), x + SLOT2_X, y + SLOT2_Y);

        // INVERTED
        if (inverted) g.blit(CREATE_ICONS, x + CHECK_X, y + CHECK_Y, 0, (float) ICON_CHECK_U, (float) ICON_CHECK_V, 16, 16, 256, 256);
        g.drawString(font, "INVERTED", x + INVERTED_LABEL_X, y + INVERTED_LABEL_Y, COLOR_INVERTED, false);

        // Cyan tint on the confirm zone to show it's clickable
        int cx = x + CONFIRM_X, cy = y + CONFIRM_Y;
        if (mx >= cx && mx < cx + CONFIRM_W && my >= cy && my < cy + CONFIRM_H)
            g.fill(cx, cy, cx + CONFIRM_W, cy + CONFIRM_H, COLOR_CYAN_HOVER);
    }

    // No vanilla inventory label
    @Override
    protected void renderLabels(GuiGraphics g, int mx, int my) { }

    // ---- clicks ----

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        int[] freqY = {SLOT1_Y, SLOT2_Y};
        for (int i = 0; i < 2; i++) {
            int sx = leftPos + SLOT1_X, sy = topPos + freqY[i];
            // A right click (button 1) or an empty hand clears the cell. Any other button with a
            // carried stack stores a one-item copy and leaves the carried stack as it is.
            if (mx >= sx && mx < sx + 16 && my >= sy && my < sy + 16) {
                var carried = menu.getCarried();
                ItemStack toSet = (button != 1 && !carried.isEmpty())
                        ? carried.copyWithCount(1) : ItemStack.EMPTY;
                menu.freq.setItem(i, toSet);
                PacketDistributor.sendToServer(
                        new ModuleFreqPacket(menu.hostPos, menu.slotIndex, i, toSet));
                // Returning true keeps super from treating the click as a normal slot click.
                return true;
            }
        }
        // Only the left button reaches the checkbox and the confirm zone, and the checkbox is
        // tested first.
        if (button == 0) {
            int x = leftPos, y = topPos;
            // Check click on INVERTED icon
            int cxCheck = x + CHECK_X, cyCheck = y + CHECK_Y;
            if (mx >= cxCheck && mx < cxCheck + CHECK_SIZE && my >= cyCheck && my < cyCheck + CHECK_SIZE) {
                toggleInverted();
                return true;
            }
            int cx = x + CONFIRM_X, cy = y + CONFIRM_Y;
            if (mx >= cx && mx < cx + CONFIRM_W && my >= cy && my < cy + CONFIRM_H) {
                // Confirm sends nothing, because the earlier clicks already sent their packets.
                this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                this.onClose();
                return true;
            }
        }
        return super.mouseClicked(mx, my, button);
    }

    // ---- 3D lever preview — GUI-only, does not affect in-world rendering ----
    private void renderPreview(GuiGraphics g, int px, int py) {
        ModuleAnchorBlockEntity be = anchor();
        if (be == null) return;
        boolean powered = be.isSlotPowered(menu.slotIndex);
        BakedModel model = minecraft.getModelManager()
                .getModel(powered ? ModuleAnchorRenderer.LEVER_ON : ModuleAnchorRenderer.LEVER_OFF);
        var stack = new ItemStack(ModItems.MODULAR_LEVER.get());
        g.pose().pushPose();
        g.pose().translate(px, py, 0);
        g.pose().scale(PREVIEW_SCALE, PREVIEW_SCALE, 1f);
        // Inside the 2x scale, this centres the model on a 16-unit cell and moves it forward by z
        // 150. The next line negates Y to match GUI coordinates.
        g.pose().translate(8f, 8f, 150f);
        g.pose().scale(16f, -16f, 16f);
        var buf = minecraft.renderBuffers().bufferSource();
        minecraft.getItemRenderer().render(stack, ItemDisplayContext.GUI, false,
                g.pose(), buf, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, model);
        // The batch is flushed now so the lever is drawn before the items and checkbox that
        // renderBg draws next.
        buf.endBatch();
        g.pose().popPose();
    }
}
