/*
 * A speaker placed at (1, 1, 0) opens its screen on a plain click, and the test drives it with raw
 * mouse, key and character calls at offsets from the centred 228x220 panel. The sound choice and
 * range stay on the screen until Escape closes it, while the ghost-slot frequency goes out at once
 * as a SpeakerFreqPacket. Reloading a fresh block entity from saved data shows that all three
 * values were kept.
 */
package com.velleria.create_lac.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velleria.create_lac.Game;
import com.velleria.create_lac.block.SmartSpeakerBlockEntity;
import com.velleria.create_lac.network.SpeakerFreqPacket;
import com.velleria.create_lac.register.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The smart speaker screen: search, pick a sound, set the range and a frequency, commit on close. */
class SmartSpeakerScreenTest {
    final Game g = new Game();
    final BlockPos pos = new BlockPos(1, 1, 0);

    @Test
    void searchSelectRangeAndFrequencyAreKeptThroughSaveAndLoad() {
        g.level.setBlock(pos, ModBlocks.SMART_SPEAKER.get().defaultBlockState(), Block.UPDATE_ALL);
        g.click(pos, Direction.UP, ItemStack.EMPTY);
        var screen = assertInstanceOf(SmartSpeakerScreen.class, g.screen());
        // The panel is centred, so its corner is half the leftover width and height.
        int left = (screen.width - 228) / 2, top = (screen.height - 220) / 2;

        screen.mouseClicked(left + 50, top + 24, 0); // search box
        // The text is typed character by character and filters the list down to one entry.
        for (char c : " PHOEBE".toCharArray()) screen.charTyped(c, 0);
        // With the search box focused, E must go to the box, so the screen stays open.
        screen.keyPressed(GLFW.GLFW_KEY_E, 0, 0); // goes to the box, not the inventory key
        assertSame(screen, g.screen());
        assertTrue(screen.mouseClicked(left + 30, top + 45, 0)); // the one match, first row
        // Twenty clicks go past the cap, leaving the range at 32. One down-arrow click then gives
        // 31, and one wheel step down gives 30, the value checked after reload.
        for (int i = 0; i < 20; i++) screen.mouseClicked(left + 244, top + 43, 0); // up arrow, stops at 32
        screen.mouseClicked(left + 244, top + 51, 0); // down arrow
        screen.mouseScrolled(left + 240, top + 30, 0, -1); // wheel down over the range box
        screen.getMenu().setCarried(new ItemStack(Items.DIAMOND, 5));
        // The link ghost slot sits outside the panel, 35 pixels left of its edge.
        assertTrue(screen.mouseClicked(left - 35, top + 50, 0)); // first link ghost slot
        assertTrue(NetworkRegistry.sentPayloads().stream().anyMatch(p -> p instanceof SpeakerFreqPacket f
                && f.pos().equals(pos) && f.slot() == 0));
        // Closing commits the chosen sound and range.
        screen.keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        assertNull(g.screen());

        var be = (SmartSpeakerBlockEntity) g.level.getBlockEntity(pos);
        // A new entity loaded from the saved data, so the checks below prove the values were
        // written and read back, not just held in memory.
        var loaded = new SmartSpeakerBlockEntity(pos, be.getBlockState());
        loaded.loadWithComponents(be.saveWithoutMetadata(g.level.registryAccess()), g.level.registryAccess());
        assertEquals("create_lac:phoebe_chupi", loaded.getSoundId());
        assertEquals(30, loaded.getRange());
        // One diamond of the five carried was stored.
        assertEquals(1, loaded.frequencySlots.getItem(0).getCount());
        assertTrue(loaded.frequencySlots.getItem(0).is(Items.DIAMOND));
    }
}
