// Stand-in for a player's connection in the integrated game: what the server sends reaches that
// player's client in the same process, and the client's clicks reach the server here.
package net.minecraft.server.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    public final Minecraft client;

    public ServerGamePacketListenerImpl(ServerPlayer player, Minecraft client) {
        this.player = player;
        this.client = client;
    }

    public void send(Object packet) {
        // Only slot packets reach the client in this stub; every other packet is dropped, unlike
        // Minecraft, whose listener sends each packet over the connection.
        if (packet instanceof ClientboundContainerSetSlotPacket slot) {
            client.execute(() -> client.handleSetSlot(slot));
        }
    }

    public void sendData(int containerId, int id, int value) {
        client.execute(() -> client.handleSetData(containerId, id, value));
    }

    public void sendChat(Component message) {
        client.execute(() -> client.player.displayClientMessage(message, false));
    }

    public void sendOpenScreen(MenuType<?> type, int containerId, Component title, RegistryFriendlyByteBuf data) {
        client.execute(() -> client.handleOpenScreen(type, containerId, title, data));
    }

    public void sendCloseScreen() {
        client.execute(() -> client.player.clientSideCloseContainer());
    }

    private AbstractContainerMenu openMenu(int containerId) {
        AbstractContainerMenu menu = player.containerMenu;
        return menu.containerId == containerId && menu.stillValid(player) ? menu : null;
    }

    public void handleContainerButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu menu = openMenu(containerId);
        if (menu != null && menu.clickMenuButton(player, buttonId)) {
            player.containerMenu.broadcastChanges();
        }
    }

    public void handleContainerClick(int containerId, int slotId, int button, ClickType clickType) {
        AbstractContainerMenu menu = openMenu(containerId);
        if (menu != null) {
            menu.clicked(slotId, button, clickType, player);
            menu.broadcastChanges();
        }
    }

    public void handleContainerClose(int containerId) {
        player.doCloseContainer();
    }
}
