// Stand-in for Brigadier's BoolArgumentType: true or false, nothing else.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class BoolArgumentType {
    /**
     * No completions here; Brigadier's bool type suggests true and false.
     */
    public static ArgumentType<Boolean> bool() {
        return word -> switch (word) {
            case "true" -> true;
            case "false" -> false;
            default -> throw new CommandSyntaxException("Invalid boolean '" + word + "'");
        };
    }

    public static boolean getBool(CommandContext<?> context, String name) {
        return context.getArgument(name, Boolean.class);
    }
}
