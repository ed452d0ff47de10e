/*
 * Drives the shop mod's screens through a booted test game by clicking at fixed GUI coordinates,
 * then checks the shop block entity, player inventories and open menus for the effects. The click,
 * shift-click and slot-position helpers turn screen positions into `GAME.click` calls.
 * `TestGame.reset` runs before each test, so config, economy and cooldowns start fresh. Switching
 * players with `as` also switches which client `GAME.client()` returns, which is why one test
 * keeps the watcher's client in a local.
 */
package com.elbevia.shops;

import static com.elbevia.shops.TestGame.GAME;
import static com.elbevia.shops.TestGame.as;
import static com.elbevia.shops.TestGame.barter;
import static com.elbevia.shops.TestGame.count;
import static com.elbevia.shops.TestGame.placeShop;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbevia.shops.client.IncomeScreen;
import com.elbevia.shops.client.ManageScreen;
import com.elbevia.shops.client.ShopScreen;
import com.elbevia.shops.config.ShopsConfig;
import com.elbevia.shops.economy.Economies;
import com.elbevia.shops.menu.ManageMenu;
import com.elbevia.shops.menu.ShopMenu;
import com.elbevia.shops.shop.ItemLists;
import com.elbevia.shops.shop.Offer;
import com.elbevia.shops.shop.ShopBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The shop, purchase, manage and income screens, clicked as a player clicks them (480×270 GUI). */
class ShopScreensTest {
    // Manage and income screens (panel at 62, 16).
    private static final int[] ADD = {210, 48}, DELETE = {228, 48}, PREV = {80, 48}, NEXT = {98, 48};
    /**
     * MONEY and BARTER pick the offer's price type, PRICE_BOX focuses the money text field, and
     * SET sends its value.
     */
    private static final int[] MONEY = {150, 97}, BARTER = {208, 97}, PRICE_BOX = {130, 115}, SET = {216, 116};
    private static final int[] RESULT = {82, 78}, BARTER_1 = {140, 137}, FIRST_STOCK = {254, 70};
    private static final int[] INCOME = {300, 186}, BACK = {380, 28}, WITHDRAW = {154, 105};
    // Shop screen (panel at 100, 24) and its purchase dialog (at 115, 32).
    private static final int[] MINUS = {135, 114}, PLUS = {227, 114}, MAX = {297, 114}, CANCEL = {155, 221}, CONFIRM = {274, 221};

    @BeforeEach
    void setUp() {
        TestGame.reset();
    }

    private static void click(int[] at) {
        // The boolean selects a right click when true; rightClick passes true.
        GAME.click(at[0], at[1], false);
    }

    private static void rightClick(int[] at) {
        GAME.click(at[0], at[1], true);
    }

    private static int[] hotbar(int slot) {
        // Slots sit 18 pixels apart on one row, so slot 0 is at (82, 238) and slot 1 at (100,
        // 238).
        return new int[] {82 + 18 * slot, 238};
    }

    private static int[] buy(int row) {
        // Rows are 26 pixels apart, so row 5's Buy button is at (336, 204).
        return new int[] {336, 74 + 26 * row};
    }

    private static void shiftClick(int[] at) {
        Screen.setShiftDown(true);
        click(at);
        // Shift is released again so that later plain clicks are not read as shift-clicks.
        Screen.setShiftDown(false);
    }

    private static boolean holds(ItemStack stack, Item item, int count) {
        // Only the item and the count are compared; components on the stack are ignored.
        return stack.getItem() == item && stack.getCount() == count;
    }

