/*
 * Connects to whatever economy is registered with Vault, reaching Bukkit entirely by reflection.
 * tryCreate scans the Bukkit services manager for the Economy interface by name and takes the
 * registered provider. The constructor resolves the needed Methods against that interface and the
 * OfflinePlayer class. Each operation maps the player's UUID to an OfflinePlayer and passes
 * amounts to the provider as doubles. Transaction outcomes are read from the response object's
 * transactionSuccess.
 */
package com.elbevia.shops.economy;

import com.elbevia.shops.SfShops;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/**
 * Bridge a cualquier proveedor de economía registrado en Vault, invocado por reflexión.
 * Las cuentas se buscan por UUID con {@code Bukkit.getOfflinePlayer}; el saldo es un
 * {@code double} que se redondea hacia abajo.
 */
final class VaultEconomy implements EconomyProvider {

    /**
     * The interface is matched by class name, so the Class object used afterwards is the one the
     * services manager itself holds.
     */
    private static final String ECONOMY = "net.milkbowl.vault.economy.Economy";

    private final Object economy;            // net.milkbowl.vault.economy.Economy
    private final Method getOfflinePlayer;   // (UUID)
    private final Method getBalance;         // (OfflinePlayer)
    private final Method withdrawPlayer;     // (OfflinePlayer, double)
    private final Method depositPlayer;      // (OfflinePlayer, double)
    private final Method transactionSuccess; // EconomyResponse.transactionSuccess
    private final Method format;             // (double)

    /**
     * Bukkit and OfflinePlayer are passed in as Class objects already loaded, so the constructor
     * only looks up methods on them.
     */
    private VaultEconomy(Object economy, Class<?> economyClass, Class<?> bukkit, Class<?> offlinePlayer)
            throws ReflectiveOperationException {
        this.economy = economy;
        this.getOfflinePlayer = bukkit.getMethod("getOfflinePlayer", UUID.class);
        this.getBalance = economyClass.getMethod("getBalance", offlinePlayer);
        this.withdrawPlayer = economyClass.getMethod("withdrawPlayer", offlinePlayer, double.class);
        this.depositPlayer = economyClass.getMethod("depositPlayer", offlinePlayer, double.class);
        // transactionSuccess is looked up on whatever type withdrawPlayer declares as its return,
        // and the same Method is used on depositPlayer's responses.
        this.transactionSuccess = withdrawPlayer.getReturnType().getMethod("transactionSuccess");
        this.format = economyClass.getMethod("format", double.class);
    }

    /** @return el proveedor, o {@code null} si Vault no tiene proveedor registrado. */
    static EconomyProvider tryCreate() throws ReflectiveOperationException {
        Class<?> bukkit;
        try {
            // Without the Bukkit class on the classpath, there is no Vault to look for, and null
            // lets Economies move on.
            bukkit = Class.forName("org.bukkit.Bukkit");
        } catch (ClassNotFoundException e) {
            return null; // servidor sin Bukkit
        }
        Object services = bukkit.getMethod("getServicesManager").invoke(null);
        Collection<?> known = (Collection<?>) services.getClass().getMethod("getKnownServices").invoke(services);
        for (Object service : known) {
            if (!(service instanceof Class<?> economyClass)
                    || !economyClass.getName().equals(ECONOMY)) {
                continue;
            }
            Object registration = services.getClass().getMethod("getRegistration", Class.class)
                    .invoke(services, economyClass);
            if (registration == null) {
                return null; // la interfaz existe pero ningún mod la ofrece
            }
            Object economy = registration.getClass().getMethod("getProvider").invoke(registration);
            // OfflinePlayer is loaded without initialization through Bukkit's own class loader, so
            // it is the same class the Economy methods declare in their signatures.
            Class<?> offlinePlayer = Class.forName("org.bukkit.OfflinePlayer", false, bukkit.getClassLoader());
            // A registration without a provider also yields null.
            return economy == null ? null : new VaultEconomy(economy, economyClass, bukkit, offlinePlayer);
        }
        // Reached when the Economy interface is not among the known services at all.
        return null;
    }

    @Override
    public String id() {
        return "vault";
    }

    private Object offline(ServerPlayer player) throws ReflectiveOperationException {
        // getOfflinePlayer is static on Bukkit, so it is invoked with a null receiver.
        return getOfflinePlayer.invoke(null, player.getUUID());
    }

    @Override
    public long balance(ServerPlayer player) {
        try {
            // The double balance is rounded down, so 12.99 reads as 12.
            return (long) Math.floor((double) getBalance.invoke(economy, offline(player)));
        } catch (ReflectiveOperationException e) {
            SfShops.LOGGER.error("Vault: no se pudo leer el saldo", e);
            return -1L;
        }
    }

    @Override
    public boolean withdraw(ServerPlayer player, long amount) {
        try {
            Object who = offline(player);
            // The balance is checked before withdrawing. For example, a balance of 9.5 against an
            // amount of 10 returns false without calling withdrawPlayer.
            if ((double) getBalance.invoke(economy, who) < amount) {
                return false;
            }
            // The long amount is widened to double for the provider, and the result is whatever
            // the provider's response reports.
            return (boolean) transactionSuccess.invoke(withdrawPlayer.invoke(economy, who, (double) amount));
        } catch (ReflectiveOperationException e) {
            SfShops.LOGGER.error("Vault: no se pudo cobrar", e);
            return false;
        }
    }

    @Override
    public boolean deposit(ServerPlayer player, long amount) {
        try {
            return (boolean) transactionSuccess.invoke(depositPlayer.invoke(economy, offline(player), (double) amount));
        } catch (ReflectiveOperationException e) {
            SfShops.LOGGER.error("Vault: no se pudo ingresar", e);
            return false;
        }
    }

    @Override
    public String format(long amount) {
        try {
            return (String) format.invoke(economy, (double) amount);
        } catch (ReflectiveOperationException e) {
            // The fallback prints the bare number with the default locale's grouping separators.
            return String.format("%,d", amount);
        }
    }
}
