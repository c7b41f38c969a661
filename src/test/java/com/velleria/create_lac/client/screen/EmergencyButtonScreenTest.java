/*
 * Places an emergency button and registers a Game.Receiver on Create's redstone link network to
 * observe the strength it transmits. The screen opened by a sneak-click is driven with clickPanel
 * at fixed panel offsets. After each click the test checks the block entity, the POWERED state or
 * the receiver. The last step moves the player out of reach and checks that the ghost-slot change
 * is refused.
 */
package com.velleria.create_lac.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.Create;
import com.velleria.create_lac.Game;
import com.velleria.create_lac.block.EmergencyButtonBlock;
import com.velleria.create_lac.block.EmergencyButtonBlockEntity;
import com.velleria.create_lac.register.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** The emergency button's frequency screen, opened by a sneak-click and driven through its clicks. */
class EmergencyButtonScreenTest {
    final Game g = new Game();
    /**
     * Placed against the face of the block to its north, so the button itself ends up at this
     * position.
     */
    final BlockPos button = new BlockPos(0, 1, -1);

    /**
     * POWERED is read from the live block state, not from the block entity.
     */
    boolean powered() { return g.state(button).getValue(EmergencyButtonBlock.POWERED); }

    @Test
    void slotInvertedAndToggleReachTheButton() {
        g.place(ModItems.EMERGENCY_BUTTON.get(), button.north(), Direction.SOUTH);
        var be = (EmergencyButtonBlockEntity) g.level.getBlockEntity(button);
        // The receiver is built from a diamond and an empty stack, matching the diamond the test
        // later puts in the button's first frequency slot.
        Game.Receiver rx = new Game.Receiver(new ItemStack(Items.DIAMOND), ItemStack.EMPTY);
        Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(g.level, rx);

        g.click(button, Direction.SOUTH, ItemStack.EMPTY, true);
        var screen = assertInstanceOf(EmergencyButtonScreen.class, g.screen());
        // Three diamonds are carried, but the ghost slot keeps a single one, as the count check
        // below shows.
        screen.getMenu().setCarried(new ItemStack(Items.DIAMOND, 3));
        g.clickPanel(screen, 30, 28);                         // Freq #1 ghost slot
        assertTrue(be.freqContainer.getItem(0).is(Items.DIAMOND));
        assertEquals(1, be.freqContainer.getItem(0).getCount());

        g.clickPanel(screen, 12, 85);                         // INVERTED: the idle button now sends 15
        assertTrue(be.isInverted());
        assertEquals(15, rx.received, "re-keyed onto the diamond frequency");

        g.clickPanel(screen, 84, 85);                         // TOGGLE
        assertTrue(be.isToggleMode());
        g.click(button, Direction.SOUTH, ItemStack.EMPTY);
        assertTrue(powered());
        // The button is on in toggle mode, so leaving that mode switches it off. Because it is
        // inverted, the off button still sends 15.
        g.clickPanel(screen, 84, 85);                         // leaving toggle mode while on turns it off
        assertFalse(be.isToggleMode());
        assertFalse(powered());
        assertEquals(15, rx.received);
        // Out of reach the frequency packet is refused.
        g.player.setPos(0.5, 1, 20.5);
        screen.getMenu().setCarried(new ItemStack(Items.REDSTONE));
        g.clickPanel(screen, 30, 28);
        // Still the diamond, not redstone, so the out-of-reach frequency change did not take.
        assertTrue(be.freqContainer.getItem(0).is(Items.DIAMOND));
    }
}
