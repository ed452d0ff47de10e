package com.elbevia.shops.economy;

import com.elbevia.shops.SfShops;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.math.BigInteger;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Bridge a CobbleDollars: saldo {@link BigInteger} leído y escrito con las extensiones
 * estáticas de Kotlin en {@code PlayerExtensionKt} ({@code getCobbleDollars}/{@code setCobbleDollars}).
 * Se invocan por {@link MethodHandle} contra el mod instalado en runtime, sin dependencia en
 * compilación.
 */
final class CobbleDollarsEconomy implements EconomyProvider {

    private static final String CLASS = "fr.harmex.cobbledollars.common.utils.extensions.PlayerExtensionKt";

    private final MethodHandle get; // static BigInteger getCobbleDollars(Player)
    private final MethodHandle set; // static void setCobbleDollars(Player, BigInteger)

    private CobbleDollarsEconomy(MethodHandle get, MethodHandle set) {
        this.get = get;
        this.set = set;
    }

    /** @return el proveedor, o {@code null} si CobbleDollars no está instalado. */
    static EconomyProvider tryCreate() throws ReflectiveOperationException {
        if (!SfShops.platform().isModLoaded("cobbledollars")) {
            return null;
        }
        Class<?> ext = Class.forName(CLASS);
        // A public lookup reaches only public members. That is enough for the static extension
        // functions.
        MethodHandles.Lookup lookup = MethodHandles.publicLookup();
        MethodHandle get = lookup.findStatic(ext, "getCobbleDollars",
                MethodType.methodType(BigInteger.class, Player.class));
        MethodHandle set = lookup.findStatic(ext, "setCobbleDollars",
                MethodType.methodType(void.class, Player.class, BigInteger.class));
        return new CobbleDollarsEconomy(get, set);
    }

    @Override
    public String id() {
        return "cobbledollars";
    }

    private BigInteger raw(ServerPlayer player) throws Throwable {
        BigInteger value = (BigInteger) get.invoke((Player) player);
        // A null balance from the mod is treated as zero.
        return value == null ? BigInteger.ZERO : value;
    }

    @Override
    public long balance(ServerPlayer player) {
        try {
            // bitLength < 64 accepts every value a long holds, up to 2^63 - 1.
            BigInteger value = raw(player);
            // Los saldos que no caben en un long se saturan a Long.MAX_VALUE en vez de truncarse.
            return value.bitLength() < 64 ? value.longValue() : Long.MAX_VALUE;
        } catch (Throwable t) {
            SfShops.LOGGER.error("CobbleDollars: no se pudo leer el saldo", t);
            // -1 is the interface's signal that the balance could not be read.
            return -1L;
        }
    }

    @Override
    public boolean withdraw(ServerPlayer player, long amount) {
        try {
            BigInteger current = raw(player);
            BigInteger price = BigInteger.valueOf(amount);
            // With insufficient funds, this returns false without writing anything.
            if (current.compareTo(price) < 0) {
                return false;
            }
            set.invoke((Player) player, current.subtract(price));
            return true;
        } catch (Throwable t) {
            SfShops.LOGGER.error("CobbleDollars: no se pudo cobrar", t);
            return false;
        }
    }

    @Override
    public boolean deposit(ServerPlayer player, long amount) {
        try {
            // BigInteger addition cannot overflow, so a deposit fails only when a reflective call
            // throws.
            set.invoke((Player) player, raw(player).add(BigInteger.valueOf(amount)));
            return true;
        } catch (Throwable t) {
            SfShops.LOGGER.error("CobbleDollars: no se pudo ingresar", t);
            return false;
        }
    }

    @Override
    public String format(long amount) {
        return String.format("%,d CobbleDollars", amount);
    }
}
