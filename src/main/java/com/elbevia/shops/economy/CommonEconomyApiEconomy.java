/*
 * Connects the Common Economy API to EconomyProvider through java.lang.reflect, so the API classes
 * are needed only at runtime. tryCreate picks a currency, either the configured id or the first
 * one the server lists, and the constructor then resolves that currency's provider and every
 * Method once. Each balance, withdraw or deposit call then fetches the player's default account
 * for that currency and calls through it. The transaction objects that come back are read with
 * isSuccessful. Reflective exceptions are logged and reported as -1 or false, as the interface
 * contract requires.
 */
package com.elbevia.shops.economy;

import com.elbevia.shops.SfShops;
import com.elbevia.shops.config.ShopsConfig;

import java.lang.reflect.Method;
import java.util.Collection;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Bridge a la Common Economy API: usa la cuenta por defecto del jugador en la moneda
 * elegida. Se invoca por reflexión, así que no requiere el mod en compilación.
 */
final class CommonEconomyApiEconomy implements EconomyProvider {

    /**
     * The package prefix is joined to simple class names for every Class.forName lookup below.
     */
    private static final String API = "eu.pb4.common.economy.api.";

    /**
     * The chosen currency object is passed to getDefaultAccount and formatValue, so one instance
     * always works in a single currency.
     */
    private final Object currency;
    private final Object provider;
    private final Method getDefaultAccount; // (provider, player, currency) -> account
    private final Method balance;           // account.balance() -> long
    private final Method canDecrease;       // account.canDecreaseBalance(long) -> transaction
    private final Method decrease;          // account.decreaseBalance(long) -> transaction
    private final Method increase;          // account.increaseBalance(long) -> transaction
    private final Method isSuccessful;      // transaction.isSuccessful()
    private final Method formatValue;       // currency.formatValue(long, boolean)

    /**
     * Any missing class or method throws a ReflectiveOperationException out of tryCreate.
     * Economies.resolve catches it, logs a warning and moves on to the next candidate.
     */
    private CommonEconomyApiEconomy(Object currency) throws ReflectiveOperationException {
        this.currency = currency;
        Class<?> currencyClass = Class.forName(API + "EconomyCurrency");
        Class<?> providerClass = Class.forName(API + "EconomyProvider");
        Class<?> accountClass = Class.forName(API + "EconomyAccount");
        Class<?> transactionClass = Class.forName(API + "EconomyTransaction");

        // provider() is an instance method on the currency, so it is invoked on that object. The
        // result is kept for every later account lookup.
        this.provider = currencyClass.getMethod("provider").invoke(currency);
        this.getDefaultAccount = providerClass.getMethod("getDefaultAccount", ServerPlayer.class, currencyClass);
        this.balance = accountClass.getMethod("balance");
        this.canDecrease = accountClass.getMethod("canDecreaseBalance", long.class);
        this.decrease = accountClass.getMethod("decreaseBalance", long.class);
        this.increase = accountClass.getMethod("increaseBalance", long.class);
        this.isSuccessful = transactionClass.getMethod("isSuccessful");
        this.formatValue = currencyClass.getMethod("formatValue", long.class, boolean.class);
    }

    /**
     * @return el proveedor, o {@code null} si la API no está instalada o no hay una moneda
     * disponible en el servidor.
     */
    static EconomyProvider tryCreate(MinecraftServer server) throws ReflectiveOperationException {
        // The mod-loaded check comes first, so the API classes are never looked up when the mod is
        // absent.
        if (!SfShops.platform().isModLoaded("common-economy-api")) {
            return null;
        }
        Class<?> common = Class.forName(API + "CommonEconomy");
        // Because of trim, a value of only spaces counts as empty and selects the first available
        // currency.
        String wanted = ShopsConfig.get().commonEconomyCurrency.trim();
        Object currency;
        if (!wanted.isEmpty()) {
            // tryParse gives null for a malformed id such as "bad id", and that case takes the
            // same warn-and-null path as an unknown currency.
            ResourceLocation id = ResourceLocation.tryParse(wanted);
            currency = id == null ? null
                    : common.getMethod("getCurrency", MinecraftServer.class, ResourceLocation.class)
                            .invoke(null, server, id);
            if (currency == null) {
                SfShops.LOGGER.warn("Common Economy API: no existe la moneda '{}'", wanted);
                return null;
            }
        } else {
            @SuppressWarnings("unchecked")
            Collection<Object> all = (Collection<Object>) common.getMethod("getCurrencies", MinecraftServer.class)
                    .invoke(null, server);
            // With no currencies, null makes the auto mode in Economies try the next candidate.
            if (all == null || all.isEmpty()) {
                return null;
            }
            // The first element is taken in whatever order the API's collection iterates.
            currency = all.iterator().next();
        }
        return new CommonEconomyApiEconomy(currency);
    }

    @Override
    public String id() {
        return "common_economy_api";
    }

    /**
     * The account is looked up again on every call and never cached, so each operation uses
     * whatever account the API returns at that moment.
     */
    private Object account(ServerPlayer player) throws ReflectiveOperationException {
        return getDefaultAccount.invoke(provider, player, currency);
    }

    @Override
    public long balance(ServerPlayer player) {
        try {
            Object account = account(player);
            // A null account is reported as -1, the same value the interface uses for an
            // unreadable balance.
            return account == null ? -1L : (long) balance.invoke(account);
        } catch (ReflectiveOperationException e) {
            SfShops.LOGGER.error("Common Economy API: no se pudo leer el saldo", e);
            return -1L;
        }
    }

    @Override
    public boolean withdraw(ServerPlayer player, long amount) {
        try {
            Object account = account(player);
            // canDecreaseBalance is checked first, so insufficient funds return false without
            // attempting the decrease. The decrease result is then checked again on its own.
            if (account == null || !(boolean) isSuccessful.invoke(canDecrease.invoke(account, amount))) {
                return false;
            }
            return (boolean) isSuccessful.invoke(decrease.invoke(account, amount));
        } catch (ReflectiveOperationException e) {
            SfShops.LOGGER.error("Common Economy API: no se pudo cobrar", e);
            return false;
        }
    }

    @Override
    public boolean deposit(ServerPlayer player, long amount) {
        try {
            Object account = account(player);
            // The && short-circuits, so a null account returns false without calling
            // increaseBalance.
            return account != null && (boolean) isSuccessful.invoke(increase.invoke(account, amount));
        } catch (ReflectiveOperationException e) {
            SfShops.LOGGER.error("Common Economy API: no se pudo ingresar", e);
            return false;
        }
    }

    @Override
    public String format(long amount) {
        try {
            return (String) formatValue.invoke(currency, amount, true);
        } catch (ReflectiveOperationException e) {
            // The fallback prints the bare number with the default locale's grouping separators,
            // for example 1234567 as 1,234,567.
            return String.format("%,d", amount);
        }
    }
}
