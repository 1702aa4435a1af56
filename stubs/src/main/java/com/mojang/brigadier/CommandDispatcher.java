// Stand-in for Brigadier's CommandDispatcher: holds the command tree and parses and runs command lines through it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    // The root's children are the registered commands.
    public CommandNode<S> getRoot() {
        return root;
    }

    // Runs a line without its leading slash, e.g. "nentype Enhancer"; words are split at single spaces.
    // A literal child that matches the word wins, else the argument children are tried in order.
    public int execute(String line, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        for (String word : line.split(" ", -1)) {
            CommandNode<S> next = null;
            CommandSyntaxException failure = null;
            for (CommandNode<S> child : node.getChildren()) {
                if (child.isLiteral() && child.getName().equals(word)) next = child;
            }
            for (CommandNode<S> child : node.getChildren()) {
                if (next != null) break;
                if (child.isLiteral()) continue;
                try {
                    arguments.put(child.getName(), child.parse(word));
                    next = child;
                } catch (CommandSyntaxException e) {
                    if (failure == null) failure = e;
                }
            }
            if (next == null && failure != null) throw failure;
            if (next == null) throw new CommandSyntaxException(node == root ? "Unknown command" : "Incorrect argument for command");
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown command");
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
