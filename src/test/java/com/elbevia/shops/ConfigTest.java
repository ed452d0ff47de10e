/*
 * Tests for how ShopsConfig.load treats sf_shops.json. Each test writes the file, loads it and
 * checks the settings in memory and the file left on disk. The game is reset before and after
 * every test, so a file written here does not carry over to other tests.
 */
package com.elbevia.shops;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elbevia.shops.config.ShopsConfig;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** sf_shops.json: out-of-range values are corrected, a broken file gives the defaults and is kept, and a read file shows what is used. */
class ConfigTest {
    private static final Gson GSON = new Gson();

    @BeforeEach
    @AfterEach
    void reset() {
        TestGame.reset();
    }

    /** Writes the file, loads it, and checks the file was rewritten with the settings in use. */
    private static ShopsConfig load(String json) throws IOException {
        Path file = TestGame.configFile();
        Files.writeString(file, json);
        ShopsConfig.load();
        JsonElement written = JsonParser.parseString(Files.readString(file));
        assertEquals(GSON.toJsonTree(ShopsConfig.get()), written);
        return ShopsConfig.get();
    }

    @Test
    void outOfRangeValuesAreClamped() throws IOException {
        // Each value is past a bound: maxOffers 40 becomes 27, cooldown -3 becomes 0, quantity
        // 50000 becomes 10000, and an empty economy becomes "auto".
        ShopsConfig high = load("{\"maxOffers\": 40, \"purchaseCooldownTicks\": -3,"
                + " \"maxPurchaseQuantity\": 50000, \"economy\": \"\"}");
        assertEquals(27, high.maxOffers);
        assertEquals(0, high.purchaseCooldownTicks);
        assertEquals(10000, high.maxPurchaseQuantity);
        assertEquals("auto", high.economy);

        // Zero counts are raised to the lower bound of 1.
        ShopsConfig low = load("{\"maxOffers\": 0, \"maxPurchaseQuantity\": 0}");
        assertEquals(1, low.maxOffers);
        assertEquals(1, low.maxPurchaseQuantity);
    }

    @Test
    void brokenFileFallsBackToDefaultsAndIsKept() throws IOException {
        // The missing comma before explosionProof makes this invalid JSON.
        String broken = "{\"maxOffers\": 5, \"economy\": \"none\" \"explosionProof\": false}";
        Files.writeString(TestGame.configFile(), broken);
        ShopsConfig.load();
        // Every setting equals a freshly built ShopsConfig, none of the file's values.
        assertEquals(GSON.toJsonTree(new ShopsConfig()), GSON.toJsonTree(ShopsConfig.get()));
        // The broken file is left exactly as written, not replaced by the defaults.
        assertEquals(broken, Files.readString(TestGame.configFile()));
    }
}
