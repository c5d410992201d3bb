// Stand-in for Brigadier's CommandDispatcher: the command tree, parsing and running one line at a time.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S> node = walk(input, source, arguments);
        if (node == null || node.command() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.command().applyAsInt(new CommandContext<>(source, arguments));
    }

    /** Host side: the completions for a partly typed line, as a player's chat box shows them. */
    public List<String> completions(String input, S source) {
        Map<String, Object> arguments = new HashMap<>();
        int cut = input.lastIndexOf(' ') + 1;
        ArgumentBuilder<S> node = walk(input.substring(0, cut), source, arguments);
        return node == null ? List.of()
                : node.completions(input.substring(cut), new CommandContext<>(source, arguments));
    }

    private ArgumentBuilder<S> walk(String line, S source, Map<String, Object> arguments) {
        ArgumentBuilder<S> node = root;
        for (String word : line.isBlank() ? new String[0] : line.trim().split(" +")) {
            // Each word goes to the first visible child that takes it and the walk never
            // backtracks, unlike Brigadier, which parses every matching child and keeps the best
            // result.
            if (node != null) node = node.child(word, source, arguments);
        }
        return node;
    }
}
