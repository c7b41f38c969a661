/*
 * Client container screen for a button block's settings: two frequency item slots, INVERTED and
 * TOGGLE flags, a confirm area and a 3D preview of the block. The flags are read from the block
 * entity at menu.hostPos through the client level, once on init and again every frame. Clicking a
 * checkbox flips the local copy and sends the new value in a packet. Clicking a frequency slot
 * puts a one-item copy of the carried stack, or empty, into menu.freq and sends that stack, and
 * the carried stack is not changed here. The preview chooses an on or off model from the block's
 * POWERED state and an elevator or emergency variant from the block entity's type.
 */
package com.velleria.create_lac.client.screen;

import com.velleria.create_lac.menu.EmergencyButtonMenu;
import com.velleria.create_lac.network.EmergencyButtonFreqPacket;
import com.velleria.create_lac.network.EmergencyButtonInvertedPacket;
import com.velleria.create_lac.network.EmergencyButtonTogglePacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Shared GUI for both Emergency Button and Elevator Push Button.
 * Layout: block name title + 2 frequency slots with 3D preview,
 * checkboxes for INVERTED / TOGGLE, CONFIRM button.
 * Background treated as 256x256 canvas — edit modular_button.png directly.
 */
public class EmergencyButtonScreen extends AbstractContainerScreen<EmergencyButtonMenu> {

    // 3D models for preview (off / on states).
    public static final ModelResourceLocation MODEL_OFF = ModelResourceLocation.standalone(
            ResourceLocation.fromNamespaceAndPath("create_lac", "block/emergency_button_off"));
    public static final ModelResourceLocation MODEL_ON = ModelResourceLocation.standalone(
            ResourceLocation.fromNamespaceAndPath("create_lac", "block/emergency_button_on"));
    /**
     * Used instead of the two models above when the block entity is an
     * ElevatorPushButtonBlockEntity.
     */
    public static final ModelResourceLocation ELEVATOR_MODEL_OFF = ModelResourceLocation.standalone(
            ResourceLocation.fromNamespaceAndPath("create_lac", "block/push_elevator_button_off"));
    public static final ModelResourceLocation ELEVATOR_MODEL_ON = ModelResourceLocation.standalone(
            ResourceLocation.fromNamespaceAndPath("create_lac", "block/push_elevator_button_on"));

    // ── Slot coordinates ─────────────────────────────────────────────────
    private static final int SLOT1_X = 25;
    private static final int SLOT1_Y = 24;

    // Freq #2 — 24px below Freq #1.
    private static final int SLOT2_X = 25;
    private static final int SLOT2_Y = 48;

    // Labels sit just to the right of the slot boxes.
    private static final int LABEL_X_OFFSET = 5;  // gap between slot and label

    // ── Preview block ────────────────────────────────────────────────────
    private static final int PREVIEW_X = 128;
    /**
     * Top-left of the preview; renderPreview doubles the scale and shifts by 8 units, so the model
     * is centred 16 px right and 16 px down from this point.
     */
    private static final int PREVIEW_Y = 28;
    private static final float PREVIEW_SCALE = 2f;

    // ── Checkboxes ───────────────────────────────────────────────────────
    private static final int CHECK_Y = 80;   // row below freq slots
    private static final int CHECK_SIZE = 16;
    // INVERTED checkbox + icon offsets live in ModuleButtonGuiTuning.

    private static final int INV_CHECK_X = 13;
    /**
     * Base x of each check icon; renderCheckIcon adds the offsets and scale from
     * ModuleButtonGuiTuning, and the clickable areas are separate hitboxes there, so moving one
     * does not move the other.
     */
    private static final int TOGGLE_CHECK_X = 90;

    // ── Confirm button ───────────────────────────────────────────────────
    private static final int CONFIRM_X = 150;
    private static final int CONFIRM_Y = 79;
    private static final int CONFIRM_W = 18;
    private static final int CONFIRM_H = 18;

    // ── Text ─────────────────────────────────────────────────────────────
    private static final int TITLE_Y = 4;
    private static final int COLOR_FREQ_LBL = 0xFFD2B48C;
    /**
     * Used for both the INVERTED and TOGGLE labels.
     */
    private static final int COLOR_INVERTED = 0xFF555555;

    /**
     * An alpha of 0x44 lets the texture show through the cyan.
     */
    private static final int COLOR_CYAN_HOVER = 0x4400BFFF;

    // ── Textures ─────────────────────────────────────────────────────────
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("create_lac", "textures/gui/modular_button.png");
    private static final ResourceLocation CREATE_ICONS =
            ResourceLocation.fromNamespaceAndPath("create", "textures/gui/icons.png");

