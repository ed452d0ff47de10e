/*
 * Checks that every translation key the main sources name has an entry in en_us.json. Keys found
 * as string literals in the Java sources are joined with keys the code builds at run time, which
 * the text search cannot see. Any key missing from the file is listed in the failure.
 */
package com.elbevia.shops;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** Every translation key the code names must have an English text. */
class LangKeysTest {

    /**
     * Captures a whole string literal that starts with sf_shops., block.sf_shops. or
     * itemGroup.sf_shops.
     */
    private static final Pattern KEY =
            Pattern.compile("\"((?:sf_shops\\.|block\\.sf_shops\\.|itemGroup\\.sf_shops)[^\"]*)\"");

    /**
     * Message keys are joined to "sf_shops.msg." at run time, so no literal holds the full key.
     */
    private static final List<String> MSG_KEYS = List.of("bad_quantity", "income_full",
            "inventory_full", "money_unavailable", "not_enough_items", "not_enough_money",
            "not_enough_stock", "offer_gone", "out_of_stock", "own_shop");

    /** PurchaseDialog.Limit constants in lower case. */
    private static final List<String> LIMITS =
            List.of("cap", "stock", "income", "money", "items", "inventory");

    @Test
    void everyKeyHasEnglishText() throws IOException {
        Set<String> keys = new TreeSet<>();
        List<Path> sources;
        // The paths are relative, so the test expects the project root as its working directory.
        try (Stream<Path> walk = Files.walk(Path.of("src/main/java"))) {
            sources = walk.filter(p -> p.toString().endsWith(".java")).toList();
        }
        for (Path source : sources) {
            Matcher m = KEY.matcher(Files.readString(source, StandardCharsets.UTF_8));
            while (m.find()) {
                String key = m.group(1);
                // Keys ending in '.' are prefixes; "sf_shops.json" is the config file name.
                if (!key.endsWith(".") && !key.endsWith(".json")) keys.add(key);
            }
        }
        MSG_KEYS.forEach(k -> keys.add("sf_shops.msg." + k));
        // Each limit needs two keys, one under gui.limit and one under gui.max_by.
        for (String limit : LIMITS) {
            keys.add("sf_shops.gui.limit." + limit);
            keys.add("sf_shops.gui.max_by." + limit);
        }
        // The block and tab names have no literal in the sources.
        keys.add("block.sf_shops.player_shop");
        keys.add("block.sf_shops.admin_shop");
        keys.add("itemGroup.sf_shops");

        JsonObject lang = JsonParser.parseString(Files.readString(
                Path.of("src/main/resources/assets/sf_shops/lang/en_us.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        List<String> missing = keys.stream().filter(k -> !lang.has(k)).toList();
        // The failure message lists every missing key at once.
        assertTrue(missing.isEmpty(), "Missing from en_us.json: " + missing);
    }
}
