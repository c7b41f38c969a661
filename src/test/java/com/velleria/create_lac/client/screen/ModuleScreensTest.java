package com.velleria.create_lac.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velleria.create_lac.Game;
import com.velleria.create_lac.block.ModuleAnchorBlock;
import com.velleria.create_lac.block.ModuleAnchorBlockEntity;
import com.velleria.create_lac.block.ModuleType;
import com.velleria.create_lac.network.ModuleFreqPacket;
import com.velleria.create_lac.network.ModuleInvertedPacket;
import com.velleria.create_lac.network.ModuleToggleModePacket;
import com.velleria.create_lac.register.ModBlocks;

import java.util.List;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.Test;

/** The module slot screens: a sneak-click with an empty hand opens one, its widgets change that slot only. */
class ModuleScreensTest {
    final Game g = new Game();
    final BlockPos anchor = new BlockPos(0, 2, -1);
    final ModuleAnchorBlockEntity be;

    /** A four-slot anchor on the wall ahead: a button low left, a lever low right, a tint light high left. */
    ModuleScreensTest() {
        g.level.setBlock(anchor, ModBlocks.MODULE_ANCHOR.get().defaultBlockState()
                .setValue(ModuleAnchorBlock.FACE, AttachFace.WALL).setValue(ModuleAnchorBlock.FACING, Direction.SOUTH), 3);
        be = (ModuleAnchorBlockEntity) g.level.getBlockEntity(anchor);
        be.tryPlace(5, 0, ModuleType.BUTTON);
        be.tryPlace(5, 1, ModuleType.LEVER);
        be.tryPlace(5, 2, ModuleType.SMALL_TINT_LIGHT_COPPER);
    }

    /** Sneak-clicks the anchor with an empty hand at (x, y); returns the screen that opened. */
    AbstractContainerScreen<?> open(double x, double y) {
        g.click(anchor, Direction.SOUTH, new Vec3(x, y - 2, 3 / 16.0), ItemStack.EMPTY, true);
        return (AbstractContainerScreen<?>) g.screen();
    }

    /** Clicks a point of the 176x205 screen, from its top left corner. */
    void click(AbstractContainerScreen<?> s, int x, int y) { assertTrue(g.clickPanel(s, x, y)); }

    static CustomPacketPayload lastSent() {
        List<CustomPacketPayload> sent = NetworkRegistry.sentPayloads();
        return sent.get(sent.size() - 1);
    }

    @Test
    void slotScreensSetFrequencyInversionAndToggleOfTheirSlot() {
        var button = assertInstanceOf(ModuleButtonFreqScreen.class, open(0.25, 2.25));
        button.getMenu().setCarried(new ItemStack(Items.DIAMOND, 5));
        click(button, 33, 32); // Freq #1
        assertInstanceOf(ModuleFreqPacket.class, lastSent());
        assertEquals(1, be.freqContainers[0].getItem(0).getCount());
        click(button, 15, 88); // INVERTED
        assertInstanceOf(ModuleInvertedPacket.class, lastSent());
        click(button, 87, 88); // TOGGLE
        assertInstanceOf(ModuleToggleModePacket.class, lastSent());
        assertTrue(be.isSlotInverted(0) && be.isSlotToggleMode(0));
        assertFalse(be.isSlotInverted(1) || be.isSlotToggleMode(1) || be.isSlotInverted(2));
        click(button, 159, 88); // confirm
        assertNull(g.screen());

        assertInstanceOf(ModuleLeverFreqScreen.class, open(0.75, 2.25));
        // The tint light on the diamond hears the inverted, unpressed button.
        var tint = assertInstanceOf(ModuleTintLightFreqScreen.class, open(0.25, 2.75));
        tint.getMenu().setCarried(new ItemStack(Items.DIAMOND));
        click(tint, 33, 32);
        assertTrue(g.state(anchor).getValue(ModuleAnchorBlock.LIT));
        click(tint, 21, 88); // INVERTED
        assertFalse(g.state(anchor).getValue(ModuleAnchorBlock.LIT));
        assertTrue(be.freqContainers[1].isEmpty());
    }

    /** Slot packets for a slot or frequency index out of range, or from beyond reach, change nothing. */
    @Test
    void slotPacketsOutOfRangeOrReachChangeNothing() {
        ItemStack diamond = new ItemStack(Items.DIAMOND);
        PacketDistributor.sendToServer(new ModuleFreqPacket(anchor, 6, 0, diamond));
        PacketDistributor.sendToServer(new ModuleFreqPacket(anchor, 0, 2, diamond));
        PacketDistributor.sendToServer(new ModuleInvertedPacket(anchor, -1, true));
        g.player.setPos(0.5, 1, 20.5);
        PacketDistributor.sendToServer(new ModuleFreqPacket(anchor, 0, 0, diamond));
        PacketDistributor.sendToServer(new ModuleInvertedPacket(anchor, 0, true));
        PacketDistributor.sendToServer(new ModuleToggleModePacket(anchor, 0, true));
        for (int slot = 0; slot < 3; slot++) {
            assertTrue(be.freqContainers[slot].isEmpty());
            assertFalse(be.isSlotInverted(slot) || be.isSlotToggleMode(slot));
        }
    }
}
