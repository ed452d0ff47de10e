/*
 * Connects Numismatic Overhaul to EconomyProvider through two static MethodHandles found with
 * publicLookup, so the mod is needed only at runtime. tryCreate returns null when the mod or its
 * holder class is absent. Missing methods throw a ReflectiveOperationException for Economies to
 * log. withdraw and deposit each read the long balance and then write a new value with a separate
 * call. Any Throwable is logged and reported as -1 or false.
 */
package com.elbevia.shops.economy;

import com.elbevia.shops.SfShops;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Bridge a Numismatic Overhaul: se invoca {@code CurrencyHolder.getValue/setValue}
 * por {@link MethodHandle} contra el mod instalado en runtime, sin dependencia en compilación.
 */
final class NumismaticEconomy implements EconomyProvider {

    private static final String CLASS = "tallestred.numismaticoverhaul.cap.CurrencyHolder";

    private final MethodHandle get; // static long getValue(Player)
    private final MethodHandle set; // static void setValue(Player, long)

    private NumismaticEconomy(MethodHandle get, MethodHandle set) {
        this.get = get;
        this.set = set;
    }

    /** @return el proveedor, o {@code null} si Numismatic no está instalado. */
    static EconomyProvider tryCreate() throws ReflectiveOperationException {
        if (!SfShops.platform().isModLoaded("numismaticoverhaul")) {
            return null;
        }
        Class<?> holder;
        try {
            holder = Class.forName(CLASS);
        } catch (ClassNotFoundException e) {
            return null; // el mod está pero no su clase: moneda desactivada
        }
        // publicLookup can see only public members. A missing or non-public getValue or setValue
        // makes findStatic throw, and the exception propagates to the caller.
        MethodHandles.Lookup lookup = MethodHandles.publicLookup();
        return new NumismaticEconomy(
                lookup.findStatic(holder, "getValue", MethodType.methodType(long.class, Player.class)),
                lookup.findStatic(holder, "setValue", MethodType.methodType(void.class, Player.class, long.class)));
    }

    @Override
    public String id() {
        return "numismatic";
    }

    @Override
    public long balance(ServerPlayer player) {
        try {
            return (long) get.invoke((Player) player);
        } catch (Throwable t) {
            SfShops.LOGGER.error("Numismatic: no se pudo leer el saldo", t);
            return -1L;
        }
    }

    @Override
    public boolean withdraw(ServerPlayer player, long amount) {
        try {
            long current = (long) get.invoke((Player) player);
            // An insufficient balance returns false before anything is written. For example, a
            // balance of 50 and an amount of 80 leave the balance at 50.
            if (current < amount) {
                return false;
            }
            set.invoke((Player) player, current - amount);
            return true;
        } catch (Throwable t) {
            SfShops.LOGGER.error("Numismatic: no se pudo cobrar", t);
            return false;
        }
    }

    @Override
    public boolean deposit(ServerPlayer player, long amount) {
        try {
            long current = (long) get.invoke((Player) player);
            // addExact throws ArithmeticException on overflow, which the catch turns into false
            // before setValue runs. For example, Long.MAX_VALUE minus 5, plus 10, leaves the
            // balance untouched.
            set.invoke((Player) player, Math.addExact(current, amount));
            return true;
        } catch (Throwable t) {
            SfShops.LOGGER.error("Numismatic: no se pudo ingresar", t);
            return false;
        }
    }

    @Override
    public String format(long amount) {
        // Only the grouped number is shown, with no currency name.
        return String.format("%,d", amount);
    }
}