    @Test
    void ownerSetsUpAnOfferWithCarriedStacksAndStock() {
        ServerPlayer owner = as("ScrOwner", false);
        BlockPos pos = new BlockPos(100, 64, 0);
        ShopBlockEntity shop = placeShop(pos, false);
        owner.getInventory().items.set(0, new ItemStack(Items.DIAMOND, 64));
        owner.getInventory().items.set(1, new ItemStack(Items.EMERALD, 64));
        GAME.use(pos);
        assertInstanceOf(ManageScreen.class, GAME.client().screen);

        // Carrying the diamonds and right-clicking the result template puts one diamond there, and
        // clicking the slot again drops the carried stack back. The owner keeps all 64 emeralds
        // after two right clicks on the first barter slot, so templates copy what is carried
        // rather than use it up.
        click(ADD);
        click(hotbar(0));
        rightClick(RESULT);
        click(hotbar(0));
        click(hotbar(1));
        rightClick(BARTER_1);
        rightClick(BARTER_1);
        click(hotbar(1));
        click(BARTER);
        // Shift-clicking the inventory stack moves all 64 diamonds into stock, and with one
        // diamond per purchase the view reports 64 available.
        shiftClick(hotbar(0));

        Offer offer = shop.offers().get(0);
        assertTrue(holds(offer.result(), Items.DIAMOND, 1), offer.result().toString());
        assertTrue(holds(offer.barter(0), Items.EMERALD, 2), offer.barter(0).toString());
        assertEquals(Offer.PriceType.BARTER, offer.priceType());
        assertTrue(offer.isComplete());
        assertEquals(64, ItemLists.count(shop.stock().getItems(), ItemLists.sameAs(new ItemStack(Items.DIAMOND))));
        assertEquals(64, count(owner, Items.EMERALD));
        assertEquals(64, ((ManageMenu) GAME.client().player.containerMenu).view().offers().get(0).available());

        // Shift-clicking the stock takes it back; shift-clicking a template clears it.
        shiftClick(FIRST_STOCK);
        shiftClick(BARTER_1);
        assertEquals(64, count(owner, Items.DIAMOND));
        assertTrue(shop.stock().isEmpty());
        assertTrue(offer.barter(0).isEmpty());

        // A money price, typed and sent with Enter, then with Set.
        click(MONEY);
        click(PRICE_BOX);
        // 257 is the Enter key code and 256 is Escape, as the tests below use them.
        GAME.type("25");
        GAME.key(257);
        assertEquals(25, offer.money());
        // The box now reads 250x and Set stores 250, so the trailing x is not counted.
        GAME.type("0x");
        click(SET);
        assertEquals(250, offer.money());
        assertEquals(Offer.PriceType.MONEY, offer.priceType());
    }

    @Test
    void ownerAddsBrowsesAndDeletesOffersWithinTheLimit() {
        // With a limit of 2, the third ADD adds nothing and the selection stays on the newest
        // offer, index 1. After PREV and NEXT, DELETE removes index 1 and the selection falls back
        // to 0.
        ShopsConfig.get().maxOffers = 2;
        ShopsConfig.get().economy = "none";
        // The economy choice is reset after the setting changes, so "none" is what the next screen
        // sees.
        Economies.reset();
        as("ScrOwner", false);
        BlockPos pos = new BlockPos(101, 64, 0);
        ShopBlockEntity shop = placeShop(pos, false);
        GAME.use(pos);
        ManageMenu menu = (ManageMenu) GAME.client().player.containerMenu;

        click(ADD);
        click(ADD);
        click(ADD);
        assertEquals(2, shop.offers().size());
        assertEquals(1, menu.selectedIndex());
        click(PREV);
        assertEquals(0, menu.selectedIndex());
        click(NEXT);
        click(DELETE);
        assertEquals(1, shop.offers().size());
        assertEquals(0, menu.selectedIndex());

        // Without an economy offers are barter and stay so.
        click(MONEY);
        assertEquals(Offer.PriceType.BARTER, shop.offers().get(0).priceType());
    }

    @Test
    void operatorManagesAnAdminShopBySneakingAndCopiesStacksIntoTheResult() {
        ServerPlayer op = as("ScrAdmin", true);
        BlockPos pos = new BlockPos(102, 64, 0);
        ShopBlockEntity shop = placeShop(pos, true);
        op.getInventory().items.set(0, new ItemStack(Items.APPLE, 5));
        GAME.use(pos);
        // Even an operator gets the customer screen from a plain use of an admin shop; only a use
        // while sneaking opens management.
        assertInstanceOf(ShopScreen.class, GAME.client().screen);
        GAME.sneak(true);
        GAME.use(pos);
        GAME.sneak(false);
        assertInstanceOf(ManageScreen.class, GAME.client().screen);

        click(ADD);
        // (82, 238) is hotbar slot 0. The apples are copied into the result and all 5 stay in the
        // inventory.
        shiftClick(new int[] {82, 180 + 58});
        assertTrue(holds(shop.offers().get(0).result(), Items.APPLE, 5));
        assertEquals(5, count(op, Items.APPLE));
    }

    /** A player shop at pos selling one diamond for one emerald, with 64 diamonds in stock. */
    private static ShopBlockEntity diamondShop(String owner, BlockPos pos) {
        as(owner, false);
        ShopBlockEntity shop = placeShop(pos, false);
        shop.offers().add(barter(Items.DIAMOND, 1, Items.EMERALD, 1));
        shop.stock().setItem(0, new ItemStack(Items.DIAMOND, 64));
        return shop;
    }

