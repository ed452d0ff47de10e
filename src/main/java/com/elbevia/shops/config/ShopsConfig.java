package com.elbevia.shops.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.elbevia.shops.SfShops;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Configuracion de ElbeVia Shops ({@code sf_shops.json} en la carpeta de config),
 * serializada con Gson. Los valores fuera de rango se corrigen en cada {@link #load()}.
 */
public final class ShopsConfig {

    // Máximo de productos a la venta por tienda (1..27)
    public int maxOffers = 9;

    // Si está en false solo habrá trueque
    public boolean moneyEnabled = true;

    // auto, cobbledollars, common_economy_api, numismatic, vault o none
    public String economy = "auto";

    // Moneda de la Common Economy API como 'namespace:ruta'; vacío = la primera disponible
    public String commonEconomyCurrency = "";

    public boolean barterMatchComponents = true;

    public boolean notifyOwnerOutOfStock = true;

    public boolean explosionProof = true;

    // Cooldown entre compras, en ticks; 0 lo desactiva
    public int purchaseCooldownTicks = 4;

    // Máximo de productos por compra (1..10000)
    public int maxPurchaseQuantity = 64;

    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    /**
     * The field is volatile so other threads see the whole new instance once load swaps it in.
     * Defaults are used until the first load.
     */
    private static volatile ShopsConfig instance = new ShopsConfig();

    public static ShopsConfig get() {
        return instance;
    }

    /**
     * Lee el archivo (crea los valores por defecto si no existe), corrige los valores fuera
     * de rango y reescribe el archivo para que el jugador vea exactamente lo que se usa
     * (un archivo que no se pudo leer se deja intacto).
     */
    public static void load() {
        Path path = SfShops.platform().configDir().resolve("sf_shops.json");
        ShopsConfig loaded = null;
        boolean unreadable = false;
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                // Fields missing from the JSON keep their field-initializer defaults. An empty
                // file yields null, which falls back to a fresh default config below.
                loaded = GSON.fromJson(reader, ShopsConfig.class);
            } catch (IOException | JsonParseException e) {
                SfShops.LOGGER.error("No se pudo leer {}; se usan los valores por defecto", path, e);
                unreadable = true;
            }
        }
        if (loaded == null) {
            loaded = new ShopsConfig();
        }

        // Out-of-range values are clamped. For example, maxOffers 40 becomes 27, and 0 becomes 1.
        // A negative cooldown becomes 0, and maxPurchaseQuantity 50000 becomes 10000.
        loaded.maxOffers = Math.max(1, Math.min(27, loaded.maxOffers));
        loaded.purchaseCooldownTicks = Math.max(0, loaded.purchaseCooldownTicks);
        loaded.maxPurchaseQuantity = Math.max(1, Math.min(10000, loaded.maxPurchaseQuantity));
        // An explicit JSON null or a blank string would otherwise break the trim and comparison in
        // Economies.
        if (loaded.economy == null || loaded.economy.isBlank()) {
            loaded.economy = "auto";
        }
        if (loaded.commonEconomyCurrency == null) {
            loaded.commonEconomyCurrency = "";
        }
        // The config is published before the rewrite, so a write failure still leaves the
        // corrected values in effect.
        instance = loaded;
        // An unreadable file is left as it is, so the user's settings can still be fixed there.
        if (unreadable) {
            return;
        }

        // Reescribir: campos nuevos, defaults faltantes y valores corregidos quedan al dia
        // (y visibles) tras cada arranque.
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(instance, writer);
            }
        } catch (IOException e) {
            SfShops.LOGGER.error("No se pudo escribir {}", path, e);
        }
    }
}
