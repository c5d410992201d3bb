// Stand-in for Minecraft's MutableComponent: text, its styles and the components appended to it.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    public final List<ChatFormatting> styles = new ArrayList<>();
    public final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text) {
        this.text = text;
    }

    /**
     * Formats pile up in a list here, unlike Minecraft, which merges them into one Style so that a
     * later colour replaces an earlier one.
     */
    public MutableComponent m_130944_(ChatFormatting... formats) {
        styles.addAll(Arrays.asList(formats));
        return this;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        return m_130944_(format);
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder result = new StringBuilder(text);
        siblings.forEach(sibling -> result.append(sibling.getString()));
        return result.toString();
    }
}
