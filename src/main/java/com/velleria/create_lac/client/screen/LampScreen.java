/*
 * Drives the configuration screen for a lamp-style block: it draws the block's name, two frequency
 * item slots, an INVERTED checkbox, a confirm button and a scaled 3D preview of the block. Clicks
 * on the slots and the checkbox change local state first and then send LampFreqPacket or
 * LampModePacket with the menu's lampPos. The inverted flag is read back from the world's block
 * state in init and again on every render, and renderPreview XORs it with the POWERED property to
 * pick the lit or unlit model. The preview chooses its model by block type: standalone tint-light
 * models keyed by casing, card reader confirm/deny models, item models or the plain block model.
 */
package com.velleria.create_lac.client.screen;

import com.velleria.create_lac.block.BroadcastNodeBlock;
import com.velleria.create_lac.block.CardReaderBlock;
import com.velleria.create_lac.block.IndustrialGearSwitchBlock;
import com.velleria.create_lac.block.LampBlock;
import com.velleria.create_lac.block.LargeTintLightBlock;
import com.velleria.create_lac.block.LargeTintLightBlockEntity;
import com.velleria.create_lac.block.LitBoardBlock;
import com.velleria.create_lac.block.SmallTintLightBlock;
import com.velleria.create_lac.block.SmallTintLightBlockEntity;
import com.velleria.create_lac.menu.LampMenu;
import com.velleria.create_lac.network.LampFreqPacket;
import com.velleria.create_lac.network.LampModePacket;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.network.PacketDistributor;

public class LampScreen extends AbstractContainerScreen<LampMenu> {

    // ── Model resource locations used for 3D block preview ──────────────────

    public static final Map<String, ModelResourceLocation> LARGE_OFF_PREVIEW = new HashMap<>();
    public static final Map<String, ModelResourceLocation> LARGE_ON_PREVIEW  = new HashMap<>();
    static {
        // Builds locations such as create_lac:item/brass_large_tint_light_off for each of the four
        // casings. The matching _on loop below differs only in its suffix.
        for (String c : new String[]{"andesite", "industrial", "copper", "brass"})
            LARGE_OFF_PREVIEW.put(c, ModelResourceLocation.standalone(
                    ResourceLocation.fromNamespaceAndPath("create_lac", "item/" + c + "_large_tint_light_off")));
        for (String c : new String[]{"andesite", "industrial", "copper", "brass"})
            LARGE_ON_PREVIEW.put(c, ModelResourceLocation.standalone(
                    ResourceLocation.fromNamespaceAndPath("create_lac", "item/" + c + "_large_tint_light_on")));
    }

    /**
     * The small-light counterparts are keyed the same way, by stripping "_small_tint_light" from
     * the registry path.
     */
    public static final Map<String, ModelResourceLocation> SMALL_OFF_PREVIEW = new HashMap<>();
    public static final Map<String, ModelResourceLocation> SMALL_ON_PREVIEW  = new HashMap<>();
    static {
        for (String c : new String[]{"andesite", "industrial", "copper", "brass"})
            SMALL_OFF_PREVIEW.put(c, ModelResourceLocation.standalone(
                    ResourceLocation.fromNamespaceAndPath("create_lac", "item/" + c + "_small_tint_light_off")));
        for (String c : new String[]{"andesite", "industrial", "copper", "brass"})
            SMALL_ON_PREVIEW.put(c, ModelResourceLocation.standalone(
                    ResourceLocation.fromNamespaceAndPath("create_lac", "item/" + c + "_small_tint_light_on")));
    }

