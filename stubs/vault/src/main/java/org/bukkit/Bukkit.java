// Stand-in for Bukkit's static server access: its services manager and offline players.
package org.bukkit;

import java.util.UUID;

import net.milkbowl.vault.economy.DollarEconomy;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.plugin.ServicesManager;

public final class Bukkit {

    private static final ServicesManager SERVICES = new ServicesManager(Economy.class, new DollarEconomy());

    private Bukkit() {
    }

    public static ServicesManager getServicesManager() {
        return SERVICES;
    }

    public static OfflinePlayer getOfflinePlayer(UUID id) {
        return new OfflinePlayer(id);
    }
}
