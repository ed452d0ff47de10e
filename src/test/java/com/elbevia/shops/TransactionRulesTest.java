/*
 * Calls ShopTransactions.buy directly on shops placed in the test game, each shop at its own x
 * position. It checks what a successful barter moves and each refusal by its translated message.
 * `state` captures the buyer's inventory, the stock and the income as one string, so a failed
 * purchase can be shown to change nothing. `setUp` and `tearDown` both reset the game, so config
 * changes made inside a test do not reach the next test.
 */
package com.elbevia.shops;

import static com.elbevia.shops.TestGame.GAME;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbevia.shops.config.ShopsConfig;
import com.elbevia.shops.shop.ShopBlockEntity;
import com.elbevia.shops.shop.ShopTransactions;
import com.elbevia.shops.shop.ShopTransactions.Result;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Barter purchases through ShopTransactions.buy: 2 apples for 3 emeralds. */
class TransactionRulesTest {
    private static final String OWNER = "TransactionRulesTest_owner";

    private ServerPlayer buyer;

    @BeforeEach
    void setUp() {
        TestGame.reset();
        // A zero cooldown lets one test make several purchases in a row; only the cooldown test
        // raises it.
        ShopsConfig.get().purchaseCooldownTicks = 0;
        buyer = TestGame.as("TransactionRulesTest_buyer", false);
        // The same buyer is reused across tests, so the inventory is emptied before the 64
        // emeralds are given.
        Collections.fill(buyer.getInventory().items, ItemStack.EMPTY);
        buyer.getInventory().items.set(0, new ItemStack(Items.EMERALD, 64));
    }

    @AfterEach
    void tearDown() {
        TestGame.reset();
    }

    /** A shop at x (owned by OWNER, or an operator's admin shop) with the offer and apples in stock. */
    private static ShopBlockEntity shop(int x, boolean admin, int apples) {
        // Admin shops need an operator to place them; after this call the placing player is the
        // acting one.
        TestGame.as(admin ? "TransactionRulesTest_op" : OWNER, admin);
        ShopBlockEntity shop = TestGame.placeShop(new BlockPos(x, 64, 0), admin);
        shop.offers().add(TestGame.barter(Items.APPLE, 2, Items.EMERALD, 3));
        if (apples > 0) {
            shop.stock().setItem(0, new ItemStack(Items.APPLE, apples));
        }
        return shop;
    }

    private static int count(List<ItemStack> items, Item item) {
        return items.stream().filter(s -> s.getItem() == item).mapToInt(ItemStack::getCount).sum();
    }

    /** Everything a purchase could move. */
    private String state(ShopBlockEntity shop) {
        // Compares the lists' string forms, which include each stack's item and count.
        return buyer.getInventory().items + " " + shop.stock().getItems() + " " + shop.incomeItems().getItems();
    }

    private static String msg(String key, Object... args) {
        // Builds the expected text from the same translation key and arguments, so the check does
        // not depend on the language file's wording.
        return Component.translatable("sf_shops.msg." + key, args).getString();
    }

    private static void assertFails(String expected, Result result) {
        assertFalse(result.success());
        assertEquals(expected, result.message().getString());
    }

    @Test
    void barterMovesPaymentToIncomeAndStockToBuyer() {
        ShopBlockEntity shop = shop(1100, false, 10);
        // Buying 2 offers gives 4 apples for 6 emeralds: 64 - 6 = 58 emeralds, 10 - 4 = 6 apples
        // in stock, and 6 emeralds in income.
        assertTrue(ShopTransactions.buy(buyer, shop, 0, 2).success());
        List<ItemStack> mine = buyer.getInventory().items;
        assertEquals(58, count(mine, Items.EMERALD));
        assertEquals(4, count(mine, Items.APPLE));
        assertEquals(6, count(shop.stock().getItems(), Items.APPLE));
        assertEquals(6, count(shop.incomeItems().getItems(), Items.EMERALD));
    }

    @Test
    void ownerAndBadQuantitiesAreRefused() {
        ShopBlockEntity shop = shop(1101, false, 10);
        // GAME.player() is still OWNER here, because shop() acted as the owner last.
        assertFails(msg("own_shop"), ShopTransactions.buy(GAME.player(), shop, 0, 1));
        int max = ShopsConfig.get().maxPurchaseQuantity;
        assertFails(msg("bad_quantity", max), ShopTransactions.buy(buyer, shop, 0, 0));
        assertFails(msg("bad_quantity", max), ShopTransactions.buy(buyer, shop, 0, max + 1));
    }

    @Test
    void stockLimitsThePurchase() {
        ShopBlockEntity shop = shop(1102, false, 0);
        assertFails(msg("out_of_stock"), ShopTransactions.buy(buyer, shop, 0, 1));
        shop.stock().setItem(0, new ItemStack(Items.APPLE, 5));
        // 5 apples cover only 2 purchases of 2 apples each, so asking for 3 is refused and the
        // message names 2.
        assertFails(msg("not_enough_stock", 2), ShopTransactions.buy(buyer, shop, 0, 3));
    }

