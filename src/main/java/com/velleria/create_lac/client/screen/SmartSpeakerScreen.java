/*
 * Client-side screen for configuring a speaker block: the player searches every registered sound
 * event, picks one, previews sounds, sets a range and fills two frequency item slots. init builds
 * a sorted list of all sound ids and a search box whose responder rebuilds the filtered list, and
 * renderBg draws a window of ROWS entries of that list starting at scroll. The mouse handlers map
 * clicks and wheel turns onto rows, preview buttons, frequency slots, range arrows and the confirm
 * button, all sharing the selected, range, scroll and preview fields. Frequency slot changes reach
 * the server at once through SpeakerFreqPacket, while the chosen sound and range are sent only in
 * onClose through SpeakerConfigPacket.
 */
package com.velleria.create_lac.client.screen;

import com.velleria.create_lac.block.SmartSpeakerBlockEntity;
import com.velleria.create_lac.menu.SmartSpeakerMenu;
import com.velleria.create_lac.network.SpeakerConfigPacket;
import com.velleria.create_lac.network.SpeakerFreqPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

/**
 * Smart Speaker GUI.
 *
 * <p>Textures used ({@code textures/gui/}):
 * <ul>
 *   <li>{@code smart_speaker.png} (256×256) — the main panel
 *       (228×220) plus a strip of separate elements at v≥238.</li>
 *   <li>{@code link_range.png} (256×256) — two standalone elements blitted
 *       with negative/positive x-offsets so they render outside the panel:
 *       LinkRangeSlot (48×74, top-left of this file) and RangeSlot
 *       (48×45, starting at uv 49,0).</li>
 * </ul>
 *
 * <p>Coordinates are relative to the panel top-left.
 */
public class SmartSpeakerScreen extends AbstractContainerScreen<SmartSpeakerMenu> {

    // ── Sprites ───────────────────────────────────────────────────────────

    private static final ResourceLocation TEX =
            ResourceLocation.fromNamespaceAndPath("create_lac",
                    "textures/gui/smart_speaker.png");

    private static final ResourceLocation LINK_RANGE =
            ResourceLocation.fromNamespaceAndPath("create_lac",
                    "textures/gui/link_range.png");

    // ── Panel geometry ─────────────────────────────────────────────────────

    private static final int PANEL_W = 228;
    private static final int PANEL_H = 220;

    // ── UV layout in smart_speaker.png ────────────────────────────────────
    private static final int SPR_V = 238;
    /**
     * Play and stop sprites sit 19 px apart on the strip at v = SPR_V and are drawn ROW_PLAY (18)
     * px square. renderBg picks one by whether the row is previewing and whether it is the pressed
     * row.
     */
    private static final int SPR_PLAY_U           = 0;
    private static final int SPR_PLAY_PRESSED_U   = 38;
    private static final int SPR_STOP_U           = 19;
    private static final int SPR_STOP_PRESSED_U   = 57;

    /**
     * Row background strip; NAME_H also centres text vertically in the rows and in the bottom bar.
     */
    private static final int NAME_U = 85, NAME_V = 238, NAME_W = 171, NAME_H = 18;

    // ── UV layout in link_range.png ───────────────────────────────────────
    /** LinkRangeSlot: 48×74 at uv (0..48, 0..74). */
    private static final int LINK_W = 48, LINK_H = 74;
    /** RangeSlot: 48×45 at uv (49..97, 0..45). */
    private static final int RANGE_U = 49, RANGE_W = 48, RANGE_H = 45;

    // ── Geometry offsets (relative to panel top-left) ────────────────────

    private static final int TITLE_Y = 4;

    private static final int COLOR_TITLE      = 0xFF5A2A18;
    private static final int COLOR_ROW        = 0xFF3A2A18;
    private static final int COLOR_ROW_SEL    = 0xFF2E6E2E;
    private static final int COLOR_SEARCH_TEXT= 0xC8C8C8;
    private static final int COLOR_PLACEHOLDER= 0xFF808080;

    private static final int SEARCH_X = 45,  SEARCH_Y = 21;
    private static final int SEARCH_W = 150, SEARCH_H = 12;

    private static final int LIST_X   = 17,  LIST_Y = 36;
    private static final int ROW_W    = 204, ROW_H = 21;
    private static final int ROWS     = 7;

