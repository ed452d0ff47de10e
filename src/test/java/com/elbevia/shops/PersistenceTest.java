/*
 * Round-trip tests: an Offer through save and load, a shop through its saved data, and a ShopView
 * through its network codec must each come back equal. The last test works the ItemLists
 * arithmetic that trades are simulated with, by hand on small lists. Offers are compared field by
 * field, including every barter slot, and stacks with ItemStack.matches, so count and components
 * must match too. The registry lookup from the shared game's overworld serves every save and load.
 */
package com.elbevia.shops;

import static com.elbevia.shops.TestGame.GAME;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbevia.shops.shop.ItemLists;
import com.elbevia.shops.shop.Offer;
import com.elbevia.shops.shop.ShopBlockEntity;
import com.elbevia.shops.shop.ShopView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** What is saved or sent comes back the same, and the item arithmetic trades are simulated with. */
class PersistenceTest {
    /**
     * Saving and loading item stacks needs this registry lookup.
     */
    private static final HolderLookup.Provider REG = GAME.server.overworld().registryAccess();

    @BeforeEach
    @AfterEach
    void reset() {
        TestGame.reset();
    }

    /** A barter offer priced only in slot 2, and a money offer. */
    private static List<Offer> offers() {
        Offer barter = new Offer();
        barter.setResult(new ItemStack(Items.APPLE, 2));
        barter.setBarter(2, new ItemStack(Items.EMERALD, 3));
        return List.of(barter, TestGame.money(Items.DIAMOND, 1, 250));
    }

    /**
     * ItemStack.matches compares item, count and components, so a stack that changes size fails.
     */
    private static void assertSameStacks(List<ItemStack> expected, List<ItemStack> actual) {
        assertEquals(expected.size(), actual.size());
        for (int i = 0; i < expected.size(); i++) {
            assertTrue(ItemStack.matches(expected.get(i), actual.get(i)), "slot " + i + ": " + actual.get(i));
        }
    }

    private static void assertSameOffer(Offer expected, Offer actual) {
        assertSameStacks(List.of(expected.result()), List.of(actual.result()));
        assertEquals(expected.priceType(), actual.priceType());
        assertEquals(expected.money(), actual.money());
        // Every barter slot up to MAX_BARTER is checked, empty ones included.
        for (int i = 0; i < Offer.MAX_BARTER; i++) {
            assertSameStacks(List.of(expected.barter(i)), List.of(actual.barter(i)));
        }
    }

    @Test
    void offersSaveAndLoad() {
        for (Offer offer : offers()) {
            assertSameOffer(offer, Offer.load(offer.save(REG), REG));
        }
    }

    @Test
    void shopSavesAndLoadsItsContents() {
        ServerPlayer owner = TestGame.as("PersistenceTest_owner", false);
        ShopBlockEntity shop = TestGame.placeShop(new BlockPos(1200, 64, 0), false);
        shop.offers().addAll(offers());
        shop.stock().setItem(5, new ItemStack(Items.DIAMOND, 7));
        shop.incomeItems().setItem(3, new ItemStack(Items.EMERALD, 9));
        shop.setIncomeMoney(1234);

        // A new entity at the same position and state is filled only from the saved data.
        ShopBlockEntity loaded = new ShopBlockEntity(shop.getBlockPos(), shop.getBlockState());
        loaded.loadCustomOnly(shop.saveCustomOnly(REG), REG);
        // Both the owner check and the stored owner name come back.
        assertTrue(loaded.isOwner(owner));
        assertEquals("PersistenceTest_owner", loaded.ownerName());
        assertEquals(2, loaded.offers().size());
        for (int i = 0; i < 2; i++) {
            assertSameOffer(shop.offers().get(i), loaded.offers().get(i));
        }
        // Whole containers are compared, so the empty slots around stock slot 5 and income slot 3
        // must stay empty.
        assertSameStacks(shop.stock().getItems(), loaded.stock().getItems());
        assertSameStacks(shop.incomeItems().getItems(), loaded.incomeItems().getItems());
        assertEquals(1234, loaded.incomeMoney());
    }

    @Test
    void shopViewCrossesTheNetwork() {
        List<Offer> offers = offers();
        // A non-ASCII owner name and negative numbers are sent as well as plain ones.
        ShopView view = new ShopView(true, "Zoë", true,
                List.of(new ShopView.Entry(1, offers.get(0), 3, 2), new ShopView.Entry(4, offers.get(1), -1, -1)),
                77L, -1L, 64, false);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        ShopView.STREAM_CODEC.encode(buf, view);
        ShopView back = ShopView.STREAM_CODEC.decode(buf);

        assertEquals(List.of(true, "Zoë", true, 77L, -1L, 64, false), List.of(back.admin(), back.ownerName(),
                back.moneyAvailable(), back.incomeMoney(), back.balance(), back.maxQuantity(), back.matchComponents()));
        assertEquals(2, back.offers().size());
        for (int i = 0; i < 2; i++) {
            ShopView.Entry sent = view.offers().get(i);
            ShopView.Entry got = back.offers().get(i);
            assertEquals(List.of(sent.index(), sent.available(), sent.maxByIncome()),
                    List.of(got.index(), got.available(), got.maxByIncome()));
            assertSameOffer(sent.offer(), got.offer());
        }
        // No bytes left over: encoding and decoding read and write the same fields.
        assertEquals(0, buf.readableBytes());
    }

    @Test
    void itemListsInsertAndTake() {
        List<ItemStack> pearls = new ArrayList<>(Arrays.asList(
                new ItemStack(Items.ENDER_PEARL, 16), ItemStack.EMPTY, new ItemStack(Items.ENDER_PEARL, 10)));
        // Ender pearls stack to 16. Of 12, 6 fill the stack of 10 and the other 6 go to the empty
        // slot: 16, 6, 16.
        assertTrue(ItemLists.insertAll(pearls, List.of(new ItemStack(Items.ENDER_PEARL, 12))));
        assertEquals(List.of(16, 6, 16), pearls.stream().map(ItemStack::getCount).toList());
        // Of 20, 10 fill slot 1 and 10 are left with no room, so it returns false and keeps the 10
        // that fit.
        assertFalse(ItemLists.insertAll(pearls, List.of(new ItemStack(Items.ENDER_PEARL, 20))));
        assertEquals(List.of(16, 16, 16), pearls.stream().map(ItemStack::getCount).toList());

        List<ItemStack> items = new ArrayList<>(Arrays.asList(new ItemStack(Items.DIAMOND, 3),
                new ItemStack(Items.EMERALD, 2), new ItemStack(Items.DIAMOND, 4)));
        // Taking 5 diamonds empties the first stack of 3 and takes 2 from the stack of 4, giving
        // 0, 2, 2.
        List<ItemStack> taken = ItemLists.take(items, ItemLists.sameAs(new ItemStack(Items.DIAMOND)), 5);
        assertEquals(5, ItemLists.count(taken, s -> s.getItem() == Items.DIAMOND));
        assertEquals(List.of(0, 2, 2), items.stream().map(ItemStack::getCount).toList());
        // Only 2 diamonds remain, fewer than 3, so take returns null and changes nothing.
        assertNull(ItemLists.take(items, ItemLists.sameAs(new ItemStack(Items.DIAMOND)), 3));
        assertEquals(List.of(0, 2, 2), items.stream().map(ItemStack::getCount).toList());
    }
}
