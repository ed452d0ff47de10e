package com.elbevia.shops.economy;

import net.minecraft.server.level.ServerPlayer;

/**
 * Motor de moneda. Una sola implementación se usa cada vez, elegida por
 * {@code Economies}: CobbleDollars, Common Economy API, Numismatic Overhaul o Vault.
 *
 * <p>Las cantidades son {@code long} en la unidad de la moneda activa.
 */
public interface EconomyProvider {

    /** Identificador del motor ({@code cobbledollars}, {@code common_economy_api}, {@code numismatic}, {@code vault}). */
    String id();

    /** Saldo actual del jugador, o {@code -1} si no se pudo leer. */
    long balance(ServerPlayer player);

    /** Cobra: {@code true} solo si había fondos y se descontaron. */
    boolean withdraw(ServerPlayer player, long amount);

    /** Ingresa dinero. {@code false} si el proveedor lo rechaza. */
    boolean deposit(ServerPlayer player, long amount);

    /** Cantidad con el formato de la moneda activa. */
    String format(long amount);
}
