/*
 * Each scroll is a synthetic MouseScrollingEvent posted on the NeoForge bus, and the mod takes a
 * scroll by cancelling that event, which is what scroll() reports. The chosen layout is held
 * twice: on the client by ModuleAnchorSelection, and on the server by ServerModuleSelection, keyed
 * by the server player's UUID. The tests compare the two after each scroll. The selection is
 * static and outlives a test, so each test records the starting index instead of assuming zero.
 */
package com.velleria.create_lac.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velleria.create_lac.Game;
import com.velleria.create_lac.block.ModuleAnchorBlockEntity;
import com.velleria.create_lac.block.ModuleAnchorLayouts;
import com.velleria.create_lac.network.ServerModuleSelection;
import com.velleria.create_lac.register.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;

/** Shift + scroll with a module in hand picks the layout of the next anchor, on the client and on the server. */
class ModuleAnchorScrollInputTest {
    /**
     * Built anew for each test instance. g.player is the server player whose UUID keys the server
     * selection, while player is the client player whose hands and sneak state the scroll handler
     * reads.
     */
    final Game g = new Game();
    final LocalPlayer player = Minecraft.getInstance().player;

    /** Turns the wheel in game; true if the mod took the scroll. */
    boolean scroll() { return NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(0, -1)).isCanceled(); }

    /**
     * The module sits in the off hand here, so a module in either hand qualifies.
     */
    @Test
    void shiftScrollCyclesTheLayoutAndTellsTheServer() {
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.SMALL_TINT_LIGHTS.get("copper").get()));
        player.setShiftKeyDown(true);
        // Read rather than assumed, since an earlier test may have left the static selection
        // anywhere.
        int before = ModuleAnchorSelection.get();
        assertTrue(scroll());
        // Modulo wrap: with four layouts and a start of 3, the expected index is (3 + 1) % 4 = 0.
        assertEquals((before + 1) % ModuleAnchorLayouts.LAYOUTS.length, ModuleAnchorSelection.get());
        // Checked straight after the post returns, so the new selection must already have reached
        // the server copy by then.
        assertEquals(ModuleAnchorSelection.get(), ServerModuleSelection.get(g.player.getUUID()));
        // Together with the first scroll this makes LAYOUTS.length steps in all, which brings the
        // index back to where it began.
        for (int i = 1; i < ModuleAnchorLayouts.LAYOUTS.length; i++) scroll();
        assertEquals(before, ServerModuleSelection.get(g.player.getUUID()), "wraps round after the last layout");
    }

    /** The scroll is left alone without shift or a module; aimed at an anchor with a layout it is taken but changes nothing. */
    @Test
    void scrollIgnoredOrSwallowed() {
        // A module in hand without shift: the event must pass through uncancelled.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MODULAR_BUTTON.get()));
        int before = ModuleAnchorSelection.get();
        assertFalse(scroll());
        player.setShiftKeyDown(true);
        // Shift held but a diamond in hand, which is not a module, so the scroll is again not
        // taken.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND));
        assertFalse(scroll());
        assertEquals(before, ModuleAnchorSelection.get());

        // The command builds a panel whose anchor, checked below, sits at (0, 2, -1).
        g.run("create_lac randompanel");
        BlockPos anchor = new BlockPos(0, 2, -1);
        assertTrue(g.level.getBlockEntity(anchor) instanceof ModuleAnchorBlockEntity);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MODULAR_BUTTON.get()));
        // Aiming at an anchor that already has a layout makes the handler take the scroll without
        // moving the selection.
        Minecraft.getInstance().hitResult = new BlockHitResult(Vec3.atCenterOf(anchor), Direction.SOUTH, anchor, false);
        try {
            assertTrue(scroll());
            assertEquals(before, ModuleAnchorSelection.get());
        } finally {
            // The client and its hitResult are shared, so the aim is cleared even when an
            // assertion fails, keeping later tests from aiming at this anchor.
            Minecraft.getInstance().hitResult = null;
        }
    }
}
