package com.elbevia.shops.neoforge;

import com.elbevia.shops.client.IncomeScreen;
import com.elbevia.shops.client.ManageScreen;
import com.elbevia.shops.client.ShopScreen;
import com.elbevia.shops.menu.IncomeMenu;
import com.elbevia.shops.menu.ManageMenu;
import com.elbevia.shops.menu.ShopMenu;
import com.elbevia.shops.registry.ModContent;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

final class SfShopsNeoForgeClient {
    private SfShopsNeoForgeClient() {
    }

    static void init(IEventBus modBus) {
        // Each cast assumes the menu type creates exactly that menu class. A mismatch fails when
        // the screen is opened.
        modBus.addListener((RegisterMenuScreensEvent event) -> {
            event.register(ModContent.SHOP_MENU.get(), (menu, inventory, title) -> new ShopScreen((ShopMenu) menu, inventory, title));
            event.register(ModContent.MANAGE_MENU.get(), (menu, inventory, title) -> new ManageScreen((ManageMenu) menu, inventory, title));
            event.register(ModContent.INCOME_MENU.get(), (menu, inventory, title) -> new IncomeScreen((IncomeMenu) menu, inventory, title));
        });
    }
}