    /**
     * Rows start at LIST_TOP and step ROW_STEP, so visible row i has its top at 40 + 20·i; the
     * last row (i = 6) starts at 160. Drawing and hit tests both use these values, so they must
     * change together.
     */
    private static final int LIST_TOP = 40;
    private static final int ROW_STEP = 20;
    /**
     * The preview button of each row sits at panel x 17 + 176 = 193 and is ROW_PLAY px square.
     */
    private static final int ROW_PLAY_DX = 176;
    private static final int ROW_PLAY    = 18;
    private static final int LABEL_W     = 171;

    /**
     * The bottom bar shows the selected id trimmed to BOT_NAME_W - 10 = 143 px.
     */
    private static final int BOT_NAME_X = 33, BOT_NAME_Y = 196, BOT_NAME_W = 153;
    /**
     * The confirm button is an 18×18 area at panel (202, 196); hovering tints it with the
     * translucent COLOR_CONFIRM_HOVER.
     */
    private static final int CONFIRM_X  = 202, CONFIRM_Y= 196, CONFIRM_W = 18, CONFIRM_H = 18;
    private static final int COLOR_CONFIRM_HOVER = 0x4400BFFF;

    /** LinkRangeSlot position relative to panel. */
    private static final int LINK_DX     = -51;
    private static final int LINK_DY     = 18;
    /**
     * Item positions inside the link element; each slot is drawn and hit-tested as a 16×16 box at
     * (8, 24) and (8, 48).
     */
    private static final int LINK_SLOT_X = 8;
    private static final int LINK_SLOT1_Y= 24;
    private static final int LINK_SLOT2_Y= 48;

    /** RangeSlot position relative to panel. */
    private static final int RANGE_DX       = 231;
    private static final int RANGE_DY       = 18;
    /**
     * The range number is centred horizontally inside a 17 px wide box at (23, 21) of the range
     * element.
     */
    private static final int RANGE_NUM_X    = 23;
    private static final int RANGE_NUM_Y    = 21;
    private static final int RANGE_NUM_W    = 17;
    private static final int RANGE_NUM_H    = 19;
    /**
     * Up and down arrows are 8×8 boxes stacked directly at y 22 and 30, so their hit areas touch
     * without overlapping.
     */
    private static final int RANGE_UP_X     = 9,  RANGE_UP_Y = 22;
    private static final int RANGE_DN_X     = 9,  RANGE_DN_Y = 30;
    private static final int RANGE_ARROW    = 8;

    /**
     * Looked up in the sound registry each time it is played; if no event is registered under this
     * id, playUiSound stays silent.
     */
    private static final ResourceLocation SCROLL_SOUND = ResourceLocation.fromNamespaceAndPath("create", "scroll_value");

    // ── State ─────────────────────────────────────────────────────────────

    private EditBox search;
    /**
     * Every registered sound id, sorted by its string form; filtered is the subset matching the
     * search and is replaced by a new list on each refilter.
     */
    private final List<ResourceLocation> allSounds = new ArrayList<>();
    private List<ResourceLocation> filtered = new ArrayList<>();
    /**
     * Index in filtered of the first visible row, kept within 0 .. max(0, filtered.size() - ROWS).
     */
    private int scroll = 0;
    /**
     * Chosen sound id as a string, empty when none; rows compare against it via toString.
     */
    private String selected = "";
    private int range = 16;
    private SimpleSoundInstance preview;
    /**
     * previewingId is empty when nothing plays; pressedRowIdx is a visible row index (0..ROWS-1),
     * not an index into filtered, and -1 when no preview button is held.
     */
    private String previewingId = "";
    private int pressedRowIdx = -1;

    /**
     * The initial sound id and range come from the menu, so the screen opens on the block's
     * current settings.
     */
    public SmartSpeakerScreen(SmartSpeakerMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = PANEL_W;
        this.imageHeight = PANEL_H;
        this.selected = menu.soundId();
        this.range = menu.range();
    }

