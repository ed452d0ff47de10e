// Stand-in for Minecraft's MapColor: a block's colour on maps.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor WOOD = new MapColor(0x8F7748);
    public static final MapColor COLOR_PURPLE = new MapColor(0x7F3FB2);
    public final int col;

    private MapColor(int col) {
        this.col = col;
    }
}