    @Test
    void customerBuysThroughTheDialogAndEveryViewerSeesTheStockShrink() {
        BlockPos pos = new BlockPos(110, 64, 0);
        ShopBlockEntity shop = diamondShop("ScrSeller", pos);
        as("ScrWatcher", false);
        GAME.use(pos);
        Minecraft watcher = GAME.client();
        ServerPlayer buyer = as("ScrBuyer", false);
        buyer.getInventory().items.set(0, new ItemStack(Items.EMERALD, 10));
        GAME.tick(1);
        GAME.use(pos);
        assertInstanceOf(ShopScreen.class, GAME.client().screen);

        // +, shift-+ (up to the 10 the emeralds pay for), -, then Escape closes only the dialog.
        click(buy(0));
        click(PLUS);
        Screen.setShiftDown(true);
        click(PLUS);
        Screen.setShiftDown(false);
        click(MINUS);
        GAME.key(256);
        assertInstanceOf(ShopScreen.class, GAME.client().screen);
        click(buy(0));
        click(MAX);
        click(CANCEL);
        assertEquals(0, count(buyer, Items.DIAMOND));

        click(buy(0));
        // Two + clicks from 1 buy 3 diamonds for 3 emeralds.
        click(PLUS);
        click(PLUS);
        click(CONFIRM);
        assertEquals(3, count(buyer, Items.DIAMOND));
        // Waits out the purchase cooldown before the next buy.
        GAME.tick(5);
        click(buy(0));
        // MAX is now 7, the number of emeralds left, which brings the buyer to 10 diamonds and the
        // income to 10 emeralds. The watcher's still-open menu shows 64 - 10 = 54.
        click(MAX);
        click(CONFIRM);
        assertEquals(10, count(buyer, Items.DIAMOND));
        assertEquals(0, count(buyer, Items.EMERALD));
        assertEquals(10, ItemLists.count(shop.incomeItems().getItems(), stack -> true));
        assertEquals(54, ((ShopMenu) watcher.player.containerMenu).view().offers().get(0).available());

        // Out of stock: the row's Buy is disabled, so Escape closes the screen, no dialog being open.
        shop.stock().clearContent();
        // Using the shop again reopens the screen with the empty stock.
        GAME.use(pos);
        click(buy(0));
        GAME.key(256);
        assertNull(GAME.client().screen);
    }

    @Test
    void theListScrollsPastSixRows() {
        BlockPos pos = new BlockPos(111, 64, 0);
        as("ScrSeller", false);
        ShopBlockEntity shop = placeShop(pos, false);
        for (int i = 1; i <= 8; i++) {
            // Offer i gives i apples for one emerald, so each row can be told apart by the apples
            // it yields.
            shop.offers().add(barter(Items.APPLE, i, Items.EMERALD, 1));
        }
        shop.stock().setItem(0, new ItemStack(Items.APPLE, 64));
        ServerPlayer buyer = as("ScrScroller", false);
        buyer.getInventory().items.set(0, new ItemStack(Items.EMERALD, 10));
        GAME.tick(1);
        GAME.use(pos);

        // One scroll moves the list down a row, so row 0 is now the 2-apple offer.
        GAME.scroll(240, 120, -1);
        click(buy(0));
        click(CONFIRM);
        assertEquals(2, count(buyer, Items.APPLE));
        GAME.tick(5);
        // With 8 offers and 6 visible rows the list can scroll only 2 rows, so five more scrolls
        // stop there. Row 5 is then the 8-apple offer, and 2 + 8 = 10.
        for (int i = 0; i < 5; i++) {
            GAME.scroll(240, 120, -1);
        }
        click(buy(5));
        click(CONFIRM);
        assertEquals(10, count(buyer, Items.APPLE));
    }

    @Test
    void ownerTakesTheIncomeAndGoesBackToManaging() {
        BlockPos pos = new BlockPos(112, 64, 0);
        ShopBlockEntity shop = diamondShop("ScrEarner", pos);
        // diamondShop left the owner as the acting player.
        ServerPlayer owner = GAME.player();
        shop.incomeItems().setItem(0, new ItemStack(Items.EMERALD, 5));
        shop.setIncomeMoney(40);
        long balance = Economies.get(GAME.server).balance(owner);
        GAME.use(pos);
        click(INCOME);
        assertInstanceOf(IncomeScreen.class, GAME.client().screen);

        // On the income screen the first income slot is at FIRST_STOCK's position, so
        // shift-clicking there returns the 5 emeralds.
        shiftClick(FIRST_STOCK);
        assertEquals(5, count(owner, Items.EMERALD));
        click(WITHDRAW);
        assertEquals(balance + 40, Economies.get(GAME.server).balance(owner));
        assertEquals(0, shop.incomeMoney());
        click(BACK);
        assertInstanceOf(ManageScreen.class, GAME.client().screen);
    }
}
