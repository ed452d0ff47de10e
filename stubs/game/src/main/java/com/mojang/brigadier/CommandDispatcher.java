// Stand-in for Brigadier's CommandDispatcher: registered command trees, and running a typed line
// word by word through them.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * Brigadier's register returns a built LiteralCommandNode; this stub keeps and returns the
     * builder itself.
     */
    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
        return command;
    }

    public List<ArgumentBuilder<S, ?>> getRoots() {
        return roots;
    }

    /**
     * Each word goes to the first child that accepts it, fixed words before arguments; nodes whose
     * requirement the source fails are not there for it.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> choices = roots;
        ArgumentBuilder<S, ?> node = null;
        for (String word : input.trim().split("\\s+")) {
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException error = null;
            for (int pass = 0; pass < 2 && next == null; pass++) {
                // Brigadier tries every matching child and keeps the best parse; here the first
                // child to accept a word wins, with no going back.
                for (ArgumentBuilder<S, ?> child : choices) {
                    if ((child instanceof LiteralArgumentBuilder) != (pass == 0) || !child.getRequirement().test(source)) {
                        continue;
                    }
                    try {
                        if (child.accepts(word, arguments)) {
                            next = child;
                            break;
                        }
                    } catch (CommandSyntaxException e) {
                        error = e;
                    }
                }
            }
            if (next == null) {
                throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command: " + input);
            }
            node = next;
            choices = node.getChildren();
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
