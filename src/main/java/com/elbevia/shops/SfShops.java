/*
 * Holds the mod's shared identifiers and runs its one-time setup. init stores the loader-supplied
 * Platform first, then loads ShopsConfig, initializes ModContent and ShopNetwork, and registers
 * commands through that platform. platform() returns null until init has run.
 */
package com.elbevia.shops;

import com.elbevia.shops.command.ShopsCommand;
import com.elbevia.shops.config.ShopsConfig;
import com.elbevia.shops.network.ShopNetwork;
import com.elbevia.shops.platform.Platform;
import com.elbevia.shops.registry.ModContent;

import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SfShops {
    public static final String MOD_ID = "sf_shops";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    private static Platform platform;

    private SfShops() {}

    public static void init(Platform loaderPlatform) {
        platform = loaderPlatform;
        ShopsConfig.load();
        ModContent.init();
        ShopNetwork.init();
        platform.registerCommands(ShopsCommand::register);
    }

    public static Platform platform() {
        return platform;
    }

    /**
     * For example, id("shop") yields the location sf_shops:shop.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
