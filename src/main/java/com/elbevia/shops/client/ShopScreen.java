/*
 * Shows the offers from the menu's current view as a scrolling window of six rows, each with a Buy
 * button that opens a PurchaseDialog for that entry. While a dialog is open, the list buttons are
 * hidden and clicks, scrolling and Escape all go to the popup. Confirming sends a BuyPayload to
 * the server and closes the popup. Each view update re-clamps the scroll position, rebuilds the
 * row buttons and refreshes any open dialog. Item tooltips use a per-frame handoff: render clears
 * hoveredStack, drawItem sets it while rows are drawn, and render draws the tooltip last.
 */
package com.elbevia.shops.client;

import com.elbevia.shops.SfShops;
import com.elbevia.shops.menu.ShopMenu;
import com.elbevia.shops.network.ShopNetwork;
import com.elbevia.shops.registry.ModContent;
import com.elbevia.shops.shop.Offer;
import com.elbevia.shops.shop.ShopView;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * The main shop screen: up to six offer rows, each with a custom-drawn "Buy" button reserved at the
 * right edge. Click-to-buy opens a {@link PurchaseDialog} quantity popup; nothing commits before
 * the confirm button.
 */
public class ShopScreen extends ShopScreenBase<ShopMenu> {

    private static final int W = 280;
    private static final int ROWS = 6;
    private static final int ROW_HEIGHT = 26;
    private static final int LIST_Y = 38;
    private static final int BUTTON_WIDTH = 64;
    private static final int FOOTER = 28;

    /**
     * Holds exactly the Buy widgets currently registered with the screen, so the next rebuild can
     * remove them before adding new ones.
     */
    private final List<ThemedButton> buyButtons = new ArrayList<>();
    private ThemedButton closeButton;
    /**
     * Null means the list is active; any non-null value routes input to the popup and hides the
     * list buttons.
     */
    private PurchaseDialog dialog;
    /**
     * Index of the offer in the top row, kept within 0 to max(0, offerCount - ROWS).
     */
    private int scroll;

    /** Row-item hover captured in {@link #renderLabels} so the tooltip draws in the tooltip pass. */
    private ItemStack hoveredStack = ItemStack.EMPTY;

    public ShopScreen(ShopMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        imageWidth = W;
        // 38 + 6 * 26 + 28 = 222.
        imageHeight = LIST_Y + ROWS * ROW_HEIGHT + FOOTER;
    }

    @Override
    protected void init() {
        super.init();
        closeButton = addRenderableWidget(closeButton(leftPos + W - 22, topPos + 8));
        rebuildButtons();
        // init runs again when the window is resized, so an open dialog is recentred and its
        // buttons are rebuilt at the new position.
        if (dialog != null) {
            dialog.layout(width, height);
        }
        // Must follow rebuildButtons, because freshly created buttons start visible and would
        // otherwise show under an open dialog.
        updateVisibility();
    }

    @Override
    public void onViewUpdated() {
        int offerCount = menu.view().offers().size();
        // Re-clamps the scroll when offers disappear. For example, with scroll 4, shrinking to 7
        // offers gives a maximum of 1, so scroll becomes 1.
        scroll = Math.max(0, Math.min(scroll, Math.max(0, offerCount - ROWS)));
        rebuildButtons();
        if (dialog != null) {
            // refresh may itself call closeDialog if the offer no longer matches; the following
            // updateVisibility covers both outcomes.
            dialog.refresh(menu.view());
        }
        updateVisibility();
    }

    private void updateVisibility() {
        boolean listActive = dialog == null;
        buyButtons.forEach(b -> b.visible = listActive);
        if (closeButton != null) {
            closeButton.visible = listActive;
        }
    }

    /** Buyer flow: opens the quantity popup for the offer the row's Buy button points at. */
    protected void onBuy(ShopView.Entry entry) {
        dialog = new PurchaseDialog(this, entry);
        dialog.layout(width, height);
        updateVisibility();
    }

