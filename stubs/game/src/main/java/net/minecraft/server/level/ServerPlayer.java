// Stand-in for Minecraft's ServerPlayer: the server's player, who opens menus and whose changes go
// to their client through the connection.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    private int containerCounter;
    /**
     * Every slot packet sent here has state id 0, where Minecraft sends the menu's incremented
     * state id.
     */
    private final ContainerSynchronizer synchronizer = new ContainerSynchronizer() {
        @Override
        public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
            connection.send(new ClientboundContainerSetSlotPacket(menu.containerId, 0, slot, stack));
        }

        @Override
        public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) {
            connection.send(new ClientboundContainerSetSlotPacket(-1, 0, -1, stack));
        }

        @Override
        public void sendDataChange(AbstractContainerMenu menu, int id, int value) {
            connection.sendData(menu.containerId, id, value);
        }
    };

    public ServerPlayer(MinecraftServer server, GameProfile profile) {
        super(server.overworld(), profile);
        this.server = server;
    }

    /** Once connected: the inventory's changes go to the client from now on. */
    public void initInventoryMenu() {
        inventoryMenu.setSynchronizer(synchronizer);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, getPermissionLevel());
    }

    @Override
    public void sendSystemMessage(Component message) {
        connection.sendChat(message);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        // The action-bar flag is ignored and every message goes to chat, where Minecraft shows it
        // above the hotbar when the flag is true.
        connection.sendChat(message);
    }

    /** Closes any other open menu, creates this one, and has the client open it with the extra data. */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (containerMenu != inventoryMenu) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        RegistryFriendlyByteBuf data = new RegistryFriendlyByteBuf();
        extraData.accept(data);
        connection.sendOpenScreen(menu.getType(), containerCounter, provider.getDisplayName(), data);
        containerMenu = menu;
        menu.setSynchronizer(synchronizer);
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void closeContainer() {
        connection.sendCloseScreen();
        doCloseContainer();
    }

    public void doCloseContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    /** Each server tick: the open menu's changes go out, and an invalid menu closes. */
    public void tick() {
        containerMenu.broadcastChanges();
        if (!containerMenu.stillValid(this)) {
            closeContainer();
        }
    }
}
