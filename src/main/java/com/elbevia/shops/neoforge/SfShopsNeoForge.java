/*
 * Serves as the NeoForge entry point, constructed with the mod event bus. It builds the platform,
 * runs shared initialisation, attaches the collected registrations and resets server-scoped state
 * after a server stops.
 */
package com.elbevia.shops.neoforge;

import com.elbevia.shops.SfShops;
import com.elbevia.shops.economy.Economies;
import com.elbevia.shops.shop.ShopTransactions;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

@Mod("sf_shops")
public class SfShopsNeoForge {
    public SfShopsNeoForge(IEventBus modBus) {
        NeoForgePlatform platform = new NeoForgePlatform();
        SfShops.init(platform);
        // This must follow SfShops.init, because attach forwards only the registrations collected
        // up to this point.
        platform.attach(modBus);
        // Economies and ShopTransactions cooldowns are cleared after each server stops, so their
        // static state does not carry into the next server started in the same process.
        NeoForge.EVENT_BUS.addListener((ServerStoppedEvent event) -> {
            Economies.reset();
            ShopTransactions.clearCooldowns();
        });

        if (FMLEnvironment.dist == Dist.CLIENT) {
            SfShopsNeoForgeClient.init(modBus);
        }
    }
}
