/*
 * Serves the buyer's trade screen. It adds no slots, refuses shift-clicks and buttons, and takes
 * purchases through buy, which hands off to ShopTransactions and then syncs the shop's viewers. On
 * the server, broadcastChanges also sends the viewer's changed inventory slots on every call. On
 * every 20th call it compares the viewer's economy balance with lastBalance and resends the shop
 * view when they differ.
 */
package com.elbevia.shops.menu;

import com.elbevia.shops.SfShops;
import com.elbevia.shops.economy.Economies;
import com.elbevia.shops.economy.EconomyProvider;
import com.elbevia.shops.network.ShopNetwork;
import com.elbevia.shops.registry.ModContent;
import com.elbevia.shops.shop.ShopBlockEntity;
import com.elbevia.shops.shop.ShopTransactions;
import com.elbevia.shops.shop.ShopView;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Public trade menu. While open, it keeps the viewer's inventory in sync and
 *  resends the shop view when the viewer's balance changes. */
public class ShopMenu extends AbstractShopMenu {
    /**
     * Set only when the menu is built on the server for a ServerPlayer; client menus leave it
     * null, so broadcastChanges does only the base work.
     */
    private ServerPlayer viewer;
    /**
     * Starts from the balance in the view sent on open, so the first check resends only if the
     * balance has moved since then.
     */
    private long lastBalance;
    private int balanceTicks;

    public ShopMenu(int id, Inventory inv, ShopOpenData data) {
        super(ModContent.SHOP_MENU.get(), id, data.pos(), null, data.view());
    }

    public ShopMenu(int id, Inventory inv, ShopBlockEntity shop, ShopView view) {
        super(ModContent.SHOP_MENU.get(), id, shop.getBlockPos(), shop, view);
        viewer = inv.player instanceof ServerPlayer sp ? sp : null;
        lastBalance = view.balance();
    }

    public void rememberBalance(long balance) {
        lastBalance = balance;
    }

    // -2 is the vanilla player-inventory container id used by client menus.
    private final List<ItemStack> sentInventory = new ArrayList<>();

    /** Minimal inventory synchronisation: only send indices that changed. */
    private void syncInventory() {
        List<ItemStack> current = viewer.getInventory().items;
        // The first call, or a change in inventory size, only takes a snapshot; nothing is sent
        // until a later call finds a difference.
        if (sentInventory.size() != current.size()) {
            sentInventory.clear();
            current.forEach(stack -> sentInventory.add(stack.copy()));
            return;
        }
        for (int i = 0; i < current.size(); i++) {
            ItemStack stack = current.get(i);
            if (!ItemStack.matches(sentInventory.get(i), stack)) {
                sentInventory.set(i, stack.copy());
                // A copy is stored so later changes to the live stack show up as differences; each
                // packet carries state id 0.
                viewer.connection.send(new ClientboundContainerSetSlotPacket(-2, 0, i, stack.copy()));
            }
        }
    }

    @Override public void broadcastChanges() {
        super.broadcastChanges();
        if (shop == null || viewer == null) return;
        syncInventory();
        // Checks the balance on every 20th call, which is once a second when called once per tick.
        if (++balanceTicks < 20) return;
        balanceTicks = 0;
        EconomyProvider economy = Economies.get(viewer.server);
        // Uses -1 when no economy exists, so an economy appearing or vanishing also counts as a
        // change.
        long balance = economy != null ? economy.balance(viewer) : -1L;
        if (balance != lastBalance) {
            lastBalance = balance;
            // Sends a fresh view built with the flag false, tagged with this container id.
            SfShops.platform().sendToPlayer(viewer, new ShopNetwork.SyncPayload(containerId, shop.view(viewer, false)));
        }
    }

    @Override public boolean isManager() {
        return false;
    }

    /** Server-side buy request, handled by ShopTransactions. */
    public void buy(ServerPlayer player, int offerIndex, int quantity) {
        if (shop == null) return;
        ShopTransactions.Result result = ShopTransactions.buy(player, shop, offerIndex, quantity);
        // Empty messages are not sent, and viewers are synced whether or not the purchase went
        // through.
        if (!result.message().getString().isEmpty()) ShopNetwork.sendMessage(player, result.message());
        ShopNetwork.syncViewers(shop);
    }

    @Override public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    @Override public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }
}
