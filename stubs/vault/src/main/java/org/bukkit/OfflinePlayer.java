// Stand-in for Bukkit's offline player: a player known by UUID, the key of economy accounts.
package org.bukkit;

import java.util.UUID;

public final class OfflinePlayer {

    private final UUID id;

    OfflinePlayer(UUID id) {
        this.id = id;
    }

    public UUID getUniqueId() {
        return id;
    }
}
