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
 * The text is cut to {@link #MAX_CHARS} characters, the same limit BoardEditScreen types to.
 */
public class BoardTextCommand {

    /** Characters per board line, as in BoardEditScreen and BoardSetTextPacket. */
    private static final int MAX_CHARS = 12;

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
        String text = StringArgumentType.getString(ctx, "text");
        // 超出部分直接截断
        if (text.length() > MAX_CHARS) text = text.substring(0, MAX_CHARS);
        // The holder saves and resends the board to clients.
        board.setLine(line - 1, text);

        String shown = text;
        source.sendSuccess(() -> Component.literal(
                "Board line " + line + " set to \"" + shown + "\" at "
                        + pos.getX() + ", " + pos.getY() + ", " + pos.getZ()),
                true);
        return 1;
    }
}