    // Create icon: check mark.
    private static final int ICON_CHECK_U = 0;
    /**
     * Top-left of the 16×16 check icon within the 256×256 icon sheet.
     */
    private static final int ICON_CHECK_V = 16;

    // ── State ────────────────────────────────────────────────────────────
    private boolean inverted;
    /**
     * Local copies of the block entity's flags; render overwrites them each frame whenever the
     * block entity is found, so what is drawn follows the block entity's values.
     */
    private boolean toggleMode;

    public EmergencyButtonScreen(EmergencyButtonMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        this.imageWidth = 176;
        // Panel size, which the container screen uses to centre leftPos and topPos.
        this.imageHeight = 205;
    }

    @Override
    protected void init() {
        // super.init runs first so leftPos and topPos exist before anything depends on them.
        super.init();
        var be = blockEntity();
        // If the block entity is missing or of another type, both flags start false.
        inverted = be != null && be.isInverted();
        toggleMode = be != null && be.isToggleMode();
    }

    private com.velleria.create_lac.block.EmergencyButtonBlockEntity blockEntity() {
        // Returns null when there is no client or level, or when the block entity at hostPos is
        // not an EmergencyButtonBlockEntity.
        if (minecraft != null && minecraft.level != null &&
                minecraft.level.getBlockEntity(menu.hostPos) instanceof com.velleria.create_lac.block.EmergencyButtonBlockEntity be)
            return be;
        return null;
    }

    // ── Toggle helpers ───────────────────────────────────────────────────

    private void toggleInverted() {
        // Sends the new absolute value rather than a flip request, so a repeated packet sets the
        // same state.
        inverted = !inverted;
        PacketDistributor.sendToServer(new EmergencyButtonInvertedPacket(menu.hostPos, inverted));
    }

    private void toggleToggleMode() {
        toggleMode = !toggleMode;
        // Same scheme as toggleInverted, for the toggle flag.
        PacketDistributor.sendToServer(new EmergencyButtonTogglePacket(menu.hostPos, toggleMode));
    }

    @Override
    public void render(net.minecraft.client.gui.GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        var be = blockEntity();
        // Refreshed before super.render, because renderBg runs inside it and draws the checkboxes
        // from these fields.
        if (be != null) { inverted = be.isInverted(); toggleMode = be.isToggleMode(); }
        super.render(g, mouseX, mouseY, partialTick);
        renderFreqHover(g, mouseX, mouseY);
        renderTooltip(g, mouseX, mouseY);
        // Item tooltips for freq slots.
        int[] fy = {SLOT1_Y, SLOT2_Y};
        for (int i = 0; i < 2; i++) {
            int sx = leftPos + SLOT1_X;
            int sy = topPos + fy[i];
            // Both rows use SLOT1_X, which matches because both slots sit at x 25; the hit area is
            // 16×16 from the slot origin.
            if (mouseX >= sx && mouseX < sx + 16 && mouseY >= sy && mouseY < sy + 16) {
                net.minecraft.world.item.ItemStack st = menu.freq.getItem(i);
                if (!st.isEmpty())
                    g.renderTooltip(font, st, mouseX, mouseY);
            }
        }
    }

    private void renderFreqHover(net.minecraft.client.gui.GuiGraphics g, int mx, int my) {
        int[] fy = {SLOT1_Y, SLOT2_Y};
        for (int i = 0; i < 2; i++) {
            int sx = leftPos + SLOT1_X;
            int sy = topPos + fy[i];
            if (mx >= sx && mx < sx + 16 && my >= sy && my < sy + 16) {
                g.pose().pushPose();
                // Raising z by 300 puts the half-transparent white fill above the item that
                // renderBg already drew in this slot.
                g.pose().translate(0, 0, 300);
                g.fill(sx, sy, sx + 16, sy + 16, 0x80FFFFFF);
                g.pose().popPose();
            }
        }
    }

    // ── Background ───────────────────────────────────────────────────────

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = leftPos, y = topPos;

        // Copies an imageWidth × imageHeight region from a 256×256 sheet.
        g.blit(TEXTURE, x, y, 0, 0f, 0f, imageWidth, imageHeight, 256, 256);

        // Title.
        String blockName = this.title.getString();
        g.drawString(font, blockName, x + imageWidth / 2 - font.width(blockName) / 2, y + TITLE_Y, 0xFF592424, false);

