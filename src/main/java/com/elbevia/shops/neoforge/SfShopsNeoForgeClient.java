/*
 * Performs client-only setup, binding each of the three shop menu types to its screen class when
 * NeoForge fires the menu screen registration event on the mod bus.
 */
package com.elbevia.shops.neoforge;

import com.elbevia.shops.client.IncomeScreen;
import com.elbevia.shops.client.ManageScreen;
import com.elbevia.shops.client.ShopScreen;
import com.elbevia.shops.registry.ModContent;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

final class SfShopsNeoForgeClient {
    private SfShopsNeoForgeClient() {
    }

    static void init(IEventBus modBus) {
        // The ModContent suppliers are resolved inside the listener, after the menu types have
        // been registered, rather than when init is called.
        modBus.addListener((RegisterMenuScreensEvent event) -> {
            event.register(ModContent.SHOP_MENU.get(), (menu, inventory, title) -> new ShopScreen(menu, inventory, title));
            event.register(ModContent.MANAGE_MENU.get(), (menu, inventory, title) -> new ManageScreen(menu, inventory, title));
            event.register(ModContent.INCOME_MENU.get(), (menu, inventory, title) -> new IncomeScreen(menu, inventory, title));
        });
    }
}
