/*
 * Draws two centred lines under the crosshair naming the anchor layout chosen by scrolling.
 * render() draws only when the player sneaks with a module item in either hand and looks at a
 * sturdy face of a block that is not a module anchor, with a replaceable cell in front of it.
 * These match the fresh-placement checks in ModuleAnchorOverlay. The layout index comes from
 * ModuleAnchorSelection.
 */
package com.velleria.create_lac.client;

import com.velleria.create_lac.block.ModuleAnchorBlock;
import com.velleria.create_lac.block.ModuleAnchorLayouts;
import com.velleria.create_lac.register.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * 2D text below the crosshair: "Select Anchor (Scroll)" + current layout name, only
 * while shift is held with a module in hand and the player targets a sturdy face
 * (not an anchor) with a replaceable cell in front of it.
 */
public class ModuleAnchorHud {

    private static final int TITLE_COLOR = 0xFFFFFF;
    private static final int NAME_COLOR = 0xFFD700;

    /**
     * Modules are the button, lever, both item frames and every small tint light variant;
     * ModuleAnchorOverlay.isModule repeats this list, so the two must change together.
     */
    private static boolean isModule(ItemStack stack) {
        return stack.is(ModItems.MODULAR_BUTTON.get())
                || stack.is(ModItems.MODULAR_LEVER.get())
                || stack.is(ModItems.MODULAR_ITEM_FRAME.get())
                || stack.is(ModItems.MODULAR_ITEM_FRAME_DARK.get())
                || ModItems.SMALL_TINT_LIGHTS.values().stream().anyMatch(h -> stack.is(h.get()));
    }

    public static void render(GuiGraphics graphics) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.level == null) return;
        if (!player.isShiftKeyDown()) return;
        if (!isModule(player.getMainHandItem()) && !isModule(player.getOffhandItem())) return;
        if (!(mc.hitResult instanceof BlockHitResult bhr) || bhr.getType() != HitResult.Type.BLOCK) return;
        BlockState clickedState = mc.level.getBlockState(bhr.getBlockPos());
        if (clickedState.getBlock() instanceof ModuleAnchorBlock) return;
        if (!clickedState.isFaceSturdy(mc.level, bhr.getBlockPos(), bhr.getDirection())) return;
        BlockPos hostPos = bhr.getBlockPos().relative(bhr.getDirection());
        if (!mc.level.getBlockState(hostPos).canBeReplaced()) return;

        // Used directly as an index into LAYOUTS, so the selection must stay within that array.
        int layoutIdx = ModuleAnchorSelection.get();
        String title = "Select Anchor (Scroll)";
        String name = ModuleAnchorLayouts.LAYOUTS[layoutIdx].displayName();

        // Half the screen width minus half the text width centres it; the title sits 46 px below
        // screen centre and the name 12 px under that.
        int x = graphics.guiWidth() / 2 - mc.font.width(title) / 2;
        int y = graphics.guiHeight() / 2 + 46;
        graphics.drawString(mc.font, title, x, y, TITLE_COLOR, true);

        x = graphics.guiWidth() / 2 - mc.font.width(name) / 2;
        graphics.drawString(mc.font, name, x, y + 12, NAME_COLOR, true);
    }
}