        // Freq labels.
        int labelX = x + SLOT1_X + 16 + LABEL_X_OFFSET;
        // Labels start at 25 + 16 + 5 = 46 px from the panel edge, 4 px below each slot's top; the
        // text is a literal string, not translated.
        g.drawString(font, "Freq #1", labelX, y + SLOT1_Y + 4, COLOR_FREQ_LBL, false);
        g.drawString(font, "Freq #2", labelX, y + SLOT2_Y + 4, COLOR_FREQ_LBL, false);

        // 3D preview.
        renderPreview(g, x + PREVIEW_X, y + PREVIEW_Y);

        // Frequency items (shown in label slots).
        g.renderItem(menu.freq.getItem(0), x + SLOT1_X, y + SLOT1_Y);
        // Frequency items are drawn here rather than through slots, so empty entries draw nothing.
        g.renderItem(menu.freq.getItem(1), x + SLOT2_X, y + SLOT2_Y);

        // Checkbox: INVERTED — Create's check icon drawn over the texture.
        if (inverted)
            renderCheckIcon(g, x + INV_CHECK_X, y + CHECK_Y, ModuleButtonGuiTuning.INVERTED_ICON);
        // Labels are drawn whatever the flag state; only the check icon depends on it.
        renderLabel(g, "INVERTED", x, y, ModuleButtonGuiTuning.INVERTED_LABEL);

        // Checkbox: TOGGLE — Create's check icon drawn over the texture.
        if (toggleMode)
            renderCheckIcon(g, x + TOGGLE_CHECK_X, y + CHECK_Y, ModuleButtonGuiTuning.TOGGLE_ICON);
        renderLabel(g, "TOGGLE", x, y, ModuleButtonGuiTuning.TOGGLE_LABEL);

