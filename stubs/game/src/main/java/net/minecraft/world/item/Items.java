// Stand-in for Minecraft's Items: air and a few vanilla items of the stand-in's own.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only these six items exist in this stub; the game registers every vanilla item.
 */
public final class Items {
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item DIAMOND = register("diamond", new Item.Properties());
    public static final Item EMERALD = register("emerald", new Item.Properties());
    public static final Item APPLE = register("apple", new Item.Properties());
    public static final Item ENDER_PEARL = register("ender_pearl", new Item.Properties().stacksTo(16));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new Item.Properties().stacksTo(1));

    private Items() {
    }

    private static Item register(String name, Item.Properties properties) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), new Item(properties));
    }

    /** Loading this class registers the items. */
    public static void bootstrap() {
    }
}
