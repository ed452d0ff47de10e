// Stand-in for Minecraft's ChatFormatting: the text colours.
package net.minecraft;

/**
 * Only eight of the game's colours, and none of its styles.
 */
public enum ChatFormatting {
    GREEN(0x55FF55), AQUA(0x55FFFF), RED(0xFF5555), LIGHT_PURPLE(0xFF55FF), YELLOW(0xFFFF55), WHITE(0xFFFFFF),
    GOLD(0xFFAA00), GRAY(0xAAAAAA);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }
}