        // Confirm hover.
        int cx = x + CONFIRM_X, cy = y + CONFIRM_Y;
        if (mouseX >= cx && mouseX < cx + CONFIRM_W && mouseY >= cy && mouseY < cy + CONFIRM_H)
            g.fill(cx, cy, cx + CONFIRM_W, cy + CONFIRM_H, COLOR_CYAN_HOVER);
    }

    /**
     * Translates to the panel origin plus the tuned offset, then scales, so the text size follows
     * t.scale and the text is drawn at 0,0 in that transformed space.
     */
    private void renderLabel(GuiGraphics g, String text, int x, int y, ModuleButtonGuiTuning.Position t) {
        g.pose().pushPose();
        g.pose().translate(x + t.x, y + t.y, 0);
        g.pose().scale(t.scale, t.scale, 1f);
        g.drawString(font, text, 0, 0, COLOR_INVERTED, false);
        g.pose().popPose();
    }

    private void renderCheckIcon(GuiGraphics g, int checkboxX, int checkboxY, ModuleButtonGuiTuning.Position t) {
        g.pose().pushPose();
        g.pose().translate(checkboxX + t.x, checkboxY + t.y, 0);
        g.pose().scale(t.scale, t.scale, 1f);
        // Draws the 16×16 icon at the origin of the translated and scaled pose, so its on-screen
        // size is 16 × t.scale.
        g.blit(CREATE_ICONS, 0, 0, 0, ICON_CHECK_U, ICON_CHECK_V, 16, 16, 256, 256);
        g.pose().popPose();
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // All text drawn in renderBg — skip vanilla inventory labels.
    }

    // ── Input ────────────────────────────────────────────────────────────

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Frequency slots.
        int[] freqY = {SLOT1_Y, SLOT2_Y};
        for (int i = 0; i < 2; i++) {
            int sx = leftPos + SLOT1_X;
            int sy = topPos + freqY[i];
            // Checked before the button filter, so any mouse button works on a slot: right (1)
            // clears it and any other button sets it.
            if (mouseX >= sx && mouseX < sx + 16 && mouseY >= sy && mouseY < sy + 16) {
                net.minecraft.world.item.ItemStack carried = menu.getCarried();
                // Right-click clears the slot; otherwise set one of the carried item (or clear if empty-handed).
                net.minecraft.world.item.ItemStack toSet;
                if (button == 1)
                    toSet = net.minecraft.world.item.ItemStack.EMPTY;
                else
                    toSet = carried.isEmpty() ? net.minecraft.world.item.ItemStack.EMPTY : carried.copyWithCount(1);
                // Updates the client container at once for display, then sends the same stack and
                // slot index to the server.
                menu.freq.setItem(i, toSet);
                PacketDistributor.sendToServer(new EmergencyButtonFreqPacket(menu.hostPos, i, toSet));
                return true;
            }
        }

        // The checkboxes and confirm respond only to the left button.
        if (button == 0) {
            int x = leftPos, y = topPos;
            // Inverted checkbox — coordinates from ModuleButtonGuiTuning.
            ModuleButtonGuiTuning.Hitbox invHit = ModuleButtonGuiTuning.INVERTED_HITBOX;
            // Half-open bounds relative to the panel origin, taken from the tuning hitbox rather
            // than from the icon position.
            if (mouseX >= x + invHit.x && mouseX < x + invHit.x + invHit.w
                    && mouseY >= y + invHit.y && mouseY < y + invHit.y + invHit.h) {
                toggleInverted();
                return true;
            }

            // Toggle checkbox — coordinates from ModuleButtonGuiTuning.
            ModuleButtonGuiTuning.Hitbox togHit = ModuleButtonGuiTuning.TOGGLE_HITBOX;
            if (mouseX >= x + togHit.x && mouseX < x + togHit.x + togHit.w
                    && mouseY >= y + togHit.y && mouseY < y + togHit.y + togHit.h) {
                toggleToggleMode();
                return true;
            }

            // Confirm button (dark hole).
            int cx = x + CONFIRM_X, cy = y + CONFIRM_Y;
            if (mouseX >= cx && mouseX < cx + CONFIRM_W && mouseY >= cy && mouseY < cy + CONFIRM_H) {
                // Confirm only plays a click and closes, because each flag or frequency change was
                // already sent when it was made.
                minecraft.getSoundManager()
                        .play(net.minecraft.client.resources.sounds.SimpleSoundInstance
                                .forUI(net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.0f));
                onClose();
                return true;
            }
        }

        // Clicks outside every handled area fall back to default container handling.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    // ── 3D Preview ───────────────────────────────────────────────────────

    private void renderPreview(GuiGraphics g, int px, int py) {
        var be = blockEntity();
        // With no block entity found, the preview is not drawn at all.
        if (be == null) return;

        // hasProperty guards getValue, which throws for a state without POWERED; such a block
        // counts as unpowered.
        boolean powered = minecraft.level != null
                && minecraft.level.getBlockState(menu.hostPos).hasProperty(com.velleria.create_lac.block.EmergencyButtonBlock.POWERED)
                && minecraft.level.getBlockState(menu.hostPos).getValue(com.velleria.create_lac.block.EmergencyButtonBlock.POWERED);

        net.minecraft.client.resources.model.BakedModel model;
        boolean isElev = be instanceof com.velleria.create_lac.block.ElevatorPushButtonBlockEntity;
        // Four cases: the elevator or emergency variant, each in its on or off model, chosen by
        // powered.
        ModelResourceLocation modelRes = isElev
                ? (powered ? ELEVATOR_MODEL_ON : ELEVATOR_MODEL_OFF)
                : (powered ? MODEL_ON : MODEL_OFF);
        model = minecraft.getModelManager().getModel(modelRes);

        // Preview stack — include bulb colour for elevator button.
        net.minecraft.world.item.ItemStack stack;
        if (be instanceof com.velleria.create_lac.block.ElevatorPushButtonBlockEntity elev) {
            stack = new net.minecraft.world.item.ItemStack(
                    com.velleria.create_lac.register.ModItems.ELEVATOR_PUSH_BUTTON.get());
            // Sets the dyed colour to the bulb colour, with the flag hiding it from tooltips, so
            // the elevator preview can show the bulb's colour.
            stack.set(net.minecraft.core.component.DataComponents.DYED_COLOR,
                    new net.minecraft.world.item.component.DyedItemColor(elev.getBulbColor(), false));
        } else {
            stack = new net.minecraft.world.item.ItemStack(
                    com.velleria.create_lac.register.ModItems.EMERGENCY_BUTTON.get());
        }

        g.pose().pushPose();
        g.pose().translate(px, py, 0);
        g.pose().scale(PREVIEW_SCALE, PREVIEW_SCALE, 1f);
        g.pose().translate(8f, 8f, 150f);
        // The negative Y flips model space, where up is positive, onto screen space, where y grows
        // downward; with the earlier ×2, each model unit spans 32 px.
        g.pose().scale(16f, -16f, 16f);

        var buf = minecraft.renderBuffers().bufferSource();
        // Full-bright packed light, so the preview is not shaded by world light.
        minecraft.getItemRenderer().render(stack, net.minecraft.world.item.ItemDisplayContext.GUI,
                false, g.pose(), buf, LightTexture.FULL_BRIGHT,
                net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY, model);
        // Flushes the buffered geometry now, so the preview is drawn at this point in the frame
        // with the pose pushed above.
        buf.endBatch();

        g.pose().popPose();
    }
}