    /**
     * The card reader preview picks between these two by the POWERED value alone, ignoring the
     * inverted flag.
     */
    public static final ModelResourceLocation CARD_READER_CONFIRM =
            ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath("create_lac", "block/card_reader_confirm"));
    public static final ModelResourceLocation CARD_READER_DENY    =
            ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath("create_lac", "block/card_reader_deny"));

    // ── Texture ─────────────────────────────────────────────────────────────

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("create_lac", "textures/gui/crystal_lamp.png");

    // ── Layout (screen-relative coords) ─────────────────────────────────────

    // Freq slots: leftPos+SLOT*_X, topPos+SLOT*_Y (top-left corner of slot item)
    private static final int SLOT1_X   = 25, SLOT1_Y   = 24;
    /**
     * Hit tests, hover and tooltips compute x from SLOT1_X for both rows. They line up with the
     * items drawn at SLOT2_X only while both X values stay equal.
     */
    private static final int SLOT2_X   = 25, SLOT2_Y   = 48;
    /**
     * Freq labels start at leftPos + 25 + 16 + 5 = leftPos + 46.
     */
    private static final int LABEL_X_OFFSET = 5; // space after the 16px icon

    // 3D preview position: leftPos+PREVIEW_X, topPos+PREVIEW_Y
    private static final int PREVIEW_X = 128, PREVIEW_Y = 28;
    // Preview is drawn at 2x scale
    private static final float PREVIEW_SCALE = 2.0f;

    // Inverted toggle checkbox: Create icon at (CHECK_X, CHECK_Y), label at (INVERTED_LABEL_X, INVERTED_LABEL_Y)
    private static final int CHECK_X          = 13, CHECK_Y = 80;
    /**
     * The checkbox hit area is the 16×16 square starting at (13, 80) relative to the GUI corner.
     */
    private static final int CHECK_SIZE       = 16;
    private static final int INVERTED_LABEL_X = 34;
    private static final int INVERTED_LABEL_Y = 84; // topPos + this
    // Confirm button hit area: leftPos+150, topPos+79, size 18×18
    private static final int CONFIRM_X = 150, CONFIRM_Y = 79, CONFIRM_W = 18, CONFIRM_H = 18;

    // Title text (block name) at top
    private static final int TITLE_Y = 4;
    private static final int COLOR_TITLE = 0xFF8B5E2E; // brown

    // Freq item labels: at SLOT_Y + 4
    private static final int COLOR_FREQ_LBL    = 0xFFD2B48C; // tan
    private static final int COLOR_INVERTED     = 0xFF555555; // dark gray
    /**
     * Alpha 0x44 keeps the hover fill mostly transparent over the button art.
     */
    private static final int COLOR_CYAN_HOVER  = 0x4400BFFF; // translucent cyan

    // Create's icon sheet (checkbox icon at u=0, v=16, 16×16)
    private static final ResourceLocation CREATE_ICONS =
            ResourceLocation.fromNamespaceAndPath("create", "textures/gui/icons.png");
    /**
     * Only the checked icon is blitted; when inverted is false nothing is drawn at the checkbox
     * position.
     */
    private static final int ICON_CHECK_U = 0, ICON_CHECK_V = 16;

    // ── State ────────────────────────────────────────────────────────────────

    private boolean inverted;

    public LampScreen(LampMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        // Taller than the standard 166
        this.imageWidth  = 176;
        // The background blit copies this full 176×205 region from a texture addressed as 256×256.
        this.imageHeight = 205;
    }

    @Override
    protected void init() {
        super.init();
        // Seeds the checkbox from the world once the screen has its minecraft reference.
        this.inverted = getInvertedState();
    }

    private boolean getInvertedState() {
        // Before a level is available the checkbox reads as unchecked.
        if (minecraft == null || minecraft.level == null) return false;
        BlockState state = minecraft.level.getBlockState(menu.lampPos);
        // Blocks without an INVERTED property are always treated as not inverted.
        return state.hasProperty(LampBlock.INVERTED) && state.getValue(LampBlock.INVERTED);
    }

    private void toggleInverted() {
        inverted = !inverted;
        // The new flag travels with the lamp position so the receiver knows which block to change.
        PacketDistributor.sendToServer(new LampModePacket(menu.lampPos, inverted));
    }

    // ── Rendering ────────────────────────────────────────────────────────────

    @Override
    public void render(GuiGraphics g, int mx, int my, float partial) {
        // Any value set by toggleInverted is therefore replaced on the next frame by whatever the
        // client-side block state holds.
        inverted = getInvertedState(); // re-read from the block state every frame
        super.render(g, mx, my, partial);

        // White hover highlight on freq slots
        renderFreqHover(g, mx, my);

        // Standard container tooltips come first. The freq slots are drawn by hand rather than as
        // menu slots, so they need their own tooltip pass below.
        renderTooltip(g, mx, my);

        // Item tooltip for the hovered freq slot
        int[] fy = {SLOT1_Y, SLOT2_Y};
        for (int i = 0; i < 2; i++) {
            int sx = leftPos + SLOT1_X;
            int sy = topPos  + fy[i];
            // Half-open bounds cover exactly 16×16 pixels, from sx to sx + 15.
            if (mx >= sx && mx < sx + 16 && my >= sy && my < sy + 16) {
                net.minecraft.world.item.ItemStack st = menu.frequencySlots.getItem(i);
                // Empty slots show no tooltip.
                if (!st.isEmpty()) g.renderTooltip(font, st, mx, my);
            }
        }
    }

    private void renderFreqHover(GuiGraphics g, int mx, int my) {
        int[] fy = {SLOT1_Y, SLOT2_Y};
        for (int i = 0; i < 2; i++) {
            int sx = leftPos + SLOT1_X;
            int sy = topPos  + fy[i];
            if (mx >= sx && mx < sx + 16 && my >= sy && my < sy + 16) {
                g.pose().pushPose();
                // z = 300 lifts the fill above the item icons that renderBg drew earlier, so the
                // highlight tints the item instead of hiding behind it.
                g.pose().translate(0, 0, 300);
                // 0x80FFFFFF is white at about half alpha.
                g.fill(sx, sy, sx + 16, sy + 16, 0x80FFFFFF);
                g.pose().popPose();
            }
        }
    }

    @Override
    protected void renderBg(GuiGraphics g, float partial, int mx, int my) {
        int x = leftPos, y = topPos;

        // ── Background texture ───────────────────────────────────────────────
        g.blit(TEXTURE, x, y, 0, 0, imageWidth, imageHeight, 256, 256);

        // ── Block name (dynamic title) ───────────────────────────────────────
        BlockState lampState = getLampState();
        // Falls back to the menu title when no level is loaded.
        String blockName = lampState != null
                ? lampState.getBlock().getName().getString()
                : title.getString();
        // Centers the text: with a 60 px wide name the text starts at x + 88 − 30 = x + 58.
        int titleTextX = x + imageWidth / 2 - font.width(blockName) / 2;
        g.drawString(font, blockName, titleTextX, y + TITLE_Y, 0xFF592424, false);

        // ── Frequency item labels ────────────────────────────────────────────
        int labelX = x + SLOT1_X + 16 + LABEL_X_OFFSET;
        // The +4 offset places the 9 px text roughly at the vertical middle of the 16 px slot
        // icon.
        g.drawString(font, "Freq #1", labelX, y + SLOT1_Y + 4, COLOR_FREQ_LBL, false);
        g.drawString(font, "Freq #2", labelX, y + SLOT2_Y + 4, COLOR_FREQ_LBL, false);

        // ── 3D block preview ─────────────────────────────────────────────────
        renderPreview(g, x + PREVIEW_X, y + PREVIEW_Y);

        // ── Frequency items ──────────────────────────────────────────────────
        g.renderItem(menu.frequencySlots.getItem(0), x + SLOT1_X, y + SLOT1_Y);
        // Items are drawn after the preview, so an overlapping preview would sit beneath them
        // unless its depth puts it in front.
        g.renderItem(menu.frequencySlots.getItem(1), x + SLOT2_X, y + SLOT2_Y);

        // ── Inverted checkbox (Create icon + text label) ─────────────────────
        if (inverted) {
            g.blit(CREATE_ICONS, x + CHECK_X, y + CHECK_Y,
                    ICON_CHECK_U, ICON_CHECK_V, CHECK_SIZE, CHECK_SIZE, 256, 256);
        }
        g.drawString(font, "INVERTED", x + INVERTED_LABEL_X, y + INVERTED_LABEL_Y, COLOR_INVERTED, false);

        // ── Confirm/close button ─────────────────────────────────────────────
        int cx = x + CONFIRM_X, cy = y + CONFIRM_Y;
        // Only the hover tint is drawn here; the click itself is handled in mouseClicked.
        if (mx >= cx && mx < cx + CONFIRM_W && my >= cy && my < cy + CONFIRM_H) {
            g.fill(cx, cy, cx + CONFIRM_W, cy + CONFIRM_H, COLOR_CYAN_HOVER);
        }
    }

    /**
     * The empty override stops the default title and inventory labels from being drawn over the
     * custom layout.
     */
    @Override
    protected void renderLabels(GuiGraphics g, int mx, int my) {
        // All labels are drawn in renderBg
    }

    // ── Mouse input ───────────────────────────────────────────────────────────

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Frequency slot dropping
        int[] freqY = {SLOT1_Y, SLOT2_Y};
        // The frequency slots act as ghost slots: they hold a one-item copy, and the cursor stack
        // is never reduced.
        for (int i = 0; i < 2; i++) {
            int sx = leftPos + SLOT1_X;
            int sy = topPos  + freqY[i];
            if (mx >= sx && mx < sx + 16 && my >= sy && my < sy + 16) {
                net.minecraft.world.item.ItemStack carried = menu.getCarried();
                // Holding 12 of an item and left-clicking stores 1 of it while the cursor keeps
                // all 12. A right click (button 1) or an empty cursor clears the slot to EMPTY.
                net.minecraft.world.item.ItemStack toSet =
                        (button != 1 && !carried.isEmpty()) ? carried.copyWithCount(1)
                                             : net.minecraft.world.item.ItemStack.EMPTY;
                // The local contents change first so the icon updates at once, and then the same
                // stack goes to the server.
                menu.frequencySlots.setItem(i, toSet);
                PacketDistributor.sendToServer(new LampFreqPacket(menu.lampPos, i, toSet));
                // Consuming the click keeps the normal container click logic from also acting on
                // this spot.
                return true;
            }
        }

        // The checkbox and the confirm button react only to the left button; other buttons fall
        // through to super.
        if (button == 0) {
            int x = leftPos, y = topPos;

            // Inverted checkbox toggle
            int cxCheck = x + CHECK_X, cyCheck = y + CHECK_Y;
            if (mx >= cxCheck && mx < cxCheck + CHECK_SIZE &&
                    my >= cyCheck && my < cyCheck + CHECK_SIZE) {
                toggleInverted();
                return true;
            }

            // Confirm / close
            int cxConfirm = x + CONFIRM_X, cyConfirm = y + CONFIRM_Y;
            if (mx >= cxConfirm && mx < cxConfirm + CONFIRM_W &&
                    my >= cyConfirm && my < cyConfirm + CONFIRM_H) {
                // Plays the UI click sound locally before closing.
                minecraft.getSoundManager().play(
                        SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0f));
                onClose();
                return true;
            }
        }

        return super.mouseClicked(mx, my, button);
    }

    // ── 3D block preview ──────────────────────────────────────────────────────

    private BlockState getLampState() {
        // A null result makes renderPreview draw nothing.
        if (minecraft == null || minecraft.level == null) return null;
        return minecraft.level.getBlockState(menu.lampPos);
    }

    private void renderPreview(GuiGraphics g, int px, int py) {
        BlockState state = getLampState();
        if (state == null) return;

        // Broadcast nodes show their plain item model and return early, so they skip the POWERED
        // check and the lit/unlit logic.
        if (state.getBlock() instanceof BroadcastNodeBlock) {
            // Block item model
            net.minecraft.world.item.ItemStack stack = new net.minecraft.world.item.ItemStack(state.getBlock());
            BakedModel model = minecraft.getItemRenderer().getModel(stack, minecraft.level, minecraft.player, 0);
            drawPreviewModel(g, px, py, stack, model, 0, 0);
            return;
        }

        // Any other block without a POWERED property gets no preview.
        if (!state.hasProperty(LampBlock.POWERED)) return;

        boolean currentPowered = state.getValue(LampBlock.POWERED);
        // XOR gives the visible state: powered and inverted is dark, unpowered and inverted is
        // lit, and without inversion it just follows POWERED.
        boolean visuallyLit = currentPowered ^ inverted;

        // Build a display state for non-tint models
        BlockState displayState = state.setValue(LampBlock.POWERED, visuallyLit);
        // Clearing INVERTED and forcing FACING up makes the block model depend only on the lit
        // flag and always shows the same orientation. displayState is used only by the final
        // fallback branch.
        if (displayState.hasProperty(LampBlock.INVERTED))
            displayState = displayState.setValue(LampBlock.INVERTED, false);
        if (displayState.hasProperty(BlockStateProperties.FACING))
            displayState = displayState.setValue(BlockStateProperties.FACING, Direction.UP);

        // A bare block item stack; the tint-light branches add a dye colour to it before
        // rendering.
        net.minecraft.world.item.ItemStack stack = new net.minecraft.world.item.ItemStack(state.getBlock());
        float offsetX = 0, offsetY = 0;
        BakedModel model;

        if (state.getBlock() instanceof LargeTintLightBlock) {
            // The offsets are in screen pixels, applied before scaling; a positive offsetY moves
            // the preview up because drawPreviewModel subtracts it.
            offsetX = -4;
            offsetY = 1;
            // Colored variant: big item model + DYED_COLOR component
            if (minecraft.level.getBlockEntity(menu.lampPos) instanceof LargeTintLightBlockEntity tb) {
                // The bulb colour is copied from the block entity, so the item renderer can tint
                // the model as it would a dyed item.
                stack.set(DataComponents.DYED_COLOR, new DyedItemColor(tb.getBulbColor(), false));
            }
            String path = BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath();
            String casing = path.replace("_large_tint_light", "");
            ModelResourceLocation mrl = visuallyLit
                    ? LARGE_ON_PREVIEW.get(casing)
                    : LARGE_OFF_PREVIEW.get(casing);
            // A casing missing from the map falls back to the block's ordinary item model.
            model = mrl != null
                    ? minecraft.getModelManager().getModel(mrl)
                    : minecraft.getItemRenderer().getModel(stack, minecraft.level, minecraft.player, 0);
        } else if (state.getBlock() instanceof SmallTintLightBlock) {
            offsetX = -2;
            offsetY = 1;
            // Colored variant: small item model + DYED_COLOR component
            if (minecraft.level.getBlockEntity(menu.lampPos) instanceof SmallTintLightBlockEntity tb) {
                stack.set(DataComponents.DYED_COLOR, new DyedItemColor(tb.getBulbColor(), false));
            }
            String path = BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath();
            String casing = path.replace("_small_tint_light", "");
            ModelResourceLocation mrl = visuallyLit
                    ? SMALL_ON_PREVIEW.get(casing)
                    : SMALL_OFF_PREVIEW.get(casing);
            model = mrl != null
                    ? minecraft.getModelManager().getModel(mrl)
                    : minecraft.getItemRenderer().getModel(stack, minecraft.level, minecraft.player, 0);
        } else if (state.getBlock() instanceof IndustrialGearSwitchBlock || state.getBlock() instanceof LitBoardBlock) {
            model = minecraft.getItemRenderer().getModel(stack, minecraft.level, minecraft.player, 0);
        } else if (state.getBlock() instanceof CardReaderBlock) {
            // Pick confirm/deny model based on the current powered state (not inverted)
            ModelResourceLocation mrl = currentPowered ? CARD_READER_CONFIRM : CARD_READER_DENY;
            model = minecraft.getModelManager().getModel(mrl);
        } else {
            // Blocks with POWERED that match no branch above render their block model built from
            // displayState.
            model = minecraft.getBlockRenderer().getBlockModelShaper().getBlockModel(displayState);
        }

        drawPreviewModel(g, px, py, stack, model, offsetX, offsetY);
    }

    private void drawPreviewModel(GuiGraphics g, int px, int py, net.minecraft.world.item.ItemStack stack, BakedModel model, float offsetX, float offsetY) {
        g.pose().pushPose();
        // The translation runs before the scale, so px, py and the offsets stay in plain screen
        // pixels.
        g.pose().translate(px + offsetX, py - offsetY, 0);
        g.pose().scale(PREVIEW_SCALE, PREVIEW_SCALE, 1f);
        // After the 2× scale, 8 units is 16 screen px, which centers a 16-unit model in a 32 px
        // box; the z of 150 keeps the model in front of the background.
        g.pose().translate(8f, 8f, 150f);
        // Scales the unit cube to 16 units and flips Y, because GUI y grows downward while model y
        // grows upward. The model ends up covering 32×32 screen pixels.
        g.pose().scale(16f, -16f, 16f);

        MultiBufferSource.BufferSource buf = minecraft.renderBuffers().bufferSource();
        // Full-bright light, no overlay
        minecraft.getItemRenderer().render(stack, ItemDisplayContext.GUI, false,
                g.pose(), buf, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, model);
        // Flushing the buffered geometry now draws the model with this pose and before later GUI
        // elements such as the slot items.
        buf.endBatch();

        // Restores the pose so later drawing is not scaled or shifted.
        g.pose().popPose();
    }
}
