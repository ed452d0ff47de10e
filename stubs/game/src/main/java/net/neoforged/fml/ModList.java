// Stand-in for NeoForge's ModList: the mods whose META-INF/neoforge.mods.toml is on the class path.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ModList {
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    private static ModList instance;
    private final Set<String> modIds = new LinkedHashSet<>();

    private ModList() {
        try {
            for (URL url : Collections.list(Thread.currentThread().getContextClassLoader()
                    .getResources("META-INF/neoforge.mods.toml"))) {
                String section = "";
                try (InputStream in = url.openStream()) {
                    // Only the [[mods]] tables declare mods; dependency tables name other mods.
                    for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                        Matcher id = MOD_ID.matcher(line);
                        if (line.trim().startsWith("[")) {
                            section = line.trim();
                        } else if (section.equals("[[mods]]") && id.find()) {
                            modIds.add(id.group(1));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Built on the first call by reading each neoforge.mods.toml on the context class path; in the
     * game the loader builds the list from the mods it found.
     */
    public static ModList get() {
        if (instance == null) {
            instance = new ModList();
        }
        return instance;
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }

    public Set<String> modIds() {
        return modIds;
    }
}
