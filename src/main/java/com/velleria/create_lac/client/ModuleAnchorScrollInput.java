package com.velleria.create_lac.client;

import com.velleria.create_lac.register.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.InputEvent;

/**
 * Shift+scroll to cycle through anchor layouts.
 * <p>
 * We only intercept while the player is holding a module/lever/item frame/tint-light
 * item. The selection is not cycled while aiming at a modular anchor that
 * already has a layout.
 */
public class ModuleAnchorScrollInput {

    private static boolean isModule(ItemStack stack) {
        return stack.is(ModItems.MODULAR_BUTTON.get())
            || stack.is(ModItems.MODULAR_LEVER.get())
            || stack.is(ModItems.MODULAR_ITEM_FRAME.get())
            || stack.is(ModItems.MODULAR_ITEM_FRAME_DARK.get())
            || ModItems.SMALL_TINT_LIGHTS.values().stream()
                .anyMatch(h -> stack.is(h.get()));
    }

    public static void onScroll(InputEvent.MouseScrollingEvent event) {
        Minecraft mc = Minecraft.getInstance();
        var player = mc.player;
        if (player == null || !player.isShiftKeyDown()) return;

        // Only intercept if holding an anchor-related item in either hand
        if (!isModule(player.getMainHandItem()) && !isModule(player.getOffhandItem())) return;

        // A zero vertical delta falls through uncancelled, so the game handles that scroll as
        // usual.
        if (event.getScrollDeltaY() == 0) return;

        // Cancelled before the anchor check, so the scroll never reaches the game's own handling
        // even when the cycle below is skipped.
        event.setCanceled(true);

        if (mc.level != null && mc.hitResult instanceof net.minecraft.world.phys.BlockHitResult bhr
            && bhr.getType() == net.minecraft.world.phys.HitResult.Type.BLOCK) {
            var state = mc.level.getBlockState(bhr.getBlockPos());
            if (state.getBlock() instanceof com.velleria.create_lac.block.ModuleAnchorBlock
                && mc.level.getBlockEntity(bhr.getBlockPos())
                    instanceof com.velleria.create_lac.block.ModuleAnchorBlockEntity be
                && be.getLayoutIndex() >= 0) {
                return;
            }
        }

        // Always steps forward by one; the sign of the scroll delta is not used.
        ModuleAnchorSelection.cycle(1);
    }
}
