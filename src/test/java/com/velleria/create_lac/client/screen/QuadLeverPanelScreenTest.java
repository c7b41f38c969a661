/*
 * A right-click on the upper half of the panel opens the screen. A click on the lower half instead
 * works a lever in the column under the cursor. The test sets channel 2's first ghost slot to a
 * diamond, checks the QuadFreqPacket and the stored stack, then flips that column's lever and
 * checks that a lamp on the diamond network turns on.
 */
package com.velleria.create_lac.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velleria.create_lac.Game;
import com.velleria.create_lac.block.LampBlock;
import com.velleria.create_lac.block.QuadLeverPanelBlockEntity;
import com.velleria.create_lac.menu.QuadLeverPanelMenu;
import com.velleria.create_lac.network.QuadFreqPacket;
import com.velleria.create_lac.register.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.Test;

/** The quad lever panel screen: opened by a right-click on the upper half, re-keys a channel from its ghost slot. */
class QuadLeverPanelScreenTest {
    final Game g = new Game();
    final BlockPos panel = new BlockPos(0, 2, -1);

    @Test
    void ghostSlotSendsQuadFreqPacketAndReKeysTheChannel() {
        g.place(ModItems.QUAD_LEVER_PANEL.get(), panel.north(), Direction.SOUTH);
        // y 0.75 is in the upper half of the face, which opens the screen rather than moving a
        // lever.
        g.click(panel, Direction.SOUTH, new Vec3(0.5, 0.75, 0.125), ItemStack.EMPTY, false); // upper half
        var screen = assertInstanceOf(QuadLeverPanelScreen.class, g.screen());

        screen.getMenu().setCarried(new ItemStack(Items.DIAMOND, 3));
        // This overload takes the panel size, 176x213. FREQ_X[2] is channel 2's slot column, and
        // the +8 aims at the middle of the first slot.
        assertTrue(g.clickPanel(screen, 176, 213, QuadLeverPanelMenu.FREQ_X[2] + 8, 36 + 8));

        assertTrue(NetworkRegistry.sentPayloads().stream().anyMatch(p -> p instanceof QuadFreqPacket q
                && q.pos().equals(panel) && q.channel() == 2 && q.slot() == 0));
        var be = (QuadLeverPanelBlockEntity) g.level.getBlockEntity(panel);
        // Only one of the three carried diamonds is stored.
        assertEquals(1, be.freqContainers[2].getItem(0).getCount());
        // The channel now transmits on the diamond's network: a lamp there follows the lever.
        BlockPos lamp = g.diamondLamp();
        // y 0.25 is the lower half, so this click moves the channel-2 lever instead of opening the
        // screen.
        g.click(panel, Direction.SOUTH, new Vec3(0.6, 0.25, 0.125), ItemStack.EMPTY, false); // column 2
        assertTrue(g.state(lamp).getValue(LampBlock.POWERED));
    }
}
