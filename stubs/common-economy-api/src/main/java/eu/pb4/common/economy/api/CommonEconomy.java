// Stand-in for the Common Economy API's entry point: one currency, common-economy-api:coins.
package eu.pb4.common.economy.api;

import java.util.Collection;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;

public final class CommonEconomy {

    private static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("common-economy-api", "coins");
    private static final EconomyCurrency COINS = new EconomyCurrency(new EconomyProvider());

    private CommonEconomy() {
    }

    /** @return the currency with this id, or {@code null} if there is none. */
    public static EconomyCurrency getCurrency(MinecraftServer server, ResourceLocation id) {
        return ID.equals(id) ? COINS : null;
    }

    public static Collection<EconomyCurrency> getCurrencies(MinecraftServer server) {
        return List.of(COINS);
    }
}
