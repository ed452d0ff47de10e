/*
 * Client-side dispatcher for the two shop payload types. A SyncPayload replaces the view of the
 * open shop menu and then refreshes the shop screen. A MessagePayload goes to the open shop
 * screen, or to chat when no shop screen is open. Any payload that arrives with no local player is
 * dropped.
 */
package com.elbevia.shops.client;

import com.elbevia.shops.menu.AbstractShopMenu;
import com.elbevia.shops.network.ShopNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Client-side handling of shop payloads. */
public final class ClientHooks {
    private ClientHooks() {}

    public static void handle(CustomPacketPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) {
            return;
        }
        if (payload instanceof ShopNetwork.SyncPayload sync) {
            // The container id check drops syncs meant for a menu that has since been closed or
            // replaced by another.
            if (minecraft.player.containerMenu instanceof AbstractShopMenu menu
                    && menu.containerId == sync.containerId()) {
                menu.setView(sync.view());
                if (minecraft.screen instanceof ShopScreenBase<?> screen) {
                    screen.onViewUpdated();
                }
            }
        } else if (payload instanceof ShopNetwork.MessagePayload message) {
            if (minecraft.screen instanceof ShopScreenBase<?> screen) {
                screen.showMessage(message.message());
            } else {
                // Passing false sends the message to chat rather than the action bar.
                minecraft.player.displayClientMessage(message.message(), false);
            }
        }
    }
}
