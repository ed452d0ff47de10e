// Stand-in for Minecraft's Language: English texts from assets/<id>/lang/en_us.json of the
// stand-in game (its vanilla items) and of every loaded mod.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.fml.ModList;

public class Language {
    private static Language instance;
    private final Map<String, String> texts = new HashMap<>();

    public static Language getInstance() {
        // Always English, loaded once on first use from every namespace, where Minecraft's client
        // swaps in the selected language.
        if (instance == null) {
            instance = new Language();
            List<String> ids = new ArrayList<>(List.of("minecraft"));
            ids.addAll(ModList.get().modIds());
            ids.forEach(instance::load);
        }
        return instance;
    }

    private void load(String namespace) {
        try {
            for (URL url : Collections.list(Thread.currentThread().getContextClassLoader()
                    .getResources("assets/" + namespace + "/lang/en_us.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    texts.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean has(String key) {
        return texts.containsKey(key);
    }

    /** The text for a key, or the key itself when there is none. */
    public String getOrDefault(String key) {
        return texts.getOrDefault(key, key);
    }

    /** Fills %s and %1$s with the arguments; components give their text. */
    public String format(String key, Object[] args) {
        String template = getOrDefault(key);
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        }
        try {
            return String.format(Locale.ROOT, template, values);
        } catch (IllegalFormatException e) {
            return template;
        }
    }

    public FormattedCharSequence getVisualOrder(FormattedText text) {
        String line = text.getString();
        // Plain text only: styles are dropped and no bidirectional reordering is done, unlike
        // Minecraft.
        return () -> line;
    }
}
