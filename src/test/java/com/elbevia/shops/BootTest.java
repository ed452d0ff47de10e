/*
 * Checks that loading the mod registers its two shop blocks and their items, the shop block
 * entity, three menus and a creative tab. It also checks that the config file is written with its
 * defaults and that the sf_shops command exists. The single test reads the game's built-in
 * registries, the tab's display items and the config file on disk.
 */
package com.elbevia.shops;

import static com.elbevia.shops.TestGame.GAME;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbevia.shops.block.AdminShopBlock;
import com.elbevia.shops.block.PlayerShopBlock;
import com.elbevia.shops.registry.ModContent;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTab;

import org.junit.jupiter.api.Test;

/** The game loads the mod: its content is registered, its config written, its command there. */
class BootTest {

    @Test
    void loadingRegistersContentConfigAndCommand() throws IOException {
        // Starts the shared game, which loads the mod and writes the config.
        TestGame.reset();
        // Ids are built with SfShops.id, so each lookup uses the mod's own namespace.
        assertInstanceOf(PlayerShopBlock.class, BuiltInRegistries.BLOCK.get(SfShops.id("player_shop")));
        assertInstanceOf(AdminShopBlock.class, BuiltInRegistries.BLOCK.get(SfShops.id("admin_shop")));
        assertSame(ModContent.PLAYER_SHOP_ITEM.get(), BuiltInRegistries.ITEM.get(SfShops.id("player_shop")));
        assertSame(ModContent.ADMIN_SHOP_ITEM.get(), BuiltInRegistries.ITEM.get(SfShops.id("admin_shop")));
        assertSame(ModContent.SHOP_BLOCK_ENTITY.get(), BuiltInRegistries.BLOCK_ENTITY_TYPE.get(SfShops.id("shop")));
        // The menu id is also passed as the failure message, so a failure names the missing menu.
        for (String menu : List.of("shop", "manage", "income")) {
            assertNotNull(BuiltInRegistries.MENU.get(SfShops.id(menu)), menu);
        }

        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(SfShops.id("main"));
        assertEquals("ElbeVia Shops", tab.getDisplayName().getString());
        // The tab lists the player shop first, then the admin shop, by displayed name.
        assertEquals(List.of("Player Shop", "Admin Shop"),
                tab.getDisplayItems().stream().map(stack -> stack.getHoverName().getString()).toList());

        // The file on disk holds the defaults: 9 offers, economy "auto", explosions blocked.
        JsonObject config = JsonParser.parseString(Files.readString(TestGame.configFile())).getAsJsonObject();
        assertEquals(9, config.get("maxOffers").getAsInt());
        assertEquals("auto", config.get("economy").getAsString());
        assertTrue(config.get("explosionProof").getAsBoolean());

        assertTrue(GAME.server.getCommands().getDispatcher().getRoots().stream()
                .anyMatch(node -> node instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals("sf_shops")));
    }
}
