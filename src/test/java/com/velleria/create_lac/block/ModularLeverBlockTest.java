/*
 * Places a modular lever in its default state, right-clicks its top face twice through the Game
 * harness, and after each click checks the POWERED property and the redstone signal, so the second
 * click must exactly undo the first.
 */
package com.velleria.create_lac.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velleria.create_lac.Game;
import com.velleria.create_lac.register.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** A floor modular lever flips POWERED on each right-click through useItemOn and gives signal 15 while on. */
class ModularLeverBlockTest {
    @Test
    void rightClickTogglesPoweredAndSignal() {
        Game g = new Game();
        BlockPos lever = new BlockPos(1, 1, 0);
        g.level.setBlock(lever, ModBlocks.MODULAR_LEVER.get().defaultBlockState(), Block.UPDATE_ALL);
        Vec3 centre = new Vec3(0.5, 0.5, 0.5); // the block's centre, not the top face's

        // The hit vector is the block centre, so the expected toggle must not depend on which
        // point of the face the click lands on.
        g.click(lever, Direction.UP, centre, ItemStack.EMPTY, false);
        assertTrue(g.state(lever).getValue(ModularLeverBlock.POWERED));
        // The signal is read toward EAST: 15 while the lever is on, then 0 once the second click
        // turns it off.
        assertEquals(15, g.level.getSignal(lever, Direction.EAST));

        g.click(lever, Direction.UP, centre, ItemStack.EMPTY, false);
        assertFalse(g.state(lever).getValue(ModularLeverBlock.POWERED));
        assertEquals(0, g.level.getSignal(lever, Direction.EAST));
    }
}