    @Override
    protected void init() {
        super.init();
        // Cleared first so that a repeated init does not append every id a second time.
        allSounds.clear();
        // Sorting compares the full "namespace:path" string, so all ids of one namespace stay
        // together and sort by path within it.
        BuiltInRegistries.SOUND_EVENT.keySet().stream()
                .sorted((a, b) -> a.toString().compareTo(b.toString()))
                .forEach(allSounds::add);

        this.search = new EditBox(font,
                leftPos + SEARCH_X, topPos + SEARCH_Y, SEARCH_W, SEARCH_H,
                Component.empty());
        this.search.setBordered(false);
        this.search.setMaxLength(128);
        this.search.setTextColor(COLOR_SEARCH_TEXT);
        // Any edit resets scroll to 0 before refiltering, so a new query always shows its first
        // matches.
        this.search.setResponder(s -> { scroll = 0; refilter(); });
        addRenderableWidget(search);
        // The box starts empty, so this first pass copies every id into filtered.
        refilter();
    }

    private void refilter() {
        // The query is lowercased and trimmed and matched as a substring of the lowercased full
        // id; an empty query matches every id.
        String q = search == null ? "" : search.getValue().toLowerCase(Locale.ROOT).trim();
        filtered = new ArrayList<>();
        for (ResourceLocation rl : allSounds) {
            if (q.isEmpty() || rl.toString().toLowerCase(Locale.ROOT).contains(q)) {
                filtered.add(rl);
            }
        }
        // Clamps scroll to the new size: with 30 matches the largest start is 30 - 7 = 23, and
        // with 7 or fewer matches it is 0.
        scroll = Math.max(0, Math.min(scroll, Math.max(0, filtered.size() - ROWS)));
    }

    // ── Rendering ─────────────────────────────────────────────────────────

