// Stand-in for Brigadier's CommandNode: a literal word or a typed argument in the command tree, with its children and command.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Brigadier's is abstract. Here one class covers both kinds of node and checks no requirement.
 */
public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private Command<S> command;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    // A null type makes a literal node, matched by its name.
    public CommandNode(String name, ArgumentType<?> type, Command<S> command) {
        this.name = name;
        this.type = type;
        this.command = command;
    }

    public String getName() {
        return name;
    }

    public Command<S> getCommand() {
        return command;
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    public boolean isLiteral() {
        return type == null;
    }

    // A child with a name already present is merged into the existing one, as Brigadier does.
    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.get(node.name);
        if (existing == null) {
            children.put(node.name, node);
            return;
        }
        if (node.command != null) existing.command = node.command;
        node.getChildren().forEach(existing::addChild);
    }

    public Object parse(String word) throws CommandSyntaxException {
        if (type != null) return type.parse(word);
        if (!word.equals(name)) throw new CommandSyntaxException("Incorrect argument for command");
        return word;
    }
}
