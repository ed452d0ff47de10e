/*
 * Tests for placing, clicking, breaking and blowing up shops through the shared TestGame. Each
 * test switches the acting player with as(name, flag), where the flag marks operators. It places
 * shops at its own x coordinate, then reads the outcome from the client's screen, the block at the
 * position and the items picked up. A non-null result from breakBlock or explode is taken as a
 * refusal, and a null result as the block going.
 */
package com.elbevia.shops;

import static com.elbevia.shops.TestGame.GAME;
import static com.elbevia.shops.TestGame.as;
import static com.elbevia.shops.TestGame.barter;
import static com.elbevia.shops.TestGame.placeShop;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbevia.shops.client.ManageScreen;
import com.elbevia.shops.client.ShopScreen;
import com.elbevia.shops.config.ShopsConfig;
import com.elbevia.shops.registry.ModContent;
import com.elbevia.shops.shop.ShopBlockEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Placing, opening, breaking and blowing up shops, and the shop item they drop. */
class BlockTest {

    @BeforeEach
    void setUp() {
        // Every test starts from TestGame.reset(), because one game is shared by all tests.
        TestGame.reset();
    }

    /**
     * A shop that was broken or blown up reads back as air.
     */
    private static boolean gone(BlockPos pos) {
        return GAME.server.overworld().getBlockState(pos).isAir();
    }

    /**
     * The placer owns the shop and a plain click opens ManageScreen for them. An operator's plain
     * click on the same player shop opens the buying screen.
     */
    @Test
    void thePlacerOwnsAPlayerShopWhichOthersBrowse() {
        ServerPlayer owner = as("BlkOwner", false);
        BlockPos pos = new BlockPos(200, 64, 0);
        ShopBlockEntity shop = placeShop(pos, false);
        assertTrue(shop.isOwner(owner));
        GAME.use(pos);
        assertInstanceOf(ManageScreen.class, GAME.client().screen);
        as("BlkOp", true);
        GAME.use(pos);
        assertInstanceOf(ShopScreen.class, GAME.client().screen);
    }

    @Test
    void onlyTheOwnerOrAnOperatorBreaksAPlayerShopWhichDropsWithItsContents() {
        as("BlkSeller", false);
        BlockPos pos = new BlockPos(201, 64, 0);
        ShopBlockEntity shop = placeShop(pos, false);
        shop.offers().add(barter(Items.DIAMOND, 1, Items.EMERALD, 2));
        shop.stock().setItem(0, new ItemStack(Items.DIAMOND, 30));
        shop.incomeItems().setItem(0, new ItemStack(Items.EMERALD, 4));
        shop.setIncomeMoney(7);

        as("BlkGuest", false);
        // A guest's attempt is refused; then the owner breaks the shop, and the block turns to
        // air.
        assertNotNull(GAME.breakBlock(pos));
        ServerPlayer owner = as("BlkSeller", false);
        assertNull(GAME.breakBlock(pos));
        assertTrue(gone(pos));
        // Exactly one drop, though playerWillDestroy and onRemove both reach the drop code.
        List<ItemStack> drops = GAME.pickup();
        assertEquals(1, drops.size());
        ItemStack dropped = drops.get(0);
        assertSame(ModContent.PLAYER_SHOP_ITEM.get(), dropped.getItem());
        // After a tick the dropped item is in the owner's inventory. Its tooltip sums up the saved
        // contents: 1 offer, 1 stock stack, 1 income stack and 7 money.
        GAME.tick(1);
        int slot = owner.getInventory().items.indexOf(owner.getInventory().items.stream()
                .filter(stack -> stack.getItem() == dropped.getItem()).findFirst().orElseThrow());
        assertEquals(List.of("Player Shop", "Your own shop: sell items to other players.",
                "Holds 1 offers, 1 stock stacks, 1 income stacks and 7 money"), GAME.tooltip(slot));

        // Placed again, the shop has its contents back; an operator may break it too.
        ShopBlockEntity restored = placeShop(new BlockPos(202, 64, 0), dropped);
        // The shop placed from the item holds the same offer, 30 diamonds, 4 emeralds and 7 money.
        assertEquals(1, restored.offers().size());
        assertEquals(30, restored.stock().getItem(0).getCount());
        assertEquals(4, restored.incomeItems().getItem(0).getCount());
        assertEquals(7, restored.incomeMoney());
        as("BlkOp", true);
        // An operator who does not own the shop may still break it.
        assertNull(GAME.breakBlock(new BlockPos(202, 64, 0)));
        assertEquals(1, GAME.pickup().size());
    }

    @Test
    void anEmptyShopDropsAPlainItemAndAdminShopsBreakOnlyForOperators() {
        as("BlkOwner", false);
        BlockPos pos = new BlockPos(203, 64, 0);
        placeShop(pos, false);
        // Nothing was added to the empty shop, so its item carries no block entity data.
        assertNull(GAME.breakBlock(pos));
        assertNull(GAME.pickup().get(0).get(DataComponents.BLOCK_ENTITY_DATA));

        as("BlkOp", true);
        BlockPos admin = new BlockPos(204, 64, 0);
        placeShop(admin, true);
        as("BlkOwner", false);
        // A non-operator cannot break an admin shop.
        assertNotNull(GAME.breakBlock(admin));
        as("BlkOp", true);
        // An operator's plain click on an admin shop opens the buying screen, not management.
        GAME.use(admin);
        assertInstanceOf(ShopScreen.class, GAME.client().screen);
        assertNull(GAME.breakBlock(admin));
        assertSame(ModContent.ADMIN_SHOP_ITEM.get(), GAME.pickup().get(0).getItem());
    }

    @Test
    void explosionsBreakPlayerShopsOnlyWhenNotExplosionProof() {
        as("BlkOwner", false);
        BlockPos pos = new BlockPos(205, 64, 0);
        ShopBlockEntity shop = placeShop(pos, false);
        shop.stock().setItem(0, new ItemStack(Items.APPLE, 3));
        // explosionProof is on by default, so the first explosion leaves the shop standing.
        assertNotNull(GAME.explode(pos));
        // Setting the config field directly is enough, since getExplosionResistance reads it on
        // each call.
        ShopsConfig.get().explosionProof = false;
        assertNull(GAME.explode(pos));
        assertTrue(gone(pos));
        List<ItemStack> drops = GAME.pickup();
        assertEquals(1, drops.size());
        // The shop held 3 apples, so the drop carries its saved data.
        assertNotNull(drops.get(0).get(DataComponents.BLOCK_ENTITY_DATA));

        as("BlkOp", true);
        BlockPos admin = new BlockPos(206, 64, 0);
        placeShop(admin, true);
        // The admin shop is expected to survive even while explosionProof is still false.
        assertNotNull(GAME.explode(admin));
    }
}
