/*
 * Lets an owner edit a shop's offers and, for non-admin shops, its stock. The selected offer is
 * shown through template slots in a private container, which refreshTemplates fills with copies
 * from the offer. Clicks on those slots are routed by clicked to clickTemplate, which writes the
 * new stack into the offer itself. changed then saves, reloads the templates and pushes the menu
 * and the shop view out. The selected index lives in a DataSlot so the client sees it, and
 * selectedOffer clamps it to the current offer list before each use.
 */
package com.elbevia.shops.menu;

import com.elbevia.shops.config.ShopsConfig;
import com.elbevia.shops.economy.Economies;
import com.elbevia.shops.network.ShopNetwork;
import com.elbevia.shops.registry.ModContent;
import com.elbevia.shops.shop.Offer;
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
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** 4 template slots + 6×9 stock (left out for admin shops). The template
 *  slots are edited server-side in clicked; vanilla pickup and placement
 *  are disabled for them. */
public class ManageMenu extends AbstractShopMenu {
    public static final int BUTTON_PREV = 0;
    public static final int BUTTON_NEXT = 1;
    public static final int BUTTON_ADD = 2;
    public static final int BUTTON_DELETE = 3;
    public static final int BUTTON_TOGGLE_PRICE = 4;
    public static final int BUTTON_INCOME = 5;

    /**
     * The first TEMPLATE_SLOTS menu indices are the template slots; clicked and quickMoveStack
     * rely on this to tell them apart.
     */
    public static final int TEMPLATE_SLOTS = 4;
    public static final int RESULT_X = 12, RESULT_Y = 54;
    public static final int BARTER_X = 70, BARTER_STEP = 22, BARTER_Y = 113;
    public static final int STOCK_X = 184, STOCK_Y = 46;
    public static final int INVENTORY_X = 12, INVENTORY_Y = 156;

    private final boolean admin;
    /**
     * Holds display copies only; the offer is the source of truth and refreshTemplates rebuilds
     * this from it.
     */
    private final Container templates = new SimpleContainer(TEMPLATE_SLOTS);
    /**
     * Registered with addDataSlot so the client menu receives the index, read there through
     * selectedIndex.
     */
    private final DataSlot selected = DataSlot.standalone();
    /**
     * First player inventory slot; it is lower for admin shops because no stock grid is added
     * before it.
     */
    private final int inventoryStart;

    public ManageMenu(int id, Inventory inv, ShopOpenData data) {
        this(id, inv, data.pos(), null, data.view(), new SimpleContainer(ShopBlockEntity.STOCK_SIZE), data.view().admin());
    }

    public ManageMenu(int id, Inventory inv, ShopBlockEntity shop, ShopView view) {
        this(id, inv, shop.getBlockPos(), shop, view, shop.stock(), shop.isAdmin());
    }

    private ManageMenu(int id, Inventory inv, BlockPos pos, ShopBlockEntity shop, ShopView view, Container stock, boolean admin) {
        super(ModContent.MANAGE_MENU.get(), id, pos, shop, view);
        this.admin = admin;

        // Template index 0 is the offer result and 1 onward its barter items; clickTemplate maps
        // slot ids back the same way.
        addSlot(new TemplateSlot(templates, 0, RESULT_X, RESULT_Y));
        for (int i = 0; i < Offer.MAX_BARTER; i++) {
            addSlot(new TemplateSlot(templates, 1 + i, BARTER_X + i * BARTER_STEP, BARTER_Y));
        }
        if (!admin) {
            for (int row = 0; row < ShopBlockEntity.ROWS; row++) {
                for (int col = 0; col < 9; col++) {
                    addSlot(new Slot(stock, col + row * 9, STOCK_X + col * 18, STOCK_Y + row * 18));
                }
            }
        }
        inventoryStart = slots.size();
        addPlayerInventory(inv, INVENTORY_X, INVENTORY_Y);
        addDataSlot(selected);
        // On the client shop is null, so the templates stay empty until the server's slot contents
        // arrive.
        if (shop != null) refreshTemplates();
    }

