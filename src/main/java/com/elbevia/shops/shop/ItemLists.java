package com.elbevia.shops.shop;

import com.elbevia.shops.config.ShopsConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

/** Item-list arithmetic used to simulate trades on copies before anything real changes. */
public final class ItemLists {
    private ItemLists() {}

    /** A deep copy whose stacks can be changed freely. */
    public static List<ItemStack> copy(List<ItemStack> items) {
        List<ItemStack> out = new ArrayList<>(items.size());
        items.forEach(stack -> out.add(stack.copy()));
        return out;
    }

    /** Total item count of the stacks that match. */
    public static int count(List<ItemStack> items, Predicate<ItemStack> matches) {
        int total = 0;
        for (ItemStack stack : items) {
            if (!stack.isEmpty() && matches.test(stack)) {
                total += stack.getCount();
            }
        }
        return total;
    }

    /** Same item with the same components. */
    public static Predicate<ItemStack> sameAs(ItemStack template) {
        return stack -> ItemStack.isSameItemSameComponents(stack, template);
    }

    /** Whether a stack pays for {@code required}, following the barterMatchComponents setting. */
    public static Predicate<ItemStack> acceptsAsPayment(ItemStack required) {
        return acceptsAsPayment(required, ShopsConfig.get().barterMatchComponents);
    }

    /** With matchComponents false, any stack of the same item pays, whatever its components. */
    public static Predicate<ItemStack> acceptsAsPayment(ItemStack required, boolean matchComponents) {
        return matchComponents ? sameAs(required) : stack -> ItemStack.isSameItem(stack, required);
    }

    /**
     * Inserts copies of the stacks, merging into matching stacks up to their max size, then into
     * empty slots. Returns false when anything is left over; the list keeps what did fit.
     */
    public static boolean insertAll(List<ItemStack> items, List<ItemStack> stacks) {
        for (ItemStack original : stacks) {
            ItemStack rest = original.copy();
            for (int i = 0; i < items.size() && !rest.isEmpty(); i++) {
                ItemStack slot = items.get(i);
                if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, rest)) {
                    int moved = Math.max(0, Math.min(rest.getCount(), slot.getMaxStackSize() - slot.getCount()));
                    slot.grow(moved);
                    rest.shrink(moved);
                }
            }
            for (int i = 0; i < items.size() && !rest.isEmpty(); i++) {
                if (items.get(i).isEmpty()) {
                    items.set(i, rest.split(rest.getMaxStackSize()));
                }
            }
            if (!rest.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Removes {@code amount} matching items, front to back, and returns the stacks taken; returns
     * null and changes nothing when there are fewer.
     */
    public static List<ItemStack> take(List<ItemStack> items, Predicate<ItemStack> matches, int amount) {
        if (count(items, matches) < amount) {
            return null;
        }
        List<ItemStack> taken = new ArrayList<>();
        int left = amount;
        for (int i = 0; i < items.size() && left > 0; i++) {
            ItemStack stack = items.get(i);
            if (!stack.isEmpty() && matches.test(stack)) {
                ItemStack part = stack.split(left);
                left -= part.getCount();
                taken.add(part);
                if (stack.isEmpty()) {
                    items.set(i, ItemStack.EMPTY);
                }
            }
        }
        return taken;
    }
}
