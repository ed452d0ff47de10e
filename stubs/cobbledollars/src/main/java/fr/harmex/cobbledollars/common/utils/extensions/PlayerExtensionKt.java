// Stand-in for the CobbleDollars mod's player balance extension: a BigInteger balance per player.
package fr.harmex.cobbledollars.common.utils.extensions;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public final class PlayerExtensionKt {

    private static final BigInteger START = BigInteger.valueOf(1000);
    private static final Map<UUID, BigInteger> BALANCES = new HashMap<>();

    private PlayerExtensionKt() {
    }

    public static synchronized BigInteger getCobbleDollars(Player player) {
        return BALANCES.getOrDefault(player.getUUID(), START);
    }

    public static synchronized void setCobbleDollars(Player player, BigInteger value) {
        BALANCES.put(player.getUUID(), value);
    }
}
