/*
 * Renders a shop's manage menu: offer editing on the left, and stock with an income shortcut on
 * the right, or an explanatory card for admin shops. Navigation, add, delete, price-mode and
 * income buttons send menu button ids to the server, while a typed money price travels as a
 * SetMoneyPayload. Displayed state comes from menu.view() and menu.selectedIndex(). onViewUpdated
 * pushes that state into the price widgets, and containerTick re-runs it when the selection
 * changes.
 */
package com.elbevia.shops.client;

import com.elbevia.shops.SfShops;
import com.elbevia.shops.menu.ManageMenu;
import com.elbevia.shops.network.ShopNetwork;
import com.elbevia.shops.shop.Offer;
import com.elbevia.shops.shop.ShopBlockEntity;
import com.elbevia.shops.shop.ShopView;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class ManageScreen extends ShopScreenBase<ManageMenu> {

    // Offer editing on the left, stock on the right.
    private static final int W = 356;
    private static final int LEFT = 10;
    private static final int LEFT_W = 164;
    private static final int RIGHT = 182;
    private static final int RIGHT_W = 166;

    /**
     * The price-mode and price-entry widgets are created in init and are null before it;
     * onViewUpdated checks this through moneyMode.
     */
    private ThemedButton moneyMode;
    private ThemedButton barterMode;
    private EditBox moneyBox;
    private ThemedButton moneyOk;
    /**
     * Stays null for admin shops, where no income button is added.
     */
    private ThemedButton incomeButton;
    /**
     * Index whose price was last loaded into moneyBox; -1 forces a reload on the next
     * onViewUpdated.
     */
    private int lastSelected = -1;

    public ManageScreen(ManageMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = W;
        this.imageHeight = 238;
    }

    @Override
    protected void init() {
        super.init();
        int x = leftPos;
        int y = topPos;
        addRenderableWidget(closeButton(x + W - 22, y + 6));

        // offer row: < > | + -
        int row = y + 24;
        // The arrows sit at the left edge and add/delete at the right edge of the 164 px column:
        // LEFT_W - 34 and LEFT_W - 16 leave 2 px between the two 16 px buttons.
        addRenderableWidget(button(x + LEFT, row, 16, "<", ThemedButton.Style.NORMAL,
                ManageMenu.BUTTON_PREV, "sf_shops.gui.prev"));
        addRenderableWidget(button(x + LEFT + 18, row, 16, ">", ThemedButton.Style.NORMAL,
                ManageMenu.BUTTON_NEXT, "sf_shops.gui.next"));
        addRenderableWidget(button(x + LEFT + LEFT_W - 34, row, 16, "+", ThemedButton.Style.GREEN,
                ManageMenu.BUTTON_ADD, "sf_shops.gui.add_offer"));
        addRenderableWidget(button(x + LEFT + LEFT_W - 16, row, 16, "-", ThemedButton.Style.RED,
                ManageMenu.BUTTON_DELETE, "sf_shops.gui.delete_offer"));

        moneyMode = addRenderableWidget(ThemedButton.of(x + LEFT + 50, y + 74, 56, 14,
                Component.translatable("sf_shops.gui.price_money"), ThemedButton.Style.NORMAL,
                b -> setPriceType(Offer.PriceType.MONEY)));
        barterMode = addRenderableWidget(ThemedButton.of(x + LEFT + 108, y + 74, 56, 14,
                Component.translatable("sf_shops.gui.price_barter"), ThemedButton.Style.NORMAL,
                b -> setPriceType(Offer.PriceType.BARTER)));

        // The box is borderless because renderBg draws its frame and fill behind it.
        moneyBox = addRenderableWidget(new EditBox(font, x + LEFT + 17, y + 96, 100, 9,
                Component.translatable("sf_shops.gui.price")));
        moneyBox.setBordered(false);
        moneyBox.setTextColor(ShopTheme.TEXT);
        moneyBox.setTextColorUneditable(ShopTheme.DISABLED_TEXT);
        moneyBox.setHint(Component.translatable("sf_shops.gui.price_hint").withColor(0x7D6E5C));
        // Accepts only digits, at most 15 of them, so Long.parseLong in sendMoney cannot fail or
        // overflow: the largest input, 999999999999999, is far below Long.MAX_VALUE.
        moneyBox.setFilter(s -> s.isEmpty() || s.matches("\\d{0,15}"));
        moneyBox.setMaxLength(15);

        moneyOk = addRenderableWidget(ThemedButton.of(x + LEFT + LEFT_W - 40, y + 92, 40, 16,
                Component.translatable("sf_shops.gui.set"), ThemedButton.Style.GREEN, b -> sendMoney()));

        if (!menu.isAdminShop()) {
            incomeButton = addRenderableWidget(ThemedButton.of(x + RIGHT, y + 160, RIGHT_W, 20,
                    Component.empty(), ThemedButton.Style.GOLD, b -> click(ManageMenu.BUTTON_INCOME)));
        }
        // Reset so the first onViewUpdated after building the widgets always loads the selected
        // offer's price.
        lastSelected = -1;
        onViewUpdated();
    }

    private ThemedButton button(int bx, int by, int size, String icon, ThemedButton.Style style, int id,
            String tooltip) {
        return ThemedButton.of(bx, by, size, size, Component.literal(icon), style, b -> click(id))
                .withTooltip(Component.translatable(tooltip));
    }

    private void click(int id) {
        // Only the id is sent and the server-side menu interprets it. This channel cannot carry a
        // typed price, which is why sendMoney uses its own payload.
        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
    }

    private void setPriceType(Offer.PriceType type) {
        ShopView.Entry entry = selectedEntry();
        // The server offers a single toggle, so it is sent only when the clicked mode differs from
        // the current one. Clicking the active mode, or clicking with no offer selected, does
        // nothing.
        if (entry != null && entry.offer().priceType() != type) {
            click(ManageMenu.BUTTON_TOGGLE_PRICE);
        }
    }

    private void sendMoney() {
        String text = moneyBox.getValue();
        // An empty box sends nothing; the filter ensures any other text parses as a long.
        if (!text.isEmpty()) {
            SfShops.platform().sendToServer(new ShopNetwork.SetMoneyPayload(menu.containerId,
                    Long.parseLong(text)));
        }
    }

    private ShopView.Entry selectedEntry() {
        List<ShopView.Entry> offers = menu.view().offers();
        int index = menu.selectedIndex();
        // Returns null for an index outside the offer list, for example -1, or 0 when there are no
        // offers.
        return index >= 0 && index < offers.size() ? offers.get(index) : null;
    }

    @Override
    public void onViewUpdated() {
        if (moneyMode == null) {
            return;
        }
        ShopView.Entry entry = selectedEntry();
        boolean hasOffer = entry != null;
        boolean money = hasOffer && entry.offer().priceType() == Offer.PriceType.MONEY;
        // Money mode is enabled only when the view reports money available, while barter only
        // needs a selected offer; the active mode is styled green.
        moneyMode.active = hasOffer && menu.view().moneyAvailable();
        barterMode.active = hasOffer;
        moneyMode.setStyle(money ? ThemedButton.Style.GREEN : ThemedButton.Style.NORMAL);
        barterMode.setStyle(hasOffer && !money ? ThemedButton.Style.GREEN : ThemedButton.Style.NORMAL);

        moneyBox.setEditable(money);
        moneyOk.active = money;
        // Leaving money mode also unfocuses the box, which stops keyPressed from sending its text
        // via the submit keys.
        if (!money) {
            moneyBox.setFocused(false);
            moneyBox.setValue("");
        } else if (menu.selectedIndex() != lastSelected || !moneyBox.isFocused()) {
            moneyBox.setValue(entry.offer().money() > 0 ? String.valueOf(entry.offer().money()) : "");
        }
        lastSelected = menu.selectedIndex();
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Polls the selection each tick, so the price widgets follow a new selectedIndex even when
        // no sync payload triggered onViewUpdated.
        if (menu.selectedIndex() != lastSelected) {
            onViewUpdated();
        }
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // While the price box has focus, two key codes submit the price and one more goes to the
        // normal screen handling. Every other key is consumed here whether or not the box used it,
        // so typing does not trigger the screen's other key shortcuts.
        if (moneyBox.isFocused()) {
            if (keyCode == 257 || keyCode == 335) {
                sendMoney();
                return true;
            }
            if (keyCode == 256) {
                return super.keyPressed(keyCode, scanCode, modifiers);
            }
            if (moneyBox.keyPressed(keyCode, scanCode, modifiers)) {
                return true;
            }
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;
        ShopTheme.panel(g, x, y, imageWidth, imageHeight);
        ShopView.Entry entry = selectedEntry();
        // Template slots are drawn disabled when no offer is selected. Barter slots are also drawn
        // disabled while the offer is priced in money.
        boolean money = entry != null && entry.offer().priceType() == Offer.PriceType.MONEY;
        // template result slot and barter cost slots
        ShopTheme.templateSlot(g, x + LEFT + 2, y + ManageMenu.RESULT_Y, entry == null);
        for (int i = 0; i < Offer.MAX_BARTER; i++) {
            ShopTheme.templateSlot(g, x + LEFT + 60 + i * ManageMenu.BARTER_STEP, y + ManageMenu.BARTER_Y,
                    entry == null || money);
        }
        // Frame and fill behind the borderless moneyBox; the inner fill changes color when money
        // mode is off.
        g.fill(x + 22, y + 92, x + LEFT + 120, y + 108, ShopTheme.OUTLINE);
        g.fill(x + 24, y + 94, x + LEFT + 118, y + 106, money ? ShopTheme.SLOT : 0xFF2A221A);

        drawSlots(g, ManageMenu.TEMPLATE_SLOTS);
        // Admin shops get a tall card for the explanatory text; player shops get a short card
        // below the income button at y 186.
        if (menu.isAdminShop()) {
            ShopTheme.card(g, x + RIGHT, y + 24, RIGHT_W, 128);
        } else {
            ShopTheme.card(g, x + RIGHT, y + 186, RIGHT_W, 46);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        ShopView view = menu.view();
        List<ShopView.Entry> offers = view.offers();
        Component title = Component.translatable(view.admin()
                ? "sf_shops.gui.manage_title_admin" : "sf_shops.gui.manage_title");
        g.drawString(font, title, LEFT, 10, ShopTheme.ACCENT, false);
        // Only complete offers are counted, so an incomplete offer never triggers the warning
        // chip.
        long outOfStock = offers.stream().filter(e -> e.offer().isComplete() && e.outOfStock()).count();
        if (outOfStock > 0) {
            // out-of-stock count next to the title
            ShopTheme.chip(g, font, Component.translatable(
                    outOfStock == 1 ? "sf_shops.gui.offers_out_of_stock_one"
                            : "sf_shops.gui.offers_out_of_stock", outOfStock),
                    LEFT + font.width(title) + 8, 7, ShopTheme.WARN_BG, ShopTheme.WARN_TEXT);
        }

        // offer navigation line
        ShopView.Entry entry = selectedEntry();
        Component nav = entry == null
                ? Component.translatable("sf_shops.gui.no_offers_manage")
                : Component.translatable("sf_shops.gui.offer_n", menu.selectedIndex() + 1, offers.size());
        // fall back to a short counter when the label is too wide
        int navX = LEFT + 36;
        int navW = LEFT_W - 72;
        if (entry != null && font.width(nav) > navW) {
            nav = Component.literal((menu.selectedIndex() + 1) + " / " + offers.size());
        }
        ShopTheme.centered(g, font, nav, navX, 28, navW, ShopTheme.TEXT);

        // offer template (purchase result)
        g.drawString(font, Component.translatable("sf_shops.gui.selling"), LEFT, 44, ShopTheme.TEXT_2, false);
        ItemStack result = entry == null ? ItemStack.EMPTY : entry.offer().result();
        if (entry == null) {
            drawClipped(g, Component.translatable("sf_shops.gui.no_offers_hint"),
                    LEFT + 26, 59, LEFT_W - 26, ShopTheme.TEXT_2);
        } else if (result.isEmpty()) {
            drawClipped(g, Component.translatable("sf_shops.gui.template_empty"),
                    LEFT + 26, 59, LEFT_W - 26, ShopTheme.TEXT_2);
        } else {
            drawClipped(g, result.getHoverName(), LEFT + 26, 55, LEFT_W - 26, ShopTheme.TEXT);
            drawClipped(g, Component.translatable("sf_shops.gui.per_purchase", result.getCount()),
                    LEFT + 26, 65, LEFT_W - 26, ShopTheme.TEXT_2);
        }
        g.drawString(font, Component.translatable("sf_shops.gui.price_label"), LEFT, 77, ShopTheme.TEXT_2, false);
        ShopTheme.coin(g, LEFT + 2, 96, 1);
        g.drawString(font, Component.translatable("sf_shops.gui.or_barter"), LEFT, 117, ShopTheme.TEXT_2, false);

        // footer status line
        if (entry != null) {
            // The checks run in order: an incomplete offer, then a negative available count (shown
            // as unlimited), then out of stock, and otherwise the remaining purchase count.
            if (!entry.offer().isComplete()) {
                drawClipped(g, Component.translatable("sf_shops.gui.incomplete_hint"),
                        LEFT, 139, LEFT_W, ShopTheme.TEXT_2);
            } else if (entry.available() < 0) {
                drawClipped(g, Component.translatable("sf_shops.gui.unlimited_purchases"),
                        LEFT, 139, LEFT_W, ShopTheme.TEXT_2);
            } else if (entry.outOfStock()) {
                ShopTheme.warning(g, font,
                        Component.translatable("sf_shops.gui.offer_out_of_stock_warn"),
                        LEFT, 135, LEFT_W);
            } else {
                drawClipped(g, Component.translatable("sf_shops.gui.remaining_purchases",
                        entry.available()), LEFT, 139, LEFT_W, ShopTheme.ACCENT);
            }
        }

        // right block
        if (view.admin()) {
            g.drawString(font, Component.translatable("sf_shops.gui.admin_stock_title"), RIGHT + 8, 32,
                    ShopTheme.ACCENT, false);
            drawWrapped(g, Component.translatable("sf_shops.gui.admin_stock_text"),
                    RIGHT + 8, 46, RIGHT_W - 16, ShopTheme.TEXT_2);
        } else {
            g.drawString(font, Component.translatable("sf_shops.gui.stock_header", ShopBlockEntity.STOCK_SIZE),
                    RIGHT, 24, ShopTheme.ACCENT, false);
            drawClipped(g, Component.translatable("sf_shops.gui.stock_help"), RIGHT, 34, RIGHT_W,
                    ShopTheme.TEXT_2);
            // income button label, shifted down while the button is pressed
            int ly = 166 + (incomeButton != null && incomeButton.isHovered()
                    && minecraft.mouseHandler.isLeftPressed() ? 0 : -1);
            // ly is 165 normally and 166 while the hovered income button is held with the left
            // mouse button. The pose is raised by 10 in depth so the label and the amount draw
            // over the button.
            g.pose().pushPose();
            g.pose().translate(0, 0, 10);
            g.drawString(font, Component.translatable("sf_shops.gui.income"), RIGHT + 8, ly, ShopTheme.GOLD, false);
            if (view.moneyAvailable()) {
                int mw = ShopTheme.moneyWidth(font, view.incomeMoney());
                // The amount is right-aligned 8 px inside the button: with a 30 px amount it
                // starts at 182 + 166 - 8 - 30 = 310.
                ShopTheme.money(g, font, view.incomeMoney(), RIGHT + RIGHT_W - 8 - mw, ly, ShopTheme.GOLD);
            }
            g.pose().popPose();
            drawWrapped(g, Component.translatable("sf_shops.gui.tips"), RIGHT + 8, 192, RIGHT_W - 16,
                    ShopTheme.TEXT_2);
        }
    }

    private void drawWrapped(GuiGraphics g, Component text, int x, int y, int width, int color) {
        for (FormattedCharSequence line : font.split(text, width)) {
            g.drawString(font, line, x, y, color, false);
            y += 10;
        }
    }
}
