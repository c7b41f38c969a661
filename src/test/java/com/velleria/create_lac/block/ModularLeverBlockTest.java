package com.velleria.create_lac.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velleria.create_lac.register.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** A floor modular lever flips POWERED on each right-click through useItemOn and gives signal 15 while on. */
class ModularLeverBlockTest {
    @Test
    void rightClickTogglesPoweredAndSignal() {
        Launcher.World w = Launcher.newWorld();
        BlockPos lever = new BlockPos(1, 1, 0);
        w.level().setBlock(lever, ModBlocks.MODULAR_LEVER.get().defaultBlockState(), 3);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(lever), Direction.UP, lever, false);

        w.player().gameMode.useItemOn(w.player(), w.level(), ItemStack.EMPTY, InteractionHand.MAIN_HAND, hit);
        assertTrue(w.level().getBlockState(lever).getValue(ModularLeverBlock.POWERED));
        assertEquals(15, w.level().getSignal(lever, Direction.EAST));

        w.player().gameMode.useItemOn(w.player(), w.level(), ItemStack.EMPTY, InteractionHand.MAIN_HAND, hit);
        assertFalse(w.level().getBlockState(lever).getValue(ModularLeverBlock.POWERED));
        assertEquals(0, w.level().getSignal(lever, Direction.EAST));
    }
}
