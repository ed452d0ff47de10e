// Stand-in for the Common Economy API's provider: one default account per player.
package eu.pb4.common.economy.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public final class EconomyProvider {

    private final Map<UUID, EconomyAccount> accounts = new HashMap<>();

    EconomyProvider() {
    }

    public synchronized EconomyAccount getDefaultAccount(ServerPlayer player, EconomyCurrency currency) {
        return accounts.computeIfAbsent(player.getUUID(), uuid -> new EconomyAccount());
    }
}
