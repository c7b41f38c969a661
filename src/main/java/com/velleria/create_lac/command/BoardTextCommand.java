package com.velleria.create_lac.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.velleria.create_lac.block.BoardTextData;
import com.velleria.create_lac.block.BoardTextHolder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * /create_lac boardtext &lt;line&gt; &lt;text&gt; — sets one line (1..3) of the board or lit board
 * the player is looking at.
 *
 * The board cuts the text to {@link com.velleria.create_lac.block.BoardBlockEntity#MAX_TEXT_LENGTH}
 * characters, the same limit BoardEditScreen types to.
 */
public class BoardTextCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("create_lac")
                .then(Commands.literal("boardtext")
                        .requires(src -> src.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        // Lines are numbered from 1 for the player, stored from 0.
                        .then(Commands.argument("line", IntegerArgumentType.integer(1, BoardTextData.LINES))
                                .then(Commands.argument("text", StringArgumentType.greedyString())
                                        .executes(BoardTextCommand::run)))));
    }

    private static int run(CommandContext<CommandSourceStack> ctx) {
        var source = ctx.getSource();
        ServerPlayer player;
        try {
            player = source.getPlayerOrException();
        } catch (Exception e) {
            source.sendFailure(Component.literal("Must be run by a player."));
            return 0;
        }

        Level level = source.getLevel();
        HitResult hit = RandomPanelCommand.pickBlock(player);
        // clip() returns a BlockHitResult even on a miss, so the type is checked too.
        if (!(hit instanceof BlockHitResult blockHit) || hit.getType() != HitResult.Type.BLOCK) {
            source.sendFailure(Component.literal("Not looking at a block."));
            return 0;
        }
        BlockPos pos = blockHit.getBlockPos();
        if (!(level.getBlockEntity(pos) instanceof BoardTextHolder board)) {
            source.sendFailure(Component.literal("Not looking at a board."));
            return 0;
        }

        int line = IntegerArgumentType.getInteger(ctx, "line");
        // The holder cuts the text to its line length, saves and resends the board to clients.
        board.setLine(line - 1, StringArgumentType.getString(ctx, "text"));

        String shown = board.textData().getLine(line - 1);
        source.sendSuccess(() -> Component.literal(
                "Board line " + line + " set to \"" + shown + "\" at "
                        + pos.getX() + ", " + pos.getY() + ", " + pos.getZ()),
                true);
        return 1;
    }
}
