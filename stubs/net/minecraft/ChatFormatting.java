// Stand-in for Minecraft's ChatFormatting: the colours and styles the messages use.
package net.minecraft;

public enum ChatFormatting {
    GOLD, BOLD, RED, GREEN
}
