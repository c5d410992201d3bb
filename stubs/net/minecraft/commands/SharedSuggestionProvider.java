// Stand-in for Minecraft's SharedSuggestionProvider: the names that start with what was typed.
package net.minecraft.commands;

import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

public interface SharedSuggestionProvider {
    static List<String> m_82981_(Stream<String> names, String remaining) {
        String typed = remaining.toLowerCase(Locale.ROOT);
        return names.filter(name -> name.toLowerCase(Locale.ROOT).startsWith(typed)).toList();
    }
}
