package com.elbevia.shops.menu;

import com.elbevia.shops.shop.ShopBlockEntity;
import com.elbevia.shops.shop.ShopView;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;

/** Base of the shop menus: the shop (null on the client) and the view the client draws from. */
public abstract class AbstractShopMenu extends AbstractContainerMenu {
    /** The vanilla reach for container menus: 8 blocks, compared squared. */
    private static final double MAX_DISTANCE_SQR = 64.0;

    protected final BlockPos pos;
    protected final ShopBlockEntity shop;
    private ShopView view;

    protected AbstractShopMenu(MenuType<?> type, int id, BlockPos pos, ShopBlockEntity shop, ShopView view) {
        super(type, id);
        this.pos = pos;
        this.shop = shop;
        this.view = view;
    }

    public ShopBlockEntity shop() {
        return shop;
    }

    public ShopView view() {
        return view;
    }

    public void setView(ShopView view) {
        this.view = view;
    }

    /** Whether the menu shows the manager's view of the shop. */
    public abstract boolean isManager();

    @Override
    public boolean stillValid(Player player) {
        // The client has no shop and trusts the server to close the menu.
        if (shop == null) {
            return true;
        }
        return !shop.isRemoved() && shop.getLevel() != null && shop.getLevel().getBlockEntity(pos) == shop
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= MAX_DISTANCE_SQR;
    }

    /** Three rows of nine from the given corner, then the hotbar 4 px below them. */
    protected void addPlayerInventory(Inventory inventory, int x, int y) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + row * 9 + 9, x + col * 18, y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, x + col * 18, y + 58));
        }
    }
}
