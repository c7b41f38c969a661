package com.velleria.create_lac.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.velleria.create_lac.block.BoardTextHolder;
import com.velleria.create_lac.register.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** /create_lac boardtext typed at the console while looking at a board, or at anything else. */
class BoardTextCommandTest {
    final Launcher.World world = Launcher.newWorld();
    final BlockPos board = new BlockPos(0, 2, -1);

    BoardTextHolder placeBoard() {
        ServerPlayer p = world.player();
        ItemStack item = new ItemStack(ModItems.BOARD.get());
        p.setItemInHand(InteractionHand.MAIN_HAND, item);
        p.gameMode.useItemOn(p, world.level(), item, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(0.5, 2.5, -1), Direction.SOUTH, new BlockPos(0, 2, -2), false));
        return (BoardTextHolder) world.level().getBlockEntity(board);
    }

    @Test
    void setsTheLineOfTheBoardLookedAt() {
        BoardTextHolder b = placeBoard();
        assertEquals("Board line 2 set to \"Platform 9 a\" at 0, 2, -1",
                world.run("/create_lac boardtext 2 Platform 9 and three quarters"));
        assertEquals("Platform 9 a", b.textData().getLine(1));
        assertEquals("", b.textData().getLine(0));
    }

    /** Looking at the bare wall, at the sky, or naming a line the board lacks. */
    @Test
    void refusesAnythingButABoardLine() {
        BoardTextHolder b = placeBoard();
        world.player().setPos(2.5, 1, 0.5);
        assertEquals("Not looking at a board.", world.run("create_lac boardtext 1 hi"));
        world.player().setXRot(-90);
        assertEquals("Not looking at a block.", world.run("create_lac boardtext 1 hi"));
        world.player().setPos(0.5, 1, 0.5);
        world.player().setXRot(0);
        assertFalse(world.run("create_lac boardtext 4 hi").startsWith("Board line"));
        assertEquals("", b.textData().getLine(0) + b.textData().getLine(1) + b.textData().getLine(2));
    }
}
