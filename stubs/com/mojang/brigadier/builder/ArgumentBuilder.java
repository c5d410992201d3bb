// Stand-in for Brigadier's argument builders and command nodes: one class serves literal and argument nodes.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

public class ArgumentBuilder<S> {
    public interface SuggestionProvider<S> {
        List<String> suggest(CommandContext<S> context, String remaining);
    }

    private final String name;
    private final ArgumentType<?> type; // null for a literal
    private final List<ArgumentBuilder<S>> children = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    private ToIntFunction<CommandContext<S>> command;
    private SuggestionProvider<S> suggestions;

    public ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public ArgumentBuilder<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        children.add(child);
        return this;
    }

    public ArgumentBuilder<S> executes(ToIntFunction<CommandContext<S>> command) {
        this.command = command;
        return this;
    }

    public ArgumentBuilder<S> suggests(SuggestionProvider<S> suggestions) {
        this.suggestions = suggestions;
        return this;
    }

    public ToIntFunction<CommandContext<S>> command() {
        return command;
    }

    /** The child visible to the source that takes this word (its value put in arguments), or null. */
    public ArgumentBuilder<S> child(String word, S source, Map<String, Object> arguments) {
        for (ArgumentBuilder<S> child : children) {
            if (!child.requirement.test(source)) continue;
            if (child.type == null) {
                if (child.name.equals(word)) return child;
                continue;
            }
            try {
                arguments.put(child.name, child.type.parse(word));
                return child;
            } catch (CommandSyntaxException notThisOne) {
                // the next child may take the word
            }
        }
        return null;
    }

    /** What the children visible to the source offer for a partly typed word. */
    public List<String> completions(String remaining, CommandContext<S> context) {
        List<String> result = new ArrayList<>();
        for (ArgumentBuilder<S> child : children) {
            if (!child.requirement.test(context.getSource())) continue;
            if (child.type == null && child.name.startsWith(remaining)) result.add(child.name);
            if (child.suggestions != null) result.addAll(child.suggestions.suggest(context, remaining));
        }
        return result;
    }
}