    @Test
    void failedPurchaseMovesNothing() {
        ShopBlockEntity shop = shop(1103, false, 10);
        List<ItemStack> mine = buyer.getInventory().items;

        mine.set(0, new ItemStack(Items.EMERALD, 5));
        String before = state(shop);
        // Two purchases cost 6 emeralds and only 5 are held.
        assertFails(msg("not_enough_items", 6, new ItemStack(Items.EMERALD).getHoverName()),
                ShopTransactions.buy(buyer, shop, 0, 2));
        assertEquals(before, state(shop));

        mine.set(0, new ItemStack(Items.EMERALD, 64));
        for (int i = 1; i < mine.size(); i++) {
            mine.set(i, new ItemStack(Items.DIAMOND_SWORD));
        }
        before = state(shop);
        // Paying 3 of the 64 emeralds leaves 61 in slot 0, and every other slot holds a sword, so
        // the apples have no room.
        assertFails(msg("inventory_full"), ShopTransactions.buy(buyer, shop, 0, 1));
        assertEquals(before, state(shop));
        // Paying with the whole stack frees its slot for the result.
        mine.set(0, new ItemStack(Items.EMERALD, 3));
        // With exactly 3 emeralds the payment empties slot 0, and the apples go there.
        assertTrue(ShopTransactions.buy(buyer, shop, 0, 1).success());
        assertEquals(2, count(mine, Items.APPLE));

        Collections.fill(mine, ItemStack.EMPTY);
        mine.set(0, new ItemStack(Items.EMERALD, 64));
        for (int i = 0; i < shop.incomeItems().getContainerSize(); i++) {
            shop.incomeItems().setItem(i, new ItemStack(Items.DIAMOND_SWORD));
        }
        before = state(shop);
        // Every income slot holds a sword, so the 3 emeralds cannot be stored and the purchase is
        // refused.
        assertFails(msg("income_full"), ShopTransactions.buy(buyer, shop, 0, 1));
        assertEquals(before, state(shop));
    }

    @Test
    void cooldownRejectsSilentlyUntilItEnds() {
        ShopsConfig.get().purchaseCooldownTicks = 5;
        ShopBlockEntity shop = shop(1104, false, 10);
        assertTrue(ShopTransactions.buy(buyer, shop, 0, 1).success());
        GAME.tick(4);
        // After 4 of the 5 cooldown ticks the buy is refused with an empty message, and the buyer
        // still has only the first 2 apples.
        assertFails("", ShopTransactions.buy(buyer, shop, 0, 1));
        assertEquals(2, count(buyer.getInventory().items, Items.APPLE));
        GAME.tick(1);
        assertTrue(ShopTransactions.buy(buyer, shop, 0, 1).success());
    }

    @Test
    void adminShopSellsWithoutStockAndKeepsNoIncome() {
        ShopBlockEntity shop = shop(1105, true, 0);
        // An admin shop with no stock still sells, takes the 6 emeralds from the buyer and keeps
        // none of them as income.
        assertTrue(ShopTransactions.buy(buyer, shop, 0, 2).success());
        assertEquals(4, count(buyer.getInventory().items, Items.APPLE));
        assertEquals(58, count(buyer.getInventory().items, Items.EMERALD));
        assertTrue(shop.incomeItems().isEmpty());
    }

    @Test
    void onlineOwnerIsToldWhenAPurchaseEmptiesTheStock() {
        ShopBlockEntity shop = shop(1106, false, 4);
        List<Component> chat = GAME.client().chat;
        chat.clear();
        // The expected notice names the apple and the shop's position (1106, 64, 0).
        String soldOut = Component.translatable("sf_shops.msg.owner_out_of_stock",
                new ItemStack(Items.APPLE).getHoverName(), 1106, 64, 0).getString();

        // 4 apples last for two purchases; the first leaves 2, so no notice is sent yet.
        assertTrue(ShopTransactions.buy(buyer, shop, 0, 1).success());
        assertTrue(chat.isEmpty());
        assertTrue(ShopTransactions.buy(buyer, shop, 0, 1).success());
        assertEquals(List.of(soldOut), chat.stream().map(Component::getString).toList());

        ShopsConfig.get().notifyOwnerOutOfStock = false;
        shop.stock().setItem(0, new ItemStack(Items.APPLE, 2));
        // With notifications off, emptying the restocked 2 apples adds nothing to the chat.
        assertTrue(ShopTransactions.buy(buyer, shop, 0, 1).success());
        assertEquals(1, chat.size());
    }

    @Test
    void barterMatchComponentsDecidesWhetherNamedItemsPay() {
        ShopBlockEntity shop = shop(1107, false, 10);
        ItemStack named = new ItemStack(Items.EMERALD, 64);
        named.set(DataComponents.CUSTOM_NAME, Component.literal("x"));
        buyer.getInventory().items.set(0, named);

        // The offer's emeralds carry no name, so while component matching is on, the named
        // emeralds do not count as payment.
        assertFalse(ShopTransactions.buy(buyer, shop, 0, 1).success());
        ShopsConfig.get().barterMatchComponents = false;
        assertTrue(ShopTransactions.buy(buyer, shop, 0, 1).success());
    }
}
