// Stand-in for brigadier's CommandDispatcher: registers command trees and executes a command line
// by walking the tree (literals and arguments separated by single spaces, requirements checked
// against the source), then running the command of the last node matched; a line whose first
// word matches no command is an unknown command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() { return root; }

    /** Runs {@code input} (without a leading slash) for {@code source}; returns the command's result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> args = new HashMap<>();
        Command<S> command = find(root, reader, source, args);
        return command.run(new CommandContext<>(source, args));
    }

    private Command<S> find(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args)
            throws CommandSyntaxException {
        CommandSyntaxException error = null;
        int start = reader.getCursor();
        // Literals are tried before arguments, as brigadier does.
        for (int pass = 0; pass < 2; pass++) {
            for (CommandNode<S> child : node.getChildren()) {
                if ((child instanceof LiteralCommandNode) != (pass == 0) || !child.canUse(source)) continue;
                Map<String, Object> childArgs = new HashMap<>(args);
                try {
                    child.parse(reader, childArgs);
                    Command<S> found;
                    if (!reader.canRead()) {
                        if (child.getCommand() == null)
                            throw new CommandSyntaxException("Unknown or incomplete command", reader);
                        found = child.getCommand();
                    } else {
                        if (reader.peek() != ' ')
                            throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", reader);
                        reader.skip();
                        found = find(child, reader, source, childArgs);
                    }
                    args.putAll(childArgs);
                    return found;
                } catch (CommandSyntaxException e) {
                    if (error == null || e.getCursor() > error.getCursor()) error = e;
                    reader.setCursor(start);
                }
            }
        }
        // Where no part of the input matched, brigadier names no argument.
        if (node == root && (error == null || error.getCursor() == start))
            throw new CommandSyntaxException("Unknown command", reader);
        throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command", reader);
    }
}
