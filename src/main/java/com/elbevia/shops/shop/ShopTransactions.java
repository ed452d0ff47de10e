package com.elbevia.shops.shop;

import com.elbevia.shops.config.ShopsConfig;
import com.elbevia.shops.economy.Economies;
import com.elbevia.shops.economy.EconomyProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * The purchase pipeline. Every buy is first simulated on item-list copies: the
 * buyer's barter items leave, the shop's stock shrinks and the income pile grows.
 * The live inventories are only written once the whole chain has succeeded.
 *
 * <p>A per-player cooldown ({@link ShopsConfig#purchaseCooldownTicks}) on the server
 * tick clock caps the purchase rate; a request that arrives while the cooldown is
 * active is silently rejected.
 */
public final class ShopTransactions {

    /**
     * Keyed by player UUID and holding server tick counts. Entries stay until clearCooldowns runs.
     */
    private static final Map<UUID, Long> LAST_PURCHASE = new HashMap<>();

    private ShopTransactions() {}

    /** Outcome of a purchase attempt, with a player-facing message in both cases. */
    public record Result(boolean success, Component message) {

        static Result fail(String key, Object... args) {
            return new Result(false, Component.translatable("sf_shops.msg." + key, args)
                    .withStyle(ChatFormatting.RED));
        }

        static Result ok(Component message) {
            return new Result(true, message);
        }
    }

    /** Drops all purchase cooldowns. */
    public static void clearCooldowns() {
        LAST_PURCHASE.clear();
    }

    /**
     * Attempts to buy {@code quantity} of the offer at {@code offerIndex} from
     * {@code shop} for {@code player}.
     */
    public static Result buy(ServerPlayer player, ShopBlockEntity shop, int offerIndex, int quantity) {
        long now = player.server.getTickCount();
        Long last = LAST_PURCHASE.get(player.getUUID());
        // A cooldown of 0 never rejects, because now - last is never negative while the tick clock
        // runs forward.
        if (last != null && now - last < ShopsConfig.get().purchaseCooldownTicks) {
            // Silent rejection while the cooldown is active.
            return new Result(false, Component.empty());
        }
        // Recorded before any validation, so a rejected attempt (bad quantity, missing offer, no
        // money) also restarts the cooldown.
        LAST_PURCHASE.put(player.getUUID(), now);

        if (quantity < 1 || quantity > ShopsConfig.get().maxPurchaseQuantity) {
            return Result.fail("bad_quantity", ShopsConfig.get().maxPurchaseQuantity);
        }
        if (offerIndex < 0 || offerIndex >= shop.offers().size()) {
            return Result.fail("offer_gone");
        }
        Offer offer = shop.offers().get(offerIndex);
        if (!offer.isComplete()) {
            return Result.fail("offer_gone");
        }
        boolean admin = shop.isAdmin();
        if (!admin && shop.isOwner(player)) {
            return Result.fail("own_shop");
        }

        // --- All preconditions checked before a single item moves. ---
        if (!admin) {
            int available = shop.available(offer);
            if (available == 0) {
                return Result.fail("out_of_stock");
            }
            if (available < quantity) {
                return Result.fail("not_enough_stock", available);
            }
        }
        EconomyProvider economy = null;
        long totalMoney = 0L;
        if (offer.priceType() == Offer.PriceType.MONEY) {
            economy = Economies.get(player.server);
            if (economy == null) {
                return Result.fail("money_unavailable");
            }
            try {
                // For example, a price of 1000 per unit times 64 gives 64000. Overflow is reported
                // as a bad quantity, not as a money shortage.
                totalMoney = Math.multiplyExact(offer.money(), (long) quantity);
            } catch (ArithmeticException e) {
                return Result.fail("bad_quantity", ShopsConfig.get().maxPurchaseQuantity);
            }
            long balance = economy.balance(player);
            // A negative balance skips this pre-check. The withdraw before the commit still
            // decides whether the money is there.
            if (balance >= 0 && balance < totalMoney) {
                return Result.fail("not_enough_money", economy.format(totalMoney));
            }
        }

        // --- Simulate the whole trade on throwaway copies. ---
        List<ItemStack> playerItems = ItemLists.copy(player.getInventory().items);
        List<ItemStack> stockItems = admin ? null : ItemLists.copy(shop.stock().getItems());
        List<ItemStack> incomeItems = admin ? null : ItemLists.copy(shop.incomeItems().getItems());

        List<ItemStack> paid = new ArrayList<>();
        if (offer.priceType() == Offer.PriceType.BARTER) {
            for (ItemStack required : offer.barterItems()) {
                // For example, 4 required per unit times quantity 3 means 12 matching items are
                // taken from the copy.
                int amount = required.getCount() * quantity;
                List<ItemStack> taken = ItemLists.take(playerItems,
                        ItemLists.acceptsAsPayment(required), amount);
                if (taken == null) {
                    return Result.fail("not_enough_items", amount, required.getHoverName());
                }
                paid.addAll(taken);
            }
        }
        // For example, a result stack of 16 bought 4 times gives 64 items.
        int totalItems = offer.result().getCount() * quantity;
        List<ItemStack> delivered;
        if (admin) {
            delivered = new ArrayList<>();
            // Admin shops deliver from nothing: one copy of the result stack per unit bought, with
            // no stock drawn down.
            for (int i = 0; i < quantity; i++) {
                delivered.add(offer.result().copy());
            }
        } else {
            // A null return means too few matching items, even though the earlier available()
            // check passed.
            delivered = ItemLists.take(stockItems, ItemLists.sameAs(offer.result()), totalItems);
            if (delivered == null) {
                return Result.fail("out_of_stock");
            }
        }
        // This fails on the copy only, so nothing live has changed yet.
        if (!ItemLists.insertAll(playerItems, delivered)) {
            return Result.fail("inventory_full");
        }

        // Income from the trade, computed now but only committed on success.
        long newIncomeMoney = admin ? 0L : shop.incomeMoney();
        if (!admin) {
            if (offer.priceType() == Offer.PriceType.BARTER) {
                if (!ItemLists.insertAll(incomeItems, paid)) {
                    return Result.fail("income_full");
                }
            } else {
                try {
                    newIncomeMoney = Math.addExact(shop.incomeMoney(), totalMoney);
                } catch (ArithmeticException e) {
                    return Result.fail("income_full");
                }
            }
        }

        // --- Withdraw the money (may still fail), then the commit. ---
        if (economy != null && !economy.withdraw(player, totalMoney)) {
            return Result.fail("not_enough_money", economy.format(totalMoney));
        }

        // Items last: the simulated results are copied into the live inventories.
        List<ItemStack> realInventory = player.getInventory().items;
        // The copy is written back slot by slot. This relies on the copy having exactly as many
        // slots as the live list.
        for (int i = 0; i < realInventory.size(); i++) {
            realInventory.set(i, playerItems.get(i));
        }
        player.getInventory().setChanged();
        if (!admin) {
            // stockItems and incomeItems are non-null here because they are only null for admin
            // shops.
            for (int i = 0; i < stockItems.size(); i++) {
                shop.stock().setItem(i, stockItems.get(i));
            }
            for (int i = 0; i < incomeItems.size(); i++) {
                shop.incomeItems().setItem(i, incomeItems.get(i));
            }
            shop.setIncomeMoney(newIncomeMoney);
            shop.markChanged();
        }
        // Sync the open menus to the client.
        player.inventoryMenu.broadcastChanges();
        player.containerMenu.broadcastChanges();

        // Checked after the commit, so the owner hears about it when this purchase emptied the
        // stock.
        if (!admin && shop.available(offer) == 0) {
            notifyOwnerOutOfStock(player, shop, offer);
        }
        return Result.ok(Component.translatable("sf_shops.msg.bought", totalItems,
                offer.result().getHoverName()).withStyle(ChatFormatting.GREEN));
    }

    /** Opt-in heads-up to the online owner about an offer that just ran out of stock. */
    private static void notifyOwnerOutOfStock(ServerPlayer buyer, ShopBlockEntity shop, Offer offer) {
        // Ownerless shops and a disabled config option both skip the message, as does an offline
        // owner below.
        if (!ShopsConfig.get().notifyOwnerOutOfStock || shop.owner() == null) return;
        ServerPlayer owner = buyer.server.getPlayerList().getPlayer(shop.owner());
        if (owner == null) return;
        owner.sendSystemMessage(Component.translatable("sf_shops.msg.owner_out_of_stock",
                offer.result().getHoverName(), shop.getBlockPos().getX(), shop.getBlockPos().getY(),
                shop.getBlockPos().getZ()).withStyle(ChatFormatting.GOLD));
    }
}