    void closeDialog() {
        dialog = null;
        updateVisibility();
    }

    void confirmPurchase(int offerIndex, int quantity) {
        SfShops.platform().sendToServer(new ShopNetwork.BuyPayload(menu.containerId, offerIndex, quantity));
        // Closes without waiting for a reply; any resulting change in stock or balance arrives
        // later as a view update.
        closeDialog();
    }

    @Override
    protected boolean overlayOpen() {
        return dialog != null;
    }

    @Override
    protected void renderOverlay(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (dialog != null) {
            dialog.render(g, mouseX, mouseY, partialTick);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (dialog != null) {
            // The dialog returns true for every click, so nothing reaches the list or the slots
            // behind it.
            return dialog.mouseClicked(mouseX, mouseY, button);
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Escape cancels the popup instead of closing the whole shop screen.
        if (dialog != null && keyCode == 256) {
            closeDialog();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    // ---------------------------------------------------------------------------------------
    // Rows - every row gets the same fixed Buy button, so the layout never reflows.
    // ---------------------------------------------------------------------------------------

    private int buttonX() {
        // 280 - 12 - 64 = 204 in panel coordinates, the same column for every row.
        return imageWidth - 12 - BUTTON_WIDTH;
    }

    private void rebuildButtons() {
        // Old buttons capture the entries from the previous view, so they are unregistered before
        // new ones are made.
        buyButtons.forEach(widget -> removeWidget(widget));
        buyButtons.clear();
        List<ShopView.Entry> offers = menu.view().offers();
        // Stops at ROWS or at the end of the list. For example, with scroll 3 and 5 offers, only
        // rows 0 and 1 are built.
        for (int row = 0; row < ROWS && scroll + row < offers.size(); row++) {
            // The lambda captures this entry, so each button opens the entry as it was at the last
            // rebuild.
            ShopView.Entry entry = offers.get(scroll + row);
            int rowY = LIST_Y + row * ROW_HEIGHT;
            ThemedButton button = ThemedButton.of(leftPos + buttonX(), topPos + rowY + 2,
                    BUTTON_WIDTH, 20, Component.translatable("sf_shops.gui.buy"),
                    ThemedButton.Style.GREEN, b -> onBuy(entry));
            // Only an out-of-stock offer disables its row's Buy button.
            button.active = !entry.outOfStock();
            button.setDisabledMessage(Component.translatable("sf_shops.gui.out_of_stock"));
            button.withTooltip(entry.available() < 0
                    ? Component.translatable("sf_shops.gui.unlimited_purchases")
                    : Component.translatable("sf_shops.gui.remaining_purchases", entry.available()));
            // addRenderableWidget returns the same button, so registering and tracking happen in
            // one step.
            buyButtons.add(addRenderableWidget(button));
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (dialog != null) {
            return true; // the list behind the popup must not scroll
        }
        int offerCount = menu.view().offers().size();
        int max = Math.max(0, offerCount - ROWS);
        // Wheel up (positive scrollY) subtracts 1 from scroll and wheel down adds 1. For example,
        // with 10 offers the range is 0 to 4.
        int next = Math.max(0, Math.min(max, scroll - (int) Math.signum(scrollY)));
        // Rebuilds only on a real change, so scrolling against either end does no work.
        if (next != scroll) {
            scroll = next;
            rebuildButtons();
        }
        return true;
    }

    // ---------------------------------------------------------------------------------------
    // Drawing
    // ---------------------------------------------------------------------------------------

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;
        // Panel, icon backdrop and row cards are drawn in screen coordinates; renderLabels then
        // uses panel-relative ones.
        ShopTheme.panel(g, x, y, imageWidth, imageHeight);
        ShopTheme.card(g, x + 8, y + 8, 24, 24); // shop icon backdrop
        List<ShopView.Entry> offers = menu.view().offers();
        for (int row = 0; row < ROWS && scroll + row < offers.size(); row++) {
            ShopTheme.card(g, x + 8, y + LIST_Y + row * ROW_HEIGHT, imageWidth - 16, ROW_HEIGHT - 2);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        ShopView view = menu.view();
        List<ShopView.Entry> offers = view.offers();

        g.renderItem(new ItemStack(view.admin() ? ModContent.ADMIN_SHOP_ITEM.get()
                : ModContent.PLAYER_SHOP_ITEM.get()), 12, 12);

        // Header: shop name/identity on the left, the player's balance as a right-aligned chip.
        int titleRight = imageWidth - 28;
        // A negative balance skips the chip, and the title keeps its full width up to imageWidth -
        // 28.
        if (view.balance() >= 0) {
            // The chip's right edge sits at 252, with 5 px padding on each side of the amount; the
            // title is clipped to end 4 px before the chip.
            int chipW = ShopTheme.moneyWidth(font, view.balance()) + 10;
            int chipX = imageWidth - 28 - chipW;
            g.fill(chipX, 7, chipX + chipW, 21, ShopTheme.OUTLINE);
            g.fill(chipX + 1, 8, chipX + chipW - 1, 20, ShopTheme.CARD);
            ShopTheme.money(g, font, view.balance(), chipX + 5, 10, ShopTheme.GOLD);
            titleRight = chipX - 4;
        }
        Component header = view.admin()
                ? Component.translatable("sf_shops.gui.header_admin")
                : Component.translatable("sf_shops.gui.header_player", view.ownerName());
        drawClipped(g, header, 38, 10, titleRight - 38, ShopTheme.ACCENT);
        Component subtitle = Component.translatable(view.admin()
                        ? "sf_shops.gui.subtitle_admin" : "sf_shops.gui.subtitle_player",
                offers.size());
        drawClipped(g, subtitle, 38, 22, imageWidth - 66, ShopTheme.TEXT_2);

        // An empty list shows only this message, and no rows or Buy buttons are built.
        if (offers.isEmpty()) {
            ShopTheme.centered(g, font, Component.translatable("sf_shops.gui.no_offers"),
                    8, LIST_Y + 30, imageWidth - 16, ShopTheme.TEXT_2);
        }

        for (int row = 0; row < ROWS && scroll + row < offers.size(); row++) {
            ShopView.Entry entry = offers.get(scroll + row);
            Offer offer = entry.offer();
            int rowY = LIST_Y + row * ROW_HEIGHT;

            // Result item with its stack count.
            drawItem(g, offer.result(), 14, rowY + 4, mouseX, mouseY, true);

            // Price zone: an arrow marks the price so it can never be mistaken for the result.
            g.drawString(font, "\u2192", 34, rowY + 8, ShopTheme.TEXT_2, false);
            if (offer.priceType() == Offer.PriceType.MONEY) {
                ShopTheme.money(g, font, offer.money(), 46, rowY + 8, ShopTheme.GOLD);
            } else {
                drawBarter(g, offer.barterItems(), 1, 46, rowY + 4, mouseX, mouseY);
            }

            // Out-of-stock veil.
            if (entry.outOfStock()) {
                g.pose().pushPose();
                // Raised to z 300 so the tint covers item icons already rendered in the row. It
                // stops at x 202, before the Buy column, so the disabled button stays unveiled.
                g.pose().translate(0, 0, 300);
                g.fill(10, rowY + 2, buttonX() - 2, rowY + ROW_HEIGHT - 4, 0x4D211A14);
                g.pose().popPose();
            }
        }

        // Footer: the legend, wrapped to at most two lines; the page indicator reserves space on
        // the right when the list scrolls.
        int legendWidth = imageWidth - 20;
        // In panel coordinates: 222 - 28 + 2 = 196.
        int footerY = imageHeight - FOOTER + 2;
        // The page indicator appears only when scrolling is possible. For example, scroll 2 with
        // 10 offers reads "3-8/10", and the legend narrows by that text's width plus 6.
        if (offers.size() > ROWS) {
            String pages = (scroll + 1) + "-" + Math.min(offers.size(), scroll + ROWS)
                    + "/" + offers.size();
            g.drawString(font, pages, imageWidth - 10 - font.width(pages), footerY, ShopTheme.TEXT_2, false);
            legendWidth -= font.width(pages) + 6;
        }
        List<FormattedCharSequence> lines = font.split(Component.translatable("sf_shops.gui.legend"), legendWidth);
        // Legend text beyond two wrapped lines is not drawn.
        for (int i = 0; i < Math.min(2, lines.size()); i++) {
            g.drawString(font, lines.get(i), 10, footerY + i * 10, ShopTheme.TEXT_2, false);
        }
    }

    /** Draws barter ingredients with count multiplier; returns the x after the last item. */
    protected int drawBarter(GuiGraphics g, List<ItemStack> items, int multiplier,
                             int x, int iconY, int mouseX, int mouseY) {
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            // A "+" separates ingredients, so two items read as icon, count, "+", icon, count.
            if (i > 0) {
                g.drawString(font, "+", x, iconY + 4, ShopTheme.TEXT_2, false);
                x += font.width("+") + 4;
            }
            drawItem(g, stack, x, iconY, mouseX, mouseY, false);
            // Multiplying as long keeps a large quantity times stack count from wrapping to a
            // negative number.
            String count = "x" + ((long) stack.getCount() * multiplier);
            g.drawString(font, count, x + 18, iconY + 4, ShopTheme.TEXT, false);
            // Advance equals 16 px icon plus 2 px gap, then the count text, then a 4 px gap.
            // drawBarterAbsolute repeats the same spacing so the popup matches the rows.
            x += 18 + font.width(count) + 4;
        }
        return x;
    }

    /**
     * The same layout as {@link #drawBarter} at absolute screen coordinates, without hover
     * tracking.
     */
    void drawBarterAbsolute(GuiGraphics g, List<ItemStack> items, int multiplier,
                            int absX, int absY) {
        int x = absX;
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            if (i > 0) {
                g.drawString(font, "+", x, absY + 4, ShopTheme.TEXT_2, false);
                x += font.width("+") + 4;
            }
            // Unlike drawBarter, this never touches hoveredStack, so items drawn in the popup
            // raise no tooltip.
            g.renderItem(stack, x, absY);
            String count = "x" + ((long) stack.getCount() * multiplier);
            g.drawString(font, count, x + 18, absY + 4, ShopTheme.TEXT, false);
            x += 18 + font.width(count) + 4;
        }
    }

    /**
     * Draws a row item and records it as hovered; the tooltip itself is drawn in the
     * {@link #render} override.
     */
    protected void drawItem(GuiGraphics g, ItemStack stack, int x, int y, int mouseX, int mouseY, boolean stackCount) {
        g.renderItem(stack, x, y);
        if (stackCount) {
            g.renderItemDecorations(font, stack, x, y);
        }
        // x and y are panel-relative while the mouse is in screen coordinates, so leftPos and
        // topPos are added before the 16 by 16 hit test.
        int absX = leftPos + x;
        int absY = topPos + y;
        if (mouseX >= absX && mouseX < absX + 16 && mouseY >= absY && mouseY < absY + 16) {
            // If several icons match, the last one drawn this frame wins.
            hoveredStack = stack;
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Cleared each frame, so the tooltip disappears as soon as no icon is under the cursor.
        hoveredStack = ItemStack.EMPTY;
        super.render(g, mouseX, mouseY, partialTick);
        // Suppressed while the popup is open, so row tooltips never draw over the dialog.
        if (!hoveredStack.isEmpty() && !overlayOpen()) {
            g.renderTooltip(font, hoveredStack, mouseX, mouseY);
        }
    }
}
