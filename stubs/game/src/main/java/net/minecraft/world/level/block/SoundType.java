// Stand-in for Minecraft's SoundType: the sounds a block makes (the stand-in plays none).
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType METAL = new SoundType("metal");
    public final String name;

    private SoundType(String name) {
        this.name = name;
    }
}