    @Override
    protected void renderBg(GuiGraphics g, float partial, int mx, int my) {
        // Steps are drawn in order, so each later step paints over the earlier ones.
        int x = leftPos, y = topPos;

        // 1) Main panel.
        g.blit(TEX, x, y, 0, 0f, 0f, PANEL_W, PANEL_H, 256, 256);

        // 2) Title.
        String tl = Component.translatable("block.create_lac.smart_speaker").getString();
        // Centred on the panel: x + 114 minus half the text width.
        g.drawString(font, tl, x + PANEL_W / 2 - font.width(tl) / 2, y + TITLE_Y, COLOR_TITLE, false);

        // 3) Floating slot-range elements.
        g.blit(LINK_RANGE, x + LINK_DX, y + LINK_DY, 0, 0f, 0f, LINK_W, LINK_H, 256, 256);
        // The range element is cut from u = RANGE_U of the same texture and placed just right of
        // the 228 px panel.
        g.blit(LINK_RANGE, x + RANGE_DX, y + RANGE_DY, 0, RANGE_U, 0f, RANGE_W, RANGE_H, 256, 256);

        // 4) Search text area — only when EditBox is empty + unfocused.
        if (search != null && search.getValue().isEmpty() && !search.isFocused()) {
            // The placeholder shows only while the box is empty and unfocused, so it never
            // overlaps typed text or the cursor.
            g.drawString(font, "Search ...", x + SEARCH_X, y + SEARCH_Y, COLOR_PLACEHOLDER, false);
        }

        // 5) List rows.
        for (int i = 0; i < ROWS; i++) {
            int idx = scroll + i;
            // Stops at the end of filtered, so a short result list draws fewer than ROWS rows.
            if (idx >= filtered.size()) break;
            ResourceLocation rl = filtered.get(idx);
            int ry = y + LIST_TOP + i * ROW_STEP;

            // A row is highlighted in green when its id equals selected.
            boolean sel = rl.toString().equals(selected);
            g.blit(TEX, x + LIST_X, ry, 0,
                    (float) NAME_U, (float) NAME_V, NAME_W, NAME_H, 256, 256);

            // Labels are cut to 159 px and drawn 8 px in, (NAME_H - 8) / 2 = 5 px below the row
            // top.
            g.drawString(font, trim(rl.toString(), 159),
                    x + LIST_X + 8, ry + (NAME_H - 8) / 2,
                    sel ? COLOR_ROW_SEL : COLOR_ROW, false);

            int px = x + LIST_X + ROW_PLAY_DX, py = ry;
            boolean rowPlaying = rl.toString().equals(previewingId);
            boolean pressed = (i == pressedRowIdx);
            // A row whose sound is previewing shows stop, otherwise play; the pressed variant
            // shows while the mouse button that clicked that row is still down.
            int u = rowPlaying
                    ? (pressed ? SPR_STOP_PRESSED_U : SPR_STOP_U)
                    : (pressed ? SPR_PLAY_PRESSED_U : SPR_PLAY_U);
            g.blit(TEX, px, py, 0, u, (float) SPR_V, ROW_PLAY, ROW_PLAY, 256, 256);
        }

        // 6) LinkRange slot items.
        int lx = x + LINK_DX, ly = y + LINK_DY;
        // Frequency items are drawn here from menu.frequencySlots rather than as menu slots, which
        // is why mouseClicked handles their clicks itself.
        g.renderItem(menu.frequencySlots.getItem(0), lx + LINK_SLOT_X, ly + LINK_SLOT1_Y);
        g.renderItem(menu.frequencySlots.getItem(1), lx + LINK_SLOT_X, ly + LINK_SLOT2_Y);

        // 7) Range label.
        int rangeX = x + RANGE_DX, rangeY = y + RANGE_DY;
        // Centred in the 17 px box: a string of width w starts (17 - w) / 2 px in.
        String rs = String.valueOf(range);
        g.drawString(font, rs, rangeX + RANGE_NUM_X + (RANGE_NUM_W - font.width(rs)) / 2,
                rangeY + RANGE_NUM_Y + 4, 0xFFEFE0C0, false);

        // 8) Selected-sound text in bottom bar.
        if (selected.isEmpty()) {
            g.drawString(font, "Select from the list ...",
                    x + BOT_NAME_X + 4, y + BOT_NAME_Y + (NAME_H - 8) / 2,
                    0xFF4B4B4B, false);
        } else {
            // Trimmed so the selected id fits the bottom bar.
            g.drawString(font, trim(selected, BOT_NAME_W - 10),
                    x + BOT_NAME_X + 4, y + BOT_NAME_Y + (NAME_H - 8) / 2,
                    0xFF26272B, false);
        }

        // 9) Confirm-button overlay.
        int cx = x + CONFIRM_X, cy = y + CONFIRM_Y;
        // The hover overlay is drawn only while the cursor is over the confirm button.
        if (in(mx, my, cx, cy, CONFIRM_W, CONFIRM_H)) {
            g.fill(cx, cy, cx + CONFIRM_W, cy + CONFIRM_H, COLOR_CONFIRM_HOVER);
        }
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float partial) {
        // Runs before drawing so that a preview which has ended shows its row with the play sprite
        // again in this frame.
        refreshPreviewState();
        super.render(g, mx, my, partial);

        // Frequency-slot hover tooltip + how-it-works tooltip (vanilla style).
        int lx = leftPos + LINK_DX, ly = topPos + LINK_DY;
        // The item tooltip wins over a non-empty slot; anywhere else over the link element,
        // including empty slots, the help text shows instead.
        boolean shownItem = false;
        int[] slotOffsets = {LINK_SLOT1_Y, LINK_SLOT2_Y};
        for (int i = 0; i < 2; i++) {
            int sx = lx + LINK_SLOT_X, sy = ly + slotOffsets[i];
            if (in(mx, my, sx, sy, 16, 16)) {
                ItemStack st = menu.frequencySlots.getItem(i);
                if (!st.isEmpty()) {
                    g.renderTooltip(font, st, mx, my);
                    shownItem = true;
                }
            }
        }
        if (!shownItem && in(mx, my, lx, ly, LINK_W, LINK_H)) {
            List<Component> lines = List.of(
                    Component.literal("How it works:").withStyle(ChatFormatting.WHITE),
                    Component.literal("Use a ").withStyle(ChatFormatting.GRAY)
                            .append(Component.literal("Clipboard").withStyle(ChatFormatting.GOLD))
                            .append(Component.literal(" on this block").withStyle(ChatFormatting.GRAY)),
                    Component.literal("to paste a frequency copied").withStyle(ChatFormatting.GRAY),
                    Component.literal("from a ").withStyle(ChatFormatting.GRAY)
                            .append(Component.literal("Redstone Link").withStyle(ChatFormatting.GOLD)));
            g.renderComponentTooltip(font, lines, mx, my);
        }

        // Draws the standard tooltip for a hovered menu slot after the custom ones.
        renderTooltip(g, mx, my);
    }

    /** Suppress vanilla labels — the title is drawn in renderBg instead. */
    @Override
    protected void renderLabels(GuiGraphics g, int mx, int my) {}

    // ── Input ─────────────────────────────────────────────────────────────

