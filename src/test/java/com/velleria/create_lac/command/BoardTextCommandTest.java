/*
 * Runs the boardtext command through the Game harness and checks both its reply and the board's
 * stored lines: the typed line number is one-based, text is cut to twelve characters, and a
 * refused command changes no line.
 */
package com.velleria.create_lac.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.velleria.create_lac.Game;
import com.velleria.create_lac.block.BoardTextHolder;
import com.velleria.create_lac.register.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import org.junit.jupiter.api.Test;

/** /create_lac boardtext typed at the console while looking at a board, or at anything else. */
class BoardTextCommandTest {
    final Game g = new Game();
    final BlockPos board = new BlockPos(0, 2, -1);

    /**
     * Clicks the south face of the block north of board, then casts the block entity found at
     * board itself, so the board must land there.
     */
    BoardTextHolder placeBoard() {
        g.place(ModItems.BOARD.get(), board.north(), Direction.SOUTH);
        return (BoardTextHolder) g.level.getBlockEntity(board);
    }

    @Test
    void setsTheLineOfTheBoardLookedAt() {
        BoardTextHolder b = placeBoard();
        assertEquals("Board line 2 set to \"Platform 9 a\" at 0, 2, -1",
                g.run("/create_lac boardtext 2 Platform 9 and three quarters"));
        assertEquals("Platform 9 a", b.textData().getLine(1));
        assertEquals("", b.textData().getLine(0));
    }

    /** Looking at the bare wall, at the sky, or naming a line the board lacks. */
    @Test
    void refusesAnythingButABoardLine() {
        BoardTextHolder b = placeBoard();
        g.player.setPos(2.5, 1, 0.5);
        assertEquals("Not looking at a board.", g.run("create_lac boardtext 1 hi"));
        // Pitch -90 looks straight up, at open sky.
        g.player.setXRot(-90);
        assertEquals("Not looking at a block.", g.run("create_lac boardtext 1 hi"));
        g.player.setPos(0.5, 1, 0.5);
        g.player.setXRot(0);
        assertFalse(g.run("create_lac boardtext 4 hi").startsWith("Board line"));
        assertEquals("", b.textData().getLine(0) + b.textData().getLine(1) + b.textData().getLine(2));
    }
}
