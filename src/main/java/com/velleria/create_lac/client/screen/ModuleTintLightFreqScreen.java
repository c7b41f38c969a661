/*
 * Client screen for setting up one module slot of a module anchor block. It shows two ghost
 * frequency cells, an inverted checkbox, a confirm button and a lit preview of the large tint
 * light. The screen finds the anchor through the menu's hostPos in the client level and reads the
 * slot's inverted flag, powered state and color from it by menu.slotIndex. Clicks change the
 * menu's freq container or the local flag at once and send a ModuleFreqPacket or
 * ModuleInvertedPacket to the server, so the confirm button only closes the screen. renderBg draws
 * the background, labels, preview, items and checkbox, and render then adds hover highlights and
 * tooltips on top.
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
import net.minecraft.client.renderer.MultiBufferSource;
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

public class ModuleTintLightFreqScreen extends AbstractContainerScreen<ModuleSlotFreqMenu> {

    // GUI layout constants
    private static final int SLOT1_X    = 25, SLOT1_Y    = 24;
    private static final int SLOT2_X    = 25, SLOT2_Y    = 48;
    private static final int LABEL_X_OFFSET = 5;
    private static final int PREVIEW_X  = 128, PREVIEW_Y = 32;
    private static final float PREVIEW_SCALE = 2.0f;
    private static final int CHECK_X    = 13,  CHECK_Y   = 80;
    private static final int CHECK_SIZE = 16;
    private static final int INVERTED_LABEL_X = 34,  INVERTED_LABEL_Y = 84;
    private static final int CONFIRM_X  = 150, CONFIRM_Y = 79;
    private static final int CONFIRM_W  = 18,  CONFIRM_H = 18;
    private static final int TITLE_Y    = 4;

    // Colors
    private static final int COLOR_FREQ_LBL    = 0xFFD2B48C;
    private static final int COLOR_INVERTED    = 0xFF555555;
    private static final int COLOR_CYAN_HOVER  = 0x4400BFFF;

    private static final ResourceLocation TEXTURE =
        ResourceLocation.fromNamespaceAndPath("create_lac", "textures/gui/crystal_lamp.png");
    private static final ResourceLocation CREATE_ICONS =
        ResourceLocation.fromNamespaceAndPath("create", "textures/gui/icons.png");
    // Checkbox icon within the Create icons sheet
    private static final int ICON_CHECK_U = 0;
    private static final int ICON_CHECK_V = 16;

    /**
     * Local copy of the slot's inverted flag. It is loaded from the block entity in init and again
     * on every render when the anchor is found, and toggleInverted flips it between those reads.
     */
    private boolean inverted;

    public ModuleTintLightFreqScreen(ModuleSlotFreqMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        // The background blit in renderBg reads this 176x205 area from a sheet given as 256x256,
        // so the size must stay within that sheet.
        this.imageWidth  = 176;
        this.imageHeight = 205;
    }

    @Override
    protected void init() {
        super.init();
        // Stays false when no anchor block entity is found at the menu's host position.
        inverted = anchor() != null && anchor().isSlotInverted(menu.slotIndex);
    }

    /**
     * Returns null when there is no client or level, or when the block entity at hostPos is not a
     * ModuleAnchorBlockEntity, so every caller has to check for null.
     */
    private ModuleAnchorBlockEntity anchor() {
        if (this.minecraft == null || this.minecraft.level == null) return null;
        var be = this.minecraft.level.getBlockEntity(menu.hostPos);
        return be instanceof ModuleAnchorBlockEntity mab ? mab : null;
    }

    private void toggleInverted() {
        // The packet carries the new absolute value, not a toggle request, so the server gets the
        // state as this screen sees it after the flip.
        inverted = !inverted;
        PacketDistributor.sendToServer(
            new ModuleInvertedPacket(menu.hostPos, menu.slotIndex, inverted));
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float partial) {
        // Refresh inverted state in case it changed externally
        var be = anchor();
        // This overwrites the local flag every frame from the client block entity, so the checkbox
        // shows that copy of the slot state and not only the last value toggled here.
        if (be != null) inverted = be.isSlotInverted(menu.slotIndex);

        // super.render handles renderBg, slot cells, and items
        super.render(g, mx, my, partial);
        // Highlights and tooltips come after super.render so they are layered over the items that
        // renderBg drew.
        renderFreqHover(g, mx, my);
        renderTooltip(g, mx, my);

        // Custom tooltips for item slots
        int[] fy = {SLOT1_Y, SLOT2_Y};
        for (int i = 0; i < 2; i++) {
            int sx = leftPos + SLOT1_X, sy = topPos + fy[i];
            // The hit box is the 16x16 item cell. For example, with topPos 20 and SLOT2_Y 48, the
            // second cell covers y 68 up to and including 83.
            if (mx >= sx && mx < sx + 16 && my >= sy && my < sy + 16) {
                ItemStack st = menu.freq.getItem(i);
                // An empty cell shows no tooltip.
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
                // Raising z to 300 puts the translucent white fill in front of the item model, so
                // the hovered cell looks lit.
                g.pose().translate(0, 0, 300);
                g.fill(sx, sy, sx+16, sy+16, 0x80FFFFFF);
                g.pose().popPose();
            }
        }
    }

    @Override
    protected void renderBg(GuiGraphics g, float partial, int mx, int my) {
        int x = leftPos, y = topPos;

        // Background
        g.blit(TEXTURE, x, y, 0, 0, 0, imageWidth, imageHeight, 256, 256);

        // Block name title
        String blockName = title.getString();
        // The title is centred. With imageWidth 176 and a name 60 pixels wide, it starts at x + 88
        // - 30 = x + 58.
        g.drawString(font, blockName, x + imageWidth/2 - font.width(blockName)/2, y + TITLE_Y, 0xFF592424, false);

        // Freq slot labels
        int labelX = x + SLOT1_X + 16 + LABEL_X_OFFSET;
        g.drawString(font, "Freq #1", labelX, y + SLOT1_Y + 4,  COLOR_FREQ_LBL, false);
        g.drawString(font, "Freq #2", labelX, y + SLOT2_Y + 4,  COLOR_FREQ_LBL, false);

        // Preview block
        renderPreview(g, x + PREVIEW_X, y + PREVIEW_Y);

        // Freq items
        g.renderItem(menu.freq.getItem(0), x + SLOT1_X, y + SLOT1_Y);
        // The frequency items are drawn here by hand from menu.freq, on the same cells that the
        // hover, tooltip and click code test.
        g.renderItem(menu.freq.getItem(1), x + SLOT2_X, y + SLOT2_Y);

        // "Inverted" checkbox icon + label (icon only when checked, no box)
        if (inverted) {
            // Only the check mark is drawn, taken from the 16x16 cell at u 0, v 16 of Create's
            // icon sheet. When unchecked, that spot stays blank.
            g.blit(CREATE_ICONS, x+CHECK_X, y+CHECK_Y, 0,
                ICON_CHECK_U, ICON_CHECK_V, 16, 16, 256, 256);
        }
        g.drawString(font, "INVERTED", x+INVERTED_LABEL_X, y+INVERTED_LABEL_Y, COLOR_INVERTED, false);

        // Confirm button hover
        int cx = x + CONFIRM_X, cy = y + CONFIRM_Y;
        if (mx >= cx && mx < cx+CONFIRM_W && my >= cy && my < cy+CONFIRM_H)
            g.fill(cx, cy, cx+CONFIRM_W, cy+CONFIRM_H, COLOR_CYAN_HOVER);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mx, int my) {}

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Freq slots
        int[] freqY = {SLOT1_Y, SLOT2_Y};
        for (int i = 0; i < 2; i++) {
            int sx = leftPos + SLOT1_X, sy = topPos + freqY[i];
            // A click with any mouse button on a frequency cell is handled and consumed here,
            // before the checkbox and confirm checks run.
            if (mx >= sx && mx < sx+16 && my >= sy && my < sy+16) {
                ItemStack carried = menu.getCarried();
                boolean rmb = button == 1;
                // Only 1 item per freq slot — ghost assignment, never actual pickup
                ItemStack toSet = (!rmb && !carried.isEmpty())
                    ? carried.copyWithCount(1) : ItemStack.EMPTY;
                // A left click while carrying a stack stores a one-item copy and leaves the
                // carried stack as it is. A right click, or any click with nothing carried, clears
                // the cell. The client container changes at once, and the same stack goes to the
                // server in a ModuleFreqPacket with cell index i.
                menu.freq.setItem(i, toSet);
                PacketDistributor.sendToServer(
                    new ModuleFreqPacket(menu.hostPos, menu.slotIndex, i, toSet));
                return true;
            }
        }

        // Inverted checkbox
        if (button == 0) {
            // The checkbox and confirm button respond only to the left button. Other buttons fall
            // through to the default container handling.
            int x = leftPos, y = topPos;
            int cxCheck = x + CHECK_X, cyCheck = y + CHECK_Y;
            if (mx >= cxCheck && mx < cxCheck+CHECK_SIZE && my >= cyCheck && my < cyCheck+CHECK_SIZE) {
                toggleInverted();
                return true;
            }
            // Confirm button
            int cxConfirm = x + CONFIRM_X, cyConfirm = y + CONFIRM_Y;
            if (mx >= cxConfirm && mx < cxConfirm+CONFIRM_W && my >= cyConfirm && my < cyConfirm+CONFIRM_H) {
                minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                // Confirm only plays the click sound and closes the screen, because every change
                // was already sent when it was made.
                onClose();
                return true;
            }
        }
        return super.mouseClicked(mx, my, button);
    }

    private void renderPreview(GuiGraphics g, int px, int py) {
        var be = anchor();
        // Nothing is drawn when the anchor is missing or the menu has no module type.
        if (be == null || menu.moduleType == null) return;
        String casing = menu.moduleType.tintLightCasing();
        boolean powered = be.isSlotPowered(menu.slotIndex);
        // The slot's powered flag chooses between the lit and unlit large preview model for this
        // casing. The model is passed to the renderer directly, and the item stack only supplies
        // the dye color.
        BakedModel model = minecraft.getModelManager().getModel(
            powered ? LampScreen.LARGE_ON_PREVIEW.get(casing)
                    : LampScreen.LARGE_OFF_PREVIEW.get(casing));
        ItemStack stack = new ItemStack(ModItems.LARGE_TINT_LIGHTS.get(casing).get());
        var col = be.getSlotColor(menu.slotIndex);
        // The slot color goes through ModuleAnchorRenderer.brighten10 before it is stored as the
        // dye color, and the false flag keeps the dye line out of tooltips.
        stack.set(DataComponents.DYED_COLOR,
            new DyedItemColor(ModuleAnchorRenderer.brighten10(col), false));
        float scale = 1.4f;
        g.pose().pushPose();
        g.pose().translate(px, py, 0);
        // At scale 1.4, the later translate by 8 becomes 11.2 GUI pixels, so the model is centred
        // at px + 11.2, py + 11.2. Its 16-pixel item box becomes 22.4 pixels wide.
        g.pose().scale(scale, scale, 1f);
        // A z of 150 lifts the preview in front of the background blit.
        g.pose().translate(8f, 8f, 150f);
        // Scaling by 16 makes one model unit fill a 16-pixel item cell. The negative Y turns the
        // model's upward Y into the GUI's downward Y.
        g.pose().scale(16f, -16f, 16f);
        MultiBufferSource.BufferSource buf = minecraft.renderBuffers().bufferSource();
        // Packed full-bright light, so the preview is unaffected by world light.
        minecraft.getItemRenderer().render(stack, ItemDisplayContext.GUI, false,
            g.pose(), buf, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, model);
        // Flushing the batch here draws the preview while this pose is still pushed, before later
        // GUI layers, instead of leaving it queued in the shared buffer.
        buf.endBatch();
        g.pose().popPose();
    }

}
