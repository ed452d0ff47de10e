package com.elbevia.shops.economy;

import com.elbevia.shops.SfShops;
import com.elbevia.shops.config.ShopsConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;

/**
 * Resuelve el motor de economía activo leyendo la config
 * {@code sf_shops.json -> economy}. El modo por defecto ({@code auto}) prueba los
 * mods conocidos por orden de preferencia y se queda con el primero que responda;
 * también se puede elegir uno concreto, o desactivar la economía ({@code none}).
 *
 * <p>La decisión se toma en la primera llamada con servidor y se cachea hasta
 * {@link #reset()} (que hace {@code /sf_shops reload}).
 */
public final class Economies {

    /** Crea el proveedor para el servidor; puede devolver {@code null} si no está disponible. */
    @FunctionalInterface
    private interface Factory {
        /**
         * Factories may throw anything. resolve catches Throwable, so one broken mod never stops
         * the search.
         */
        EconomyProvider create(MinecraftServer server) throws Exception;
    }

    private record Candidate(String id, Factory factory) {
    }

    /** Orden de preferencia del modo {@code auto}. */
    private static final List<Candidate> CANDIDATES = List.of(
            new Candidate("cobbledollars", server -> CobbleDollarsEconomy.tryCreate()),
            new Candidate("common_economy_api", CommonEconomyApiEconomy::tryCreate),
            new Candidate("numismatic", server -> NumismaticEconomy.tryCreate()),
            new Candidate("vault", server -> VaultEconomy.tryCreate()));

    /**
     * These fields are read and written only inside the synchronized get and reset, under the
     * class lock.
     */
    private static EconomyProvider active;
    private static boolean resolved;

    private Economies() {
    }

    /**
     * Economía activa, o {@code null} si no hay ninguna (moneda desactivada en la
     * config o ningún mod compatible). Resuelve en la primera llamada con servidor.
     */
    public static synchronized EconomyProvider get(MinecraftServer server) {
        // This check runs before the cache, so with money disabled null is returned even if a
        // provider was already resolved.
        if (!ShopsConfig.get().moneyEnabled) {
            return null;
        }
        // A null server leaves resolved false, so a later call with a server still resolves. A
        // null result from resolve is cached too and is not retried until reset.
        if (!resolved && server != null) {
            resolved = true;
            active = resolve(server);
        }
        return active;
    }

    /** Olvida el motor resuelto; la siguiente consulta vuelve a elegirlo. */
    public static synchronized void reset() {
        resolved = false;
        active = null;
    }

    private static EconomyProvider resolve(MinecraftServer server) {
        // Matching ignores case and surrounding spaces, so " Vault " selects vault. An unknown
        // name matches no candidate and ends with no economy and an empty tried list.
        String wanted = ShopsConfig.get().economy.trim().toLowerCase();
        if (wanted.equals("none")) {
            SfShops.LOGGER.info("Economia desactivada en la config: solo trueque");
            return null;
        }
        List<String> tried = new ArrayList<>();
        for (Candidate candidate : CANDIDATES) {
            // In auto mode, candidates are tried in list order. Otherwise only the named candidate
            // is tried.
            if (!wanted.equals("auto") && !wanted.equals(candidate.id())) {
                continue;
            }
            tried.add(candidate.id());
            try {
                EconomyProvider provider = candidate.factory().create(server);
                if (provider == null) {
                    continue;
                }
                SfShops.LOGGER.info("Economia activa: {}", provider.id());
                return provider;
            } catch (Throwable t) {
                SfShops.LOGGER.warn("No se pudo usar la economia {}: {}", candidate.id(), t.toString());
            }
        }
        SfShops.LOGGER.info("Ningun mod de economia disponible (probados: {}): las tiendas solo usaran trueque", tried);
        return null;
    }

}
