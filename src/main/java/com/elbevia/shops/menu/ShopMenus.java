/*
 * Opens the trade, manage and income menus for a player on the server. Each call builds one
 * ShopView that goes both to the server-side menu and, inside ShopOpenData, to the client, so both
 * sides start from the same data. Trade and manage menus share a title that names the owner unless
 * the shop is an admin shop; the income menu has a fixed title.
 */
package com.elbevia.shops.menu;

import com.elbevia.shops.SfShops;
import com.elbevia.shops.shop.ShopBlockEntity;
import com.elbevia.shops.shop.ShopView;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;

/** Opens the shop menus on the server, with their titles. */
public final class ShopMenus {
    private ShopMenus() {}

    private static Component title(ShopBlockEntity shop) {
        return shop.isAdmin() ? Component.translatable("sf_shops.title.admin_shop")
                : Component.translatable("sf_shops.title.player_shop", shop.ownerName());
    }

    public static void openShop(ServerPlayer player, ShopBlockEntity shop) {
        // The trade menu builds its view with the flag false; manage and income pass true.
        ShopView view = shop.view(player, false);
        SfShops.platform().openMenu(player, new SimpleMenuProvider(
                (id, inventory, p) -> new ShopMenu(id, inventory, shop, view), title(shop)),
                new ShopOpenData(shop.getBlockPos(), view));
    }

    public static void openManage(ServerPlayer player, ShopBlockEntity shop) {
        ShopView view = shop.view(player, true);
        SfShops.platform().openMenu(player, new SimpleMenuProvider(
                (id, inventory, p) -> new ManageMenu(id, inventory, shop, view), title(shop)),
                new ShopOpenData(shop.getBlockPos(), view));
    }

    public static void openIncome(ServerPlayer player, ShopBlockEntity shop) {
        ShopView view = shop.view(player, true);
        SfShops.platform().openMenu(player, new SimpleMenuProvider(
                (id, inventory, p) -> new IncomeMenu(id, inventory, shop, view), Component.translatable("sf_shops.title.income")),
                new ShopOpenData(shop.getBlockPos(), view));
    }
}