    public boolean isAdminShop() {
        return admin;
    }

    public int selectedIndex() {
        return selected.get();
    }

    @Override public boolean isManager() {
        return true;
    }

    private Offer selectedOffer() {
        if (shop == null || shop.offers().isEmpty()) return null;
        // Clamps and stores the index: with 3 offers and selected at 5, the index becomes 2, and
        // an empty list gives null instead.
        int index = Math.max(0, Math.min(selected.get(), shop.offers().size() - 1));
        selected.set(index);
        return shop.offers().get(index);
    }

    private void refreshTemplates() {
        Offer offer = selectedOffer();
        // Copies keep template contents from sharing stacks with the offer.
        templates.setItem(0, offer == null ? ItemStack.EMPTY : offer.result().copy());
        for (int i = 0; i < Offer.MAX_BARTER; i++) {
            templates.setItem(1 + i, offer == null ? ItemStack.EMPTY : offer.barter(i).copy());
        }
    }

    /**
     * Needs a non-null shop, which every caller has checked. broadcastChanges sends the refreshed
     * templates and index to this player before syncViewers runs for the shop.
     */
    private void changed() {
        shop.markChanged();
        refreshTemplates();
        broadcastChanges();
        ShopNetwork.syncViewers(shop);
    }

    @Override public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Template slot ids never reach the vanilla click logic, so the carried stack is never
        // placed, taken or swapped.
        if (slotId >= 0 && slotId < TEMPLATE_SLOTS) {
            if (shop != null) clickTemplate(slotId, button, clickType);
            return;
        }
        super.clicked(slotId, button, clickType, player);
        // Any other click may have moved stock, so viewers are synced after it.
        if (shop != null) ShopNetwork.syncViewers(shop);
    }

    /** Edits a template without taking the carried stack: shift-click clears,
     *  left-click copies the carried stack or clears, right-click adds one of
     *  the carried item or removes one when nothing is carried. */
    private void clickTemplate(int slotId, int button, ClickType clickType) {
        Offer offer = selectedOffer();
        if (offer == null) return;
        ItemStack current = templates.getItem(slotId);
        ItemStack carried = getCarried();
        ItemStack next = current;
        if (clickType == ClickType.QUICK_MOVE) {
            next = ItemStack.EMPTY;
        } else if (clickType == ClickType.PICKUP) {
            if (!carried.isEmpty()) {
                // Left-click with 16 stone carried sets the template to 16 stone while the cursor
                // keeps its stack.
                if (button == 0) next = carried.copy();
                else if (ItemStack.isSameItemSameComponents(current, carried)) {
                    // Right-click with the same item adds one, capped at the max stack size, so 64
                    // stays 64.
                    next = current.copyWithCount(Math.min(current.getCount() + 1, current.getMaxStackSize()));
                }
                else next = carried.copyWithCount(1);
            } else if (button == 0) {
                next = ItemStack.EMPTY;
            } else if (!current.isEmpty()) {
                // Right-click with an empty hand takes one away; a count of 1 becomes 0, an empty
                // stack, so the template clears.
                next = current.copyWithCount(current.getCount() - 1);
            }
        } else { return; }
        // Other click types have already returned without edits. Slot 0 edits the result, and slot
        // n edits barter n - 1.
        if (slotId == 0) offer.setResult(next);
        else offer.setBarter(slotId - 1, next);
        changed();
    }

    @Override public boolean clickMenuButton(Player player, int id) {
        // Calls on the client or without a shop do nothing but still report the button as handled.
        if (shop == null || !(player instanceof ServerPlayer serverPlayer)) return true;
        switch (id) {
            // PREV stops at 0 and NEXT at the last offer; with 3 offers, NEXT from 2 stays 2, and
            // with none it stays 0.
            case BUTTON_PREV -> selected.set(Math.max(0, selected.get() - 1));
            case BUTTON_NEXT -> selected.set(Math.min(Math.max(0, shop.offers().size() - 1), selected.get() + 1));
            case BUTTON_ADD -> {
                if (shop.offers().size() >= ShopsConfig.get().maxOffers) {
                    ShopNetwork.sendMessage(serverPlayer, Component.translatable("sf_shops.msg.max_offers",
                            ShopsConfig.get().maxOffers).withStyle(ChatFormatting.RED));
                    return true;
                }
                Offer offer = new Offer();
                // A new offer is set to money pricing only when an economy exists.
                if (Economies.get(serverPlayer.server) != null) offer.setPriceType(Offer.PriceType.MONEY);
                shop.offers().add(offer);
                selected.set(shop.offers().size() - 1);
            }
            case BUTTON_DELETE -> {
                if (!shop.offers().isEmpty()) {
                    // Removes the clamped selection and steps back one. Deleting offer 0 keeps 0;
                    // deleting offer 2 of 3 selects 1, the new last.
                    shop.offers().remove(Math.min(selected.get(), shop.offers().size() - 1));
                    selected.set(Math.max(0, selected.get() - 1));
                }
            }
            case BUTTON_TOGGLE_PRICE -> {
                Offer offer = selectedOffer();
                if (offer != null) {
                    // Switching to money needs an economy, while switching from money back to
                    // barter is always allowed.
                    if (offer.priceType() == Offer.PriceType.BARTER && Economies.get(serverPlayer.server) == null) {
                        ShopNetwork.sendMessage(serverPlayer, Component.translatable("sf_shops.msg.money_unavailable").withStyle(ChatFormatting.RED));
                        return true;
                    }
                    offer.setPriceType(offer.priceType() == Offer.PriceType.MONEY ? Offer.PriceType.BARTER : Offer.PriceType.MONEY);
                }
            }
            case BUTTON_INCOME -> {
                // Returns before changed, since opening the income menu edits nothing.
                if (!admin && shop.isOwner(serverPlayer)) ShopMenus.openIncome(serverPlayer, shop);
                return true;
            }
            default -> { return false; }
        }
        // changed re-clamps the selection through refreshTemplates, so an index left past the end
        // is corrected here.
        changed();
        return true;
    }

    public void setMoney(ServerPlayer player, long money) {
        Offer offer = selectedOffer();
        // A missing offer or a negative amount is ignored without a message. A valid amount also
        // forces the offer to money pricing.
        if (offer == null || money < 0L) return;
        if (Economies.get(player.server) == null) {
            ShopNetwork.sendMessage(player, Component.translatable("sf_shops.msg.money_unavailable").withStyle(ChatFormatting.RED));
            return;
        }
        offer.setMoney(money);
        offer.setPriceType(Offer.PriceType.MONEY);
        changed();
    }

    @Override public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        // Template slots never take part in shift-clicks.
        if (!slot.hasItem() || index < TEMPLATE_SLOTS) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (index >= inventoryStart) {
            // Admin shops have no stock, so shift-clicking an inventory stack copies the whole
            // stack, count included, into the selected offer's result and leaves the player's
            // stack in place.
            if (admin) {
                Offer offer = selectedOffer();
                if (offer != null) {
                    offer.setResult(stack.copy());
                    changed();
                }
                return ItemStack.EMPTY;
            }
            // For player shops the range up to inventoryStart is exactly the stock grid, filled
            // from its first slot.
            if (!moveItemStackTo(stack, TEMPLATE_SLOTS, inventoryStart, false)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, inventoryStart, slots.size(), true)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
        return original;
    }

    /**
     * Refuses every insert and pickup, so vanilla handling that reaches these slots from other
     * slots, such as moveItemStackTo or double-click collection, cannot move items.
     */
    private static final class TemplateSlot extends Slot {
        TemplateSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override public boolean mayPlace(ItemStack stack) {
            return false;
        }

        @Override public boolean mayPickup(Player player) {
            return false;
        }
    }
}
