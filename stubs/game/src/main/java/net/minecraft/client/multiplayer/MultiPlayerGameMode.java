// Stand-in for Minecraft's MultiPlayerGameMode: sends the client's menu clicks to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        minecraft.getConnection().handleContainerButtonClick(containerId, buttonId);
    }

    /**
     * The player argument is ignored and the click goes straight to the connection; Minecraft's
     * first applies it to the client's menu.
     */
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType clickType, Player player) {
        minecraft.getConnection().handleContainerClick(containerId, slotId, button, clickType);
    }
}
