package com.elbevia.shops.client;

import com.elbevia.shops.shop.ItemLists;
import com.elbevia.shops.shop.Offer;
import com.elbevia.shops.shop.ShopView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Modal purchase dialog drawn over the shop grid: an item header with live remaining stock, an
 * oversized quantity stepper with a "Max" shortcut, a price breakdown panel, and confirm/cancel.
 *
 * <p>The maximum purchasable quantity is the hard upper bound for the stepper: the smallest of the
 * operator's per-purchase cap, the offer's remaining stock, the income limit, how many times the
 * buyer can afford it, and how many times the full cycle (payment leaves the inventory, the result
 * must fit back in) can be repeated. {@link #recalculate()} recomputes it from the current view and
 * re-clamps the quantity.</p>
 */
final class PurchaseDialog {

    /**
     * The dialog is centred on the whole screen in layout, not on the shop panel, so these sizes
     * are the only thing fixing its footprint.
     */
    static final int W = 250;
    static final int H = 206;

    /** What caps the maximum quantity - drives the explanation shown under the stepper. */
    enum Limit { CAP, STOCK, INCOME, MONEY, ITEMS, INVENTORY }

    private final ShopScreen screen;
    private final Font font;

    /**
     * This is replaced by refresh whenever a new view arrives, so offerIndex and confirm always
     * use the latest entry for the same offer.
     */
    private ShopView.Entry entry;
    private int quantity = 1;
    /**
     * This can be 0 when nothing is purchasable; quantity still never drops below 1, which is why
     * confirm checks max separately.
     */
    private int max;
    private Limit limit = Limit.CAP;

    private int x;
    private int y;

    private final List<ThemedButton> buttons = new ArrayList<>();
    private ThemedButton minus;
    private ThemedButton plus;
    private ThemedButton maxButton;
    private ThemedButton confirm;

    PurchaseDialog(ShopScreen screen, ShopView.Entry entry) {
        this.screen = screen;
        this.font = Minecraft.getInstance().font;
        this.entry = entry;
    }

    int offerIndex() {
        return entry.index();
    }

    /**
     * Layout runs on open and on every screen re-init. Clearing first keeps a resize from stacking
     * a second set of buttons.
     */
    void layout(int screenW, int screenH) {
        x = (screenW - W) / 2;
        y = (screenH - H) / 2;
        buttons.clear();
        buttons.add(ThemedButton.of(x + W - 22, y + 7, 14, 14, Component.literal("x"),
                ThemedButton.Style.NORMAL, b -> screen.closeDialog()));
        minus = add(ThemedButton.of(x + 10, y + 72, 20, 20, Component.literal("-"),
                ThemedButton.Style.RED, b -> change(-step())));
        plus = add(ThemedButton.of(x + 102, y + 72, 20, 20, Component.literal("+"),
                ThemedButton.Style.GREEN, b -> change(step())));
        maxButton = add(ThemedButton.of(x + 126, y + 72, 114, 20,
                Component.translatable("sf_shops.gui.max"), ThemedButton.Style.NORMAL,
                b -> setQuantity(max)));
        add(ThemedButton.of(x + 8, y + H - 26, 64, 18,
                Component.translatable("sf_shops.gui.cancel"), ThemedButton.Style.NORMAL,
                b -> screen.closeDialog()));
        confirm = add(ThemedButton.of(x + 76, y + H - 26, W - 84, 18,
                Component.translatable("sf_shops.gui.confirm"), ThemedButton.Style.GREEN,
                b -> screen.confirmPurchase(entry.index(), quantity)));
        // This must run after confirm is assigned; updateButtons returns early while confirm is
        // still null.
        recalculate();
    }

    private ThemedButton add(ThemedButton button) {
        buttons.add(button);
        return button;
    }

    /** Shift held → 10x step on the +/- buttons. */
    private static int step() {
        return Screen.hasShiftDown() ? 10 : 1;
    }

    private void change(int delta) {
        setQuantity(quantity + delta);
    }

    private void setQuantity(int value) {
        // This clamps to [1, max(1, max)]. With max 5, a value of 12 becomes 5 and -3 becomes 1;
        // with max 0 the quantity stays 1.
        quantity = Math.max(1, Math.min(Math.max(1, max), value));
        updateButtons();
    }

    /**
     * Applies a fresh view to this dialog, or closes it if the offer vanished from the shop.
     */
    void refresh(ShopView view) {
        // An offer only counts as the same one if index, price type and result item with
        // components all match. If another offer now sits at this index, the dialog closes instead
        // of buying something else.
        for (ShopView.Entry e : view.offers()) {
            if (e.index() == entry.index()
                    && e.offer().priceType() == entry.offer().priceType()
                    && ItemStack.isSameItemSameComponents(e.offer().result(), entry.offer().result())) {
                entry = e;
                recalculate();
                return;
            }
        }
        screen.closeDialog();
    }

    /** Recomputes the maximum purchasable quantity from the menu's current view. */
    void recalculate() {
        ShopView view = screen.getMenu().view();
        Offer offer = entry.offer();
        // The per-purchase cap is the starting bound. Each later check replaces it only when
        // strictly smaller, so on a tie the earlier limit is reported.
        int max = Math.max(1, view.maxQuantity());
        limit = Limit.CAP;
        // A negative available value means unlimited stock; render shows it as "unlimited".
        if (entry.available() >= 0 && entry.available() < max) {
            max = entry.available();
            limit = Limit.STOCK;
        }
        if (entry.maxByIncome() >= 0 && entry.maxByIncome() < max) {
            max = entry.maxByIncome();
            limit = Limit.INCOME;
        }
        // A negative balance is not compared, the same way render hides it. Requiring a price
        // above zero avoids dividing by zero; for example, a balance of 250 at 100 each gives a
        // max of 2.
        if (offer.priceType() == Offer.PriceType.MONEY && view.balance() >= 0
                && offer.money() > 0 && view.balance() / offer.money() < max) {
            // The quotient is below max, an int, so the cast cannot overflow.
            max = (int) (view.balance() / offer.money());
            limit = Limit.MONEY;
        }
        // How many full purchase cycles the inventory can absorb: each cycle removes the payment
        // and must fit its result back. Works on a copy, so the real inventory is untouched.
        List<ItemStack> inventory = ItemLists.copy(Minecraft.getInstance().player.getInventory().items);
        // Cycles are cumulative on the copy. Results inserted by earlier cycles stay there, so
        // they can pay for later cycles and they take up slots.
        int n = 0;
        while (n < max) {
            boolean ok = true;
            if (offer.priceType() == Offer.PriceType.BARTER) {
                for (ItemStack required : offer.barterItems()) {
                    // A null result means too few matching items were left. Any partial take in
                    // the failed cycle does not matter, because the loop stops here.
                    if (ItemLists.take(inventory, ItemLists.acceptsAsPayment(
                            required, view.matchComponents()), required.getCount()) == null) {
                        ok = false;
                        break;
                    }
                }
            }
            if (!ok) {
                // ITEMS and INVENTORY override the earlier limit only when the simulation stops
                // short. If it reaches max, the earlier reason stands.
                limit = Limit.ITEMS;
                break;
            }
            if (!ItemLists.insertAll(inventory, List.of(offer.result()))) {
                limit = Limit.INVENTORY;
                break;
            }
            n++;
        }
        this.max = n;
        // This uses the same clamp as setQuantity, so a shrunken max pulls the quantity down but
        // never below 1.
        quantity = Math.max(1, Math.min(Math.max(1, this.max), quantity));
        updateButtons();
    }

    private void updateButtons() {
        // recalculate can run before layout has created the buttons.
        if (confirm == null) {
            return;
        }
        minus.active = quantity > 1;
        plus.active = quantity < max;
        // The Max button is pointless when the only possible quantity is 1.
        maxButton.active = max > 1 && quantity < max;
        // When max is 0, quantity is still 1, so confirm stays disabled.
        confirm.active = max >= 1 && quantity <= max;
    }

    boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (ThemedButton b : buttons) {
            if (b.mouseClicked(mouseX, mouseY, button)) {
                return true;
            }
        }
        return true; // swallow clicks so nothing behind the dialog reacts
    }

    void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        ShopView view = screen.getMenu().view();
        Offer offer = entry.offer();

        g.pose().pushPose();
        // The dialog is lifted above the grid's items and labels so the scrim and panel cover
        // them.
        g.pose().translate(0, 0, 400);
        g.fill(0, 0, screen.width, screen.height, 0x99000000); // scrim over the grid
        ShopTheme.panel(g, x, y, W, H, ShopTheme.ACCENT);

        g.drawString(font, Component.translatable("sf_shops.gui.buy_title"),
                x + 10, y + 10, ShopTheme.ACCENT, false);

        // Header card: item, name + live remaining stock, per-purchase size.
        ShopTheme.card(g, x + 8, y + 24, W - 16, 32);
        ItemStack result = offer.result();
        g.renderItem(result, x + 14, y + 32);
        Component name = Component.empty().append(result.getHoverName())
                .append(" x" + result.getCount());
        ShopTheme.clipped(g, font, name, x + 36, y + 30, W - 52, ShopTheme.TEXT);
        Component sub = entry.available() < 0
                ? Component.translatable("sf_shops.gui.per_purchase_unlimited")
                : Component.translatable(entry.available() == 1
                ? "sf_shops.gui.per_purchase_left_one" : "sf_shops.gui.per_purchase_left",
                entry.available());
        ShopTheme.clipped(g, font, sub, x + 36, y + 42, W - 52, ShopTheme.TEXT_2);

        // Oversized quantity stepper.
        g.drawString(font, Component.translatable("sf_shops.gui.quantity"),
                x + 10, y + 61, ShopTheme.TEXT_2, false);
        g.fill(x + 34, y + 72, x + 98, y + 92, ShopTheme.OUTLINE);
        g.fill(x + 36, y + 74, x + 96, y + 90, ShopTheme.SLOT);
        String number = String.valueOf(quantity);
        g.pose().pushPose();
        // This centres the 1.5x-scaled number on x + 66, the middle of the box from 34 to 98. A 12
        // px wide string scales to 18 and starts at x + 57.
        g.pose().translate(x + 66 - font.width(number) * 1.5f / 2, y + 77, 0);
        g.pose().scale(1.5f, 1.5f, 1);
        g.drawString(font, number, 0, 0, ShopTheme.TEXT, false);
        g.pose().popPose();

        // Summary card: what you get / what you pay / what you would have left.
        ShopTheme.card(g, x + 8, y + 98, W - 16, 62);
        int lx = x + 14;
        int vx = x + 64;
        // The product uses long so large counts times quantities cannot wrap.
        long totalItems = (long) result.getCount() * quantity;
        g.drawString(font, Component.translatable("sf_shops.gui.you_get"),
                lx, y + 108, ShopTheme.TEXT_2, false);
        g.renderItem(result, vx, y + 104);
        Component got = Component.literal(totalItems + " ").append(result.getHoverName())
                .append(" (" + quantity + " x " + result.getCount() + ")");
        ShopTheme.clipped(g, font, got, vx + 18, y + 108, x + W - 14 - vx - 18, ShopTheme.TEXT);

        g.drawString(font, Component.translatable("sf_shops.gui.you_pay"),
                lx, y + 126, ShopTheme.TEXT_2, false);
        g.drawString(font, Component.translatable(offer.priceType() == Offer.PriceType.MONEY
                        ? "sf_shops.gui.balance" : "sf_shops.gui.you_have"),
                lx, y + 144, ShopTheme.TEXT_2, false);

        if (offer.priceType() == Offer.PriceType.MONEY) {
            long total = offer.money() * quantity;
            ShopTheme.money(g, font, total, vx, y + 126, ShopTheme.GOLD);
            if (view.balance() >= 0) {
                // This can go negative, for example when max is 0 but quantity is held at 1.
                // Negative amounts are drawn in red.
                long after = view.balance() - total;
                int w = ShopTheme.money(g, font, view.balance(), vx, y + 144, ShopTheme.GOLD);
                g.drawString(font, "\u2192", vx + w + 4, y + 144, ShopTheme.TEXT_2, false);
                ShopTheme.money(g, font, after, vx + w + 16, y + 144,
                        after < 0 ? ShopTheme.WARN_TEXT : ShopTheme.GOLD);
            }
        } else {
            // Required items for the chosen quantity, then what the player has and would have left.
            screen.drawBarterAbsolute(g, offer.barterItems(), quantity, vx, y + 122);
            // This is the live inventory, only counted here, not modified.
            List<ItemStack> inventory = Minecraft.getInstance().player.getInventory().items;
            int bx = vx;
            for (ItemStack required : offer.barterItems()) {
                int have = ItemLists.count(inventory, ItemLists.acceptsAsPayment(
                        required, view.matchComponents()));
                // The value is negative when the player lacks enough of the item for this
                // quantity, and is then drawn in red.
                long left = have - (long) required.getCount() * quantity;
                g.renderItem(required, bx, y + 140);
                String text = have + "\u2192" + left;
                g.drawString(font, text, bx + 17, y + 144,
                        left < 0 ? ShopTheme.WARN_TEXT : ShopTheme.TEXT, false);
                bx += 17 + font.width(text) + 6;
            }
        }

        // Explanation of what limits the quantity.
        if (max < 1) {
            ShopTheme.warning(g, font, Component.translatable(
                            "sf_shops.gui.limit." + limit.name().toLowerCase(Locale.ROOT)),
                    x + 8, y + 163, W - 16);
        } else if (quantity == max && max > 1) {
            ShopTheme.clipped(g, font, Component.translatable(
                            "sf_shops.gui.max_by." + limit.name().toLowerCase(Locale.ROOT)),
                    x + 10, y + 166, W - 20, ShopTheme.TEXT_2);
        }

        for (ThemedButton b : buttons) {
            b.render(g, mouseX, mouseY, partialTick);
        }
        // This pops the pose pushed at the start of render.
        g.pose().popPose();
    }
}
