package com.velleria.create_lac.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velleria.create_lac.block.SmartSpeakerBlockEntity;
import com.velleria.create_lac.network.SpeakerFreqPacket;
import com.velleria.create_lac.register.ModBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Launcher;

/** The smart speaker screen: search, pick a sound, set the range and a frequency, commit on close. */
class SmartSpeakerScreenTest {
    final Launcher.World w = Launcher.newWorld();
    final BlockPos pos = new BlockPos(1, 1, 0);

    @Test
    void searchSelectRangeAndFrequencyAreKeptThroughSaveAndLoad() {
        w.level().setBlock(pos, ModBlocks.SMART_SPEAKER.get().defaultBlockState(), 3);
        w.player().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        w.player().gameMode.useItemOn(w.player(), w.level(), ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos).add(0, 0.5, 0), Direction.UP, pos, false));
        var screen = assertInstanceOf(SmartSpeakerScreen.class, Minecraft.getInstance().screen);
        int left = (screen.width - 228) / 2, top = (screen.height - 220) / 2;

        screen.mouseClicked(left + 50, top + 24, 0); // search box
        for (char c : " PHOEBE".toCharArray()) screen.charTyped(c, 0);
        screen.keyPressed(GLFW.GLFW_KEY_E, 0, 0); // goes to the box, not the inventory key
        assertSame(screen, Minecraft.getInstance().screen);
        assertTrue(screen.mouseClicked(left + 30, top + 45, 0)); // the one match, first row
        for (int i = 0; i < 20; i++) screen.mouseClicked(left + 244, top + 43, 0); // up arrow, stops at 32
        screen.mouseClicked(left + 244, top + 51, 0); // down arrow
        screen.mouseScrolled(left + 240, top + 30, 0, -1); // wheel down over the range box
        screen.getMenu().setCarried(new ItemStack(Items.DIAMOND, 5));
        assertTrue(screen.mouseClicked(left - 35, top + 50, 0)); // first link ghost slot
        assertTrue(NetworkRegistry.sentPayloads().stream().anyMatch(p -> p instanceof SpeakerFreqPacket f
                && f.pos().equals(pos) && f.slot() == 0));
        screen.keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        assertNull(Minecraft.getInstance().screen);

        var be = (SmartSpeakerBlockEntity) w.level().getBlockEntity(pos);
        var loaded = new SmartSpeakerBlockEntity(pos, be.getBlockState());
        loaded.loadWithComponents(be.saveWithoutMetadata(w.level().registryAccess()), w.level().registryAccess());
        assertEquals("create_lac:phoebe_chupi", loaded.getSoundId());
        assertEquals(30, loaded.getRange());
        assertEquals(1, loaded.frequencySlots.getItem(0).getCount());
        assertTrue(loaded.frequencySlots.getItem(0).is(Items.DIAMOND));
    }
}
