// Stand-in for Minecraft's client: one per joined player in the integrated game, with its own player,
// inventory copy, open menu and screen; getInstance() is the client being served or acted for.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.inventory.MenuType;

public class Minecraft {
    /** The GUI size screens are laid out at. */
    public static final int GUI_WIDTH = 480;
    public static final int GUI_HEIGHT = 270;
    private static Minecraft instance;
    public final Font font = new Font();
    public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode(this);
    public final MouseHandler mouseHandler = new MouseHandler();
    public final List<Component> chat = new ArrayList<>();
    public final LocalPlayer player;
    public Screen screen;
    private final ServerGamePacketListenerImpl connection;

    /** Joins the integrated server as that player. */
    public Minecraft(ServerPlayer remote) {
        player = new LocalPlayer(this, remote.getGameProfile());
        player.setPermissionLevel(remote.getPermissionLevel());
        connection = new ServerGamePacketListenerImpl(remote, this);
        remote.connection = connection;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** The player now acts through this client. */
    public void makeCurrent() {
        instance = this;
    }

    /** Runs the task as this client, then returns to the one acted for. */
    public void execute(Runnable task) {
        Minecraft previous = instance;
        instance = this;
        try {
            task.run();
        } finally {
            instance = previous;
        }
    }

    public ServerGamePacketListenerImpl getConnection() {
        return connection;
    }

    public void setScreen(Screen next) {
        if (screen != null) {
            screen.removed();
        }
        screen = next;
        if (next != null) {
            next.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    public void tick() {
        if (screen != null) {
            screen.tick();
        }
    }

    /** A chat line the player reads. */
    public void addChat(Component message) {
        chat.add(message);
        System.out.println("[" + player.getGameProfile().getName() + "] " + message.getString());
    }

    public void handleOpenScreen(MenuType<?> type, int containerId, Component title, RegistryFriendlyByteBuf data) {
        MenuScreens.create(type, this, containerId, title, data);
    }

    public void handleSetSlot(ClientboundContainerSetSlotPacket packet) {
        int id = packet.getContainerId();
        if (id == -1) {
            player.containerMenu.setCarried(packet.getItem());
        } else if (id == -2) {
            player.getInventory().setItem(packet.getSlot(), packet.getItem());
        } else if (id == 0) {
            player.inventoryMenu.setItem(packet.getSlot(), packet.getStateId(), packet.getItem());
        } else if (id == player.containerMenu.containerId) {
            player.containerMenu.setItem(packet.getSlot(), packet.getStateId(), packet.getItem());
        }
    }

    public void handleSetData(int containerId, int id, int value) {
        if (player.containerMenu.containerId == containerId) {
            player.containerMenu.setData(id, value);
        }
    }
}