    @Override
    public boolean keyPressed(int key, int scan, int mods) {
        // Escape closes the screen even while the search box has focus.
        if (key == GLFW.GLFW_KEY_ESCAPE) { onClose(); return true; }        // Esc
        // While the search box has focus every key goes to it and is reported handled, so the base
        // handler never sees it and cannot close the screen on the inventory key.
        if (search != null && search.isFocused()) {       // search consumes typing
            search.keyPressed(key, scan, mods);
            return true;
        }
        // The inventory key is swallowed, so only Escape or the confirm button closes the screen.
        if (minecraft.options.keyInventory.matches(key, scan)) return true;
        return super.keyPressed(key, scan, mods);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        int x = leftPos, y = topPos;

        // Each visible row tests its preview button before its label, because the label hit box
        // (184 px wide) overlaps the button that starts at 176 px.
        for (int i = 0; i < ROWS; i++) {
            int idx = scroll + i;
            if (idx >= filtered.size()) break;
            int ry = y + LIST_TOP + i * ROW_STEP;
            int px = x + LIST_X + ROW_PLAY_DX, py = ry;
            String id = filtered.get(idx).toString();
            if (in(mx, my, px, py, ROW_PLAY, ROW_PLAY)) {
                // Remembers the pressed row for the pressed sprite until mouseReleased clears it.
                pressedRowIdx = i;
                // Clicking the row that is previewing stops it; any other row replaces the current
                // preview.
                if (id.equals(previewingId)) stopPreview();
                else playPreview(id);
                return true;
            }
            // Label hit boxes are ROW_H - 1 = 20 px tall, equal to ROW_STEP, so neighbouring rows
            // tile without overlap.
            if (in(mx, my, x + LIST_X, ry, ROW_W - 20, ROW_H - 1)) {
                selected = id;
                return true;
            }
        }

        int lx = x + LINK_DX, ly = y + LINK_DY;
        int[] slotOffsets = {LINK_SLOT1_Y, LINK_SLOT2_Y};
        for (int i = 0; i < 2; i++) {
            int slotX = lx + LINK_SLOT_X, slotY = ly + slotOffsets[i];
            if (in(mx, my, slotX, slotY, 16, 16)) {
                // Right click clears the slot; otherwise a single copy of the carried item is placed.
                ItemStack carried = menu.getCarried();
                // Right click (button 1) or an empty hand clears the slot; otherwise a one-item
                // copy of the carried stack is set, and the carried stack is not changed.
                ItemStack toSet = (button == 1 || carried.isEmpty())
                        ? ItemStack.EMPTY
                        : carried.copyWithCount(1);
                menu.frequencySlots.setItem(i, toSet);
                // The slot is set on the client first and then sent with its index, independent of
                // the config sent on close.
                PacketDistributor.sendToServer(new SpeakerFreqPacket(menu.pos, i, toSet));
                return true;
            }
        }

        int rangeX = x + RANGE_DX, rangeY = y + RANGE_DY;
        // Each arrow click changes the range by one within the block entity's limits.
        if (in(mx, my, rangeX + RANGE_UP_X, rangeY + RANGE_UP_Y, RANGE_ARROW, RANGE_ARROW)) {
            bumpRange(1); return true;
        }
        if (in(mx, my, rangeX + RANGE_DN_X, rangeY + RANGE_DN_Y, RANGE_ARROW, RANGE_ARROW)) {
            bumpRange(-1); return true;
        }

        if (in(mx, my, x + CONFIRM_X, y + CONFIRM_Y, CONFIRM_W, CONFIRM_H)) {
            // Plays the click, then onClose sends the configuration.
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1f));
            onClose();
            return true;
        }

        return super.mouseClicked(mx, my, button);
    }

    @Override
    public boolean mouseReleased(double mx, double my, int button) {
        // Cleared on any release, wherever the cursor is, so the pressed sprite never sticks.
        pressedRowIdx = -1;
        return super.mouseReleased(mx, my, button);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        int x = leftPos, y = topPos;
        if (in(mx, my, x + RANGE_DX, y + RANGE_DY, RANGE_W, RANGE_H)) {
            int old = range;
            // Wheel up (dy > 0) raises the range by one and wheel down lowers it, whatever the
            // size of dy.
            setRange(range + (dy > 0 ? 1 : -1));
            if (range != old) {
                // Pitch rises with range: range 1 gives 0.7 and range 32 gives 0.7 + 0.8 = 1.5. No
                // sound plays when the clamp left the value unchanged at a limit.
                playUiSound(SCROLL_SOUND, 0.7f + (range - 1) / 31f * 0.8f, 0.125f);
            }
            return true;
        }
        // The wheel area covers the visible rows: 204 px wide and 20 × 7 = 140 px tall.
        if (in(mx, my, x + LIST_X, y + LIST_TOP, ROW_W, ROW_STEP * ROWS)) {
            int max = Math.max(0, filtered.size() - ROWS);
            int old = scroll;
            // signum turns any delta, even 0.5, into one row; wheel up moves toward the top, and
            // the result is clamped to 0..max.
            scroll = Math.max(0, Math.min(max, scroll - (int) Math.signum(dy)));
            if (scroll != old) {
                playUiSound(SCROLL_SOUND, 1f, 0.05f);
            }
            return true;
        }
        return super.mouseScrolled(mx, my, dx, dy);
    }

    /**
     * Shared by the arrow buttons; same step, clamp and pitch rule as wheel scrolling over the
     * range element.
     */
    private void bumpRange(int d) {
        int old = range;
        setRange(range + d);
        if (range != old) {
            playUiSound(SCROLL_SOUND, 0.7f + (range - 1) / 31f * 0.8f, 0.125f);
        }
    }

    /**
     * Clamps into SmartSpeakerBlockEntity's MIN_RANGE..MAX_RANGE, so out-of-range requests land on
     * the nearest limit.
     */
    private void setRange(int r) { range = Math.max(SmartSpeakerBlockEntity.MIN_RANGE, Math.min(SmartSpeakerBlockEntity.MAX_RANGE, r)); }

    // ── Audio preview ─────────────────────────────────────────────────────

    private void playPreview(String id) {
        // Stops any running preview first, so at most one preview plays at a time.
        stopPreview();
        if (id == null || id.isEmpty()) {
            return;
        }
        // An unparsable id or a missing registry entry returns early, leaving no preview and
        // previewingId empty.
        ResourceLocation rl = ResourceLocation.tryParse(id);
        if (rl == null) {
            return;
        }
        SoundEvent ev = BuiltInRegistries.SOUND_EVENT.get(rl);
        if (ev == null) {
            return;
        }
        // Previewed at pitch 1 and volume 0.325.
        preview = SimpleSoundInstance.forUI(ev, 1f, 0.325f);
        minecraft.getSoundManager().play(preview);
        // Set only after playback was started, so the stop sprite appears only for a sound that
        // was actually played.
        previewingId = id;
    }
    private void stopPreview() {
        if (preview != null) { minecraft.getSoundManager().stop(preview); preview = null; }
        previewingId = "";
    }
    /**
     * Once the sound manager no longer reports the preview as active, both fields are reset so the
     * UI matches.
     */
    private void refreshPreviewState() {
        if (preview != null && !minecraft.getSoundManager().isActive(preview)) {
            preview = null; previewingId = "";
        }
    }

    /**
     * Stays silent if the id is not a registered sound event.
     */
    private void playUiSound(ResourceLocation rl, float pitch, float volume) {
        SoundEvent ev = BuiltInRegistries.SOUND_EVENT.get(rl);
        if (ev != null) {
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(ev, pitch, volume));
        }
    }

    @Override
    public void onClose() {
        // Every close path, including Escape and confirm, stops the preview and sends the current
        // sound and range, even if neither changed.
        stopPreview();
        PacketDistributor.sendToServer(new SpeakerConfigPacket(menu.pos, selected, range));
        super.onClose();
    }

    // ── Helpers ───────────────────────────────────────────────────────────

    private static boolean in(double mx, double my, int x, int y, int w, int h) {
        // Half-open bounds: a 16 px box at x = 8 covers 8 ≤ mx < 24.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    /**
     * Removes one trailing character at a time until the text plus an ellipsis fits maxW. At least
     * one character is always kept, so for a very small maxW the result can still be wider than
     * maxW.
     */
    private String trim(String s, int maxW) {
        if (font.width(s) <= maxW) return s;
        while (s.length() > 1 && font.width(s + "\u2026") > maxW) {
            s = s.substring(0, s.length() - 1);
        }
        return s + "\u2026";
    }
}
