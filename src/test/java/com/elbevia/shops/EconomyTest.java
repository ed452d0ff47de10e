/*
 * Tests for money offers under each supported economy, and for how Economies picks a provider,
 * caches it and forgets it. Each test builds a player shop selling apples through appleShop, then
 * buys through ShopTransactions.buy as a separate player. Balances are read through the chosen
 * EconomyProvider and the shop's income. The game is reset before and after each test, and
 * useEconomy resets the Economies cache so the next get chooses again.
 */
package com.elbevia.shops;

import static com.elbevia.shops.TestGame.GAME;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbevia.shops.config.ShopsConfig;
import com.elbevia.shops.economy.Economies;
import com.elbevia.shops.economy.EconomyProvider;
import com.elbevia.shops.menu.IncomeMenu;
import com.elbevia.shops.menu.ShopMenus;
import com.elbevia.shops.shop.ShopBlockEntity;
import com.elbevia.shops.shop.ShopTransactions;
import com.elbevia.shops.shop.ShopTransactions.Result;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Money offers through each economy, and how the economy is chosen and forgotten. */
class EconomyTest {

    @BeforeEach
    @AfterEach
    void reset() {
        TestGame.reset();
    }

    /** A player shop at x owned by "EconomyTest_owner", selling apples (10 in stock) for price each. */
    private static ShopBlockEntity appleShop(int x, long price) {
        TestGame.as("EconomyTest_owner", false);
        ShopBlockEntity shop = TestGame.placeShop(new BlockPos(x, 64, 0), false);
        shop.offers().add(TestGame.money(Items.APPLE, 1, price));
        shop.stock().setItem(0, new ItemStack(Items.APPLE, 10));
        return shop;
    }

    private static void useEconomy(String id) {
        ShopsConfig.get().economy = id;
        // Without this reset, Economies.get keeps returning the provider it chose before.
        Economies.reset();
    }

    /**
     * Builds the expected text of a sf_shops.msg key, with its arguments, for comparing with a
     * result message.
     */
    private static String msg(String key, Object... args) {
        return Component.translatable("sf_shops.msg." + key, args).getString();
    }

    @ParameterizedTest
    @CsvSource({"cobbledollars, 1001", "common_economy_api, 1002", "numismatic, 1003", "vault, 1004"})
    void buyerPaysIntoTheShopAndOwnerWithdraws(String id, int x) {
        useEconomy(id);
        ShopBlockEntity shop = appleShop(x, 30);
        ServerPlayer owner = GAME.player();
        ServerPlayer buyer = TestGame.as("EconomyTest_buyer_" + id, false);
        EconomyProvider economy = Economies.get(GAME.server);
        assertEquals(id, economy.id());

        long buyerBefore = economy.balance(buyer);
        // Buys offer 0 twice at 30 each: the buyer pays 60.
        Result result = ShopTransactions.buy(buyer, shop, 0, 2);
        assertTrue(result.success(), result.message().getString());
        assertEquals(buyerBefore - 60, economy.balance(buyer));
        // The money goes into the shop's income, not straight to the owner.
        assertEquals(60, shop.incomeMoney());

        long ownerBefore = economy.balance(owner);
        ShopMenus.openIncome(owner, shop);
        // The withdraw button moves all 60 to the owner's balance and leaves the income at 0.
        owner.containerMenu.clickMenuButton(owner, IncomeMenu.BUTTON_WITHDRAW_MONEY);
        assertEquals(ownerBefore + 60, economy.balance(owner));
        assertEquals(0, shop.incomeMoney());
    }

    @Test
    void autoPicksCobbleDollarsAndMoneyDisabledGivesNone() {
        // Under the default "auto" setting cobbledollars is picked; with money turned off, no
        // provider is returned.
        assertEquals("cobbledollars", Economies.get(GAME.server).id());
        ShopsConfig.get().moneyEnabled = false;
        assertNull(Economies.get(GAME.server));
    }

    @Test
    void withoutEconomyMoneyOffersAreHiddenAndRefused() {
        useEconomy("none");
        ShopBlockEntity shop = appleShop(1010, 30);
        // The barter offer goes in at index 1, behind the money offer at 0.
        shop.offers().add(TestGame.barter(Items.APPLE, 1, Items.EMERALD, 1));
        ServerPlayer buyer = TestGame.as("EconomyTest_poor", false);

        assertNull(Economies.get(GAME.server));
        // The money offer at index 0 is refused because no economy is available.
        Result result = ShopTransactions.buy(buyer, shop, 0, 1);
        assertFalse(result.success());
        assertEquals(msg("money_unavailable"), result.message().getString());
        // The buyer's view hides the money offer, and the barter offer keeps its index 1 from the
        // shop's list, not its place in the view.
        assertEquals(1, shop.view(buyer, false).offers().size());
        assertEquals(1, shop.view(buyer, false).offers().get(0).index());
    }

    @Test
    void unaffordablePurchaseChangesNothing() {
        // Priced at 1001, which the new buyer is expected not to afford.
        ShopBlockEntity shop = appleShop(1011, 1001);
        ServerPlayer buyer = TestGame.as("EconomyTest_short", false);
        EconomyProvider economy = Economies.get(GAME.server);
        long before = economy.balance(buyer);

        Result result = ShopTransactions.buy(buyer, shop, 0, 1);
        assertFalse(result.success());
        // The message shows the price formatted by the economy.
        assertEquals(msg("not_enough_money", economy.format(1001)), result.message().getString());
        assertEquals(before, economy.balance(buyer));
        // After the refusal the stock is still 10 and the income still 0.
        assertEquals(10, shop.stock().getItem(0).getCount());
        assertEquals(0, shop.incomeMoney());
    }

    @Test
    void serverStopForgetsEconomyAndCooldowns() {
        ShopBlockEntity shop = appleShop(1012, 1);
        ServerPlayer buyer = TestGame.as("EconomyTest_stop", false);
        assertEquals("cobbledollars", Economies.get(GAME.server).id());
        assertTrue(ShopTransactions.buy(buyer, shop, 0, 1).success());
        // A second purchase right away is refused with an empty message, the purchase cooldown.
        Result early = ShopTransactions.buy(buyer, shop, 0, 1);
        assertFalse(early.success());
        assertEquals("", early.message().getString());

        // Changing the config alone keeps the cached provider.
        ShopsConfig.get().economy = "vault";
        assertEquals("cobbledollars", Economies.get(GAME.server).id());
        // Stopping the server clears the cached provider and the cooldowns, so vault is chosen and
        // the next purchase goes through.
        GAME.stop();
        assertEquals("vault", Economies.get(GAME.server).id());
        assertTrue(ShopTransactions.buy(buyer, shop, 0, 1).success());
    }
}
