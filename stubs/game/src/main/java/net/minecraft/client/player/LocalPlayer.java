// Stand-in for Minecraft's LocalPlayer: the client's own player, inventory copy and open menu.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    private final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, GameProfile profile) {
        super(new Level(true), profile);
        this.minecraft = minecraft;
    }

    @Override
    public void sendSystemMessage(Component message) {
        displayClientMessage(message, false);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        // actionBar is ignored, so every message goes to chat, whereas Minecraft shows action-bar
        // messages above the hotbar.
        minecraft.addChat(message);
    }

    /** Closes the menu here and on the server. */
    @Override
    public void closeContainer() {
        minecraft.getConnection().handleContainerClose(containerMenu.containerId);
        clientSideCloseContainer();
    }

    public void clientSideCloseContainer() {
        containerMenu = inventoryMenu;
        minecraft.setScreen(null);
    }
}
