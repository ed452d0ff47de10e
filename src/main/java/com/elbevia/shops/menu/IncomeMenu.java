/*
 * Presents the shop's income container as a grid the player can take from but never put into,
 * above the player's inventory, and turns one button into a money withdrawal through the server's
 * economy provider. Two public constructors feed one private one. On the server, the live block
 * entity and its income container are passed in. The ShopOpenData form has no block entity and a
 * blank container of INCOME_SIZE, so every check that needs the shop is skipped when shop is null.
 * Button ids arrive from the client through clickMenuButton.
 */
package com.elbevia.shops.menu;

import com.elbevia.shops.economy.Economies;
import com.elbevia.shops.economy.EconomyProvider;
import com.elbevia.shops.network.ShopNetwork;
import com.elbevia.shops.registry.ModContent;
import com.elbevia.shops.shop.ShopBlockEntity;
import com.elbevia.shops.shop.ShopView;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** 6×9 take-only view of the shop's item income. Money income is withdrawn
 *  through the configured economy. */
public class IncomeMenu extends AbstractShopMenu {
    public static final int BUTTON_WITHDRAW_MONEY = 0;
    public static final int BUTTON_BACK = 1;

    /**
     * Pixel positions of the top-left income slot and of the player inventory; each further slot
     * is 18 pixels on.
     */
    public static final int INCOME_X = 184;
    public static final int INCOME_Y = 46;
    public static final int INVENTORY_X = 12;
    public static final int INVENTORY_Y = 156;

    public IncomeMenu(int id, Inventory inv, ShopOpenData data) {
        this(id, inv, data.pos(), null, data.view(), new SimpleContainer(ShopBlockEntity.INCOME_SIZE));
    }

    public IncomeMenu(int id, Inventory inv, ShopBlockEntity shop, ShopView view) {
        this(id, inv, shop.getBlockPos(), shop, view, shop.incomeItems());
    }

    private IncomeMenu(int id, Inventory inv, BlockPos pos, ShopBlockEntity shop, ShopView view, Container income) {
        super(ModContent.INCOME_MENU.get(), id, pos, shop, view);
        for (int row = 0; row < ShopBlockEntity.ROWS; row++) {
            for (int col = 0; col < 9; col++) {
                // Container index runs row by row, so row 1, column 2 is index 11, drawn at x 184
                // + 36 and y 46 + 18.
                addSlot(new Slot(income, col + row * 9, INCOME_X + col * 18, INCOME_Y + row * 18) {
                    @Override public boolean mayPlace(ItemStack stack) { return false; }
                });
            }
        }
        addPlayerInventory(inv, INVENTORY_X, INVENTORY_Y);
    }

    @Override public boolean isManager() {
        return true;
    }

    @Override public boolean stillValid(Player player) {
        // A client-side menu has no block entity and relies on the base check alone; on the server
        // the player must still own the shop on every validity check.
        return super.stillValid(player) && (shop == null || shop.isOwner(player));
    }

    @Override public boolean clickMenuButton(Player player, int id) {
        // Back reopens the manage menu, and only for the owner on the server.
        if (id == BUTTON_BACK && shop != null && player instanceof ServerPlayer serverPlayer && shop.isOwner(player)) {
            ShopMenus.openManage(serverPlayer, shop);
            return true;
        }
        // Anything other than an owner's withdraw request on the server ends here with no effect.
        if (id != BUTTON_WITHDRAW_MONEY || shop == null || !(player instanceof ServerPlayer serverPlayer) || !shop.isOwner(player)) {
            return true;
        }

        long amount = shop.incomeMoney();
        EconomyProvider economy = Economies.get(serverPlayer.server);
        // An empty balance is reported before the economy is looked up. The stored income is
        // zeroed only after deposit reports success, so a failed deposit leaves the money in the
        // shop.
        if (amount <= 0L) {
            ShopNetwork.sendMessage(serverPlayer, Component.translatable("sf_shops.msg.no_money_income").withStyle(ChatFormatting.YELLOW));
        } else if (economy == null) {
            ShopNetwork.sendMessage(serverPlayer, Component.translatable("sf_shops.msg.money_unavailable").withStyle(ChatFormatting.RED));
        } else if (economy.deposit(serverPlayer, amount)) {
            shop.setIncomeMoney(0L);
            ShopNetwork.sendMessage(serverPlayer,
                    Component.translatable("sf_shops.msg.withdrawn", economy.format(amount)).withStyle(ChatFormatting.GREEN));
            ShopNetwork.syncViewers(shop);
        } else {
            ShopNetwork.sendMessage(serverPlayer, Component.translatable("sf_shops.msg.withdraw_failed").withStyle(ChatFormatting.RED));
        }
        return true;
    }

    @Override public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        // Only income slots can be shift-clicked; a player inventory slot yields nothing, since no
        // income slot accepts items.
        if (!slot.hasItem() || index >= ShopBlockEntity.INCOME_SIZE) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        // Fills the player inventory slots starting from the last one; if nothing fits, the click
        // is cancelled, and a partial move leaves the rest in the income slot.
        if (!moveItemStackTo(stack, ShopBlockEntity.INCOME_SIZE, slots.size(), true)) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
        return original;
    }
}
