package com.elbevia.shops;

import static org.junit.jupiter.api.Assertions.assertNull;

import com.elbevia.shops.config.ShopsConfig;
import com.elbevia.shops.economy.Economies;
import com.elbevia.shops.neoforge.SfShopsNeoForge;
import com.elbevia.shops.registry.ModContent;
import com.elbevia.shops.shop.Offer;
import com.elbevia.shops.shop.ShopBlockEntity;
import com.elbevia.shops.shop.ShopTransactions;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.FMLPaths;

/** The game, booted once for all tests the way the launcher boots it, and the steps tests share. */
public final class TestGame {
    public static final Game GAME;
    private static final Set<String> JOINED = new HashSet<>();

    static {
        System.setProperty("java.awt.headless", "true");
        try {
            GAME = Game.boot(SfShopsNeoForge.class.getName(), Path.of("target/test-game"));
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private TestGame() {}

    public static Path configFile() {
        return FMLPaths.CONFIGDIR.get().resolve("sf_shops.json");
    }

    /** Default settings, no economy chosen yet and no cooldowns, as on a fresh server. */
    public static void reset() {
        try {
            Files.deleteIfExists(configFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ShopsConfig.load();
        Economies.reset();
        ShopTransactions.clearCooldowns();
        Screen.setShiftDown(false);
    }

    /** Acts as the named player, who joins first if new. */
    public static ServerPlayer as(String name, boolean op) {
        if (JOINED.add(name)) {
            GAME.join(name, op);
        } else {
            GAME.as(name);
        }
        return GAME.player();
    }

    /** The acting player places a shop of that kind at pos, becoming its owner. */
    public static ShopBlockEntity placeShop(BlockPos pos, boolean admin) {
        return placeShop(pos, new ItemStack(admin ? ModContent.ADMIN_SHOP_ITEM.get() : ModContent.PLAYER_SHOP_ITEM.get()));
    }

    public static ShopBlockEntity placeShop(BlockPos pos, ItemStack shopItem) {
        GAME.player().getInventory().items.set(8, shopItem);
        GAME.select(8);
        assertNull(GAME.place(pos));
        return (ShopBlockEntity) GAME.server.overworld().getBlockEntity(pos);
    }

    /** count of result for priceCount of price. */
    public static Offer barter(Item result, int count, Item price, int priceCount) {
        Offer offer = new Offer();
        offer.setResult(new ItemStack(result, count));
        offer.setBarter(0, new ItemStack(price, priceCount));
        return offer;
    }

    /** How many of the item the player holds. */
    public static int count(Player player, Item item) {
        return player.getInventory().items.stream().filter(stack -> stack.getItem() == item).mapToInt(ItemStack::getCount).sum();
    }

    public static Offer money(Item result, int count, long price) {
        Offer offer = new Offer();
        offer.setResult(new ItemStack(result, count));
        offer.setPriceType(Offer.PriceType.MONEY);
        offer.setMoney(price);
        return offer;
    }
}
