/*
 * Draws a centred hint listing clipboard actions while the player holds a clipboard in either hand
 * and aims at a module anchor block. It checks, in order, that no screen is open and the GUI is
 * shown, that the aimed block entity has a layout (index not negative), and that the slot under
 * the crosshair is filled and is not an item frame. The copy line is always shown once these
 * checks pass; the paste line only appears when the clipboard carries copied values with a
 * frequency entry.
 */
package com.velleria.create_lac.client;

import com.velleria.create_lac.block.ModuleAnchorBlock;
import com.velleria.create_lac.block.ModuleAnchorBlockEntity;
import com.velleria.create_lac.block.ModuleType;
import com.simibubi.create.AllDataComponents;
import com.simibubi.create.content.equipment.clipboard.ClipboardContent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class ModuleClipboardHoverHud {

    /**
     * Key looked up in the clipboard's copied-values tag; its presence is the only thing that
     * enables the paste line.
     */
    private static final String FREQ_KEY = "Frequencies";
    private static final int TITLE_COLOR = 0xFBDC7D;
    private static final int BODY_COLOR = 0xFFFFFF;

    public static void render(GuiGraphics g) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        if (mc.screen != null) return;
        if (mc.options.hideGui) return;

        if (!ModuleAnchorBlock.isClipboard(mc.player.getMainHandItem())
            && !ModuleAnchorBlock.isClipboard(mc.player.getOffhandItem())) return;

        if (!(mc.hitResult instanceof BlockHitResult bhr)
            || bhr.getType() != HitResult.Type.BLOCK) return;

        BlockPos pos = bhr.getBlockPos();
        BlockState state = mc.level.getBlockState(pos);
        if (!(state.getBlock() instanceof ModuleAnchorBlock)) return;

        if (!(mc.level.getBlockEntity(pos) instanceof ModuleAnchorBlockEntity be)) return;
        if (be.getLayoutIndex() < 0) return;

        // A negative slot means the hit point is not over any slot of the current layout, so
        // nothing is drawn.
        int slot = ModuleAnchorBlock.clipboardSlotAt(be, mc.player, state, pos, bhr);
        if (slot < 0 || be.isSlotEmpty(slot)) return;
        ModuleType hoverType = be.getSlotType(slot);
        if (hoverType == ModuleType.ITEM_FRAME || hoverType == ModuleType.ITEM_FRAME_DARK) return;

        // The main hand wins when both hands hold clipboards, matching the order of the earlier
        // check.
        ItemStack clipboard = ModuleAnchorBlock.isClipboard(mc.player.getMainHandItem())
            ? mc.player.getMainHandItem()
            : mc.player.getOffhandItem();
        boolean canPaste = canPaste(be, slot, clipboard);

        List<MutableComponent> lines = new ArrayList<>();
        lines.add(Component.translatable("create.clipboard.actions"));
        lines.add(Component.translatable("create.clipboard.to_copy",
            Component.keybind("key.use")));
        if (canPaste) {
            lines.add(Component.translatable("create.clipboard.to_paste",
                Component.keybind("key.attack")));
        }

        // Lines are stacked 12 px apart with the last one ending 75 px above the bottom; e.g. 3
        // lines on a 240 px tall GUI start at y = 240 - 75 - 36 = 129, then 141 and 153.
        int x = g.guiWidth() / 2;
        int y = g.guiHeight() - 75 - lines.size() * 12;
        Font font = mc.font;
        for (int i = 0; i < lines.size(); i++) {
            MutableComponent line = lines.get(i);
            g.drawString(font, line, x - font.width(line) / 2, y,
                i == 0 ? TITLE_COLOR : BODY_COLOR);
            y += 12;
        }
    }

    private static boolean canPaste(ModuleAnchorBlockEntity be, int slot,
                                    ItemStack clipboard) {
        // Paste is offered only if copiedValues is present and its tag has the frequency key;
        // absent content or an empty optional both yield false.
        ClipboardContent createContent = clipboard.get(AllDataComponents.CLIPBOARD_CONTENT);
        return createContent != null
            && createContent.copiedValues().map(t -> t.contains(FREQ_KEY)).orElse(false);
    }
}
