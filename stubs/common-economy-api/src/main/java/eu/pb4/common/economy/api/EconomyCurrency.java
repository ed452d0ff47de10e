// Stand-in for the Common Economy API's currency: its provider and how it formats amounts.
package eu.pb4.common.economy.api;

import java.util.Locale;

public final class EconomyCurrency {

    private final EconomyProvider provider;

    EconomyCurrency(EconomyProvider provider) {
        this.provider = provider;
    }

    public EconomyProvider provider() {
        return provider;
    }

    /** Formats as "1,234 coins"; {@code precise} makes no difference for whole coins. */
    public String formatValue(long value, boolean precise) {
        return String.format(Locale.ROOT, "%,d coins", value);
    }
}
