// Stand-in for the Numismatic Overhaul mod's currency holder: a long balance per player.
package tallestred.numismaticoverhaul.cap;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public final class CurrencyHolder {

    private static final Map<UUID, Long> BALANCES = new HashMap<>();

    private CurrencyHolder() {
    }

    public static synchronized long getValue(Player player) {
        return BALANCES.getOrDefault(player.getUUID(), 1000L);
    }

    public static synchronized void setValue(Player player, long value) {
        BALANCES.put(player.getUUID(), value);
    }
}
