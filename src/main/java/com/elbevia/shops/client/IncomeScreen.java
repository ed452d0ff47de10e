/*
 * Renders a shop's income menu as a two-column panel. The left column shows accumulated money with
 * a withdraw button, or a notice when money is unavailable. The right column labels the
 * received-item slots and counts how many of them hold items. Buttons send menu button ids to the
 * server through the game mode, and onViewUpdated re-derives the withdraw button's state whenever
 * the view changes.
 */
package com.elbevia.shops.client;

import com.elbevia.shops.menu.IncomeMenu;
import com.elbevia.shops.shop.ShopBlockEntity;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;

public class IncomeScreen extends ShopScreenBase<IncomeMenu> {

    // Money and withdraw on the left, received items on the right.
    private static final int W = 356;
    /**
     * The columns add up to the width: the left one starts at 10 and spans 164, the right one
     * starts 8 px later at 182 and spans 166, and an 8 px margin brings the total to 356.
     */
    private static final int LEFT = 10;
    private static final int LEFT_W = 164;
    private static final int RIGHT = 182;
    private static final int RIGHT_W = 166;

    private ThemedButton withdraw;

    public IncomeScreen(IncomeMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = W;
        this.imageHeight = 238;
    }

    @Override
    protected void init() {
        super.init();
        int x = leftPos;
        int y = topPos;
        // The back button's right edge sits 10 px inside the panel: x + 356 - 62 + 52.
        addRenderableWidget(ThemedButton.of(x + W - 62, y + 6, 52, 14,
                Component.translatable("sf_shops.gui.back"), ThemedButton.Style.NORMAL,
                b -> click(IncomeMenu.BUTTON_BACK)));
        withdraw = addRenderableWidget(ThemedButton.of(x + LEFT, y + 80, LEFT_W, 18,
                Component.translatable("sf_shops.gui.withdraw"), ThemedButton.Style.GREEN,
                b -> click(IncomeMenu.BUTTON_WITHDRAW_MONEY)));
        // Applies the current view right away, because earlier updates skipped the still-missing
        // widgets.
        onViewUpdated();
    }

    private void click(int id) {
        // Only the id travels to the server; the server-side menu decides what it does.
        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
    }

    @Override
    public void onViewUpdated() {
        // Skips the update until init has created the button.
        if (withdraw != null) {
            withdraw.visible = menu.view().moneyAvailable();
            withdraw.active = menu.view().incomeMoney() > 0L;
        }
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        ShopTheme.panel(g, leftPos, topPos, imageWidth, imageHeight);
        ShopTheme.card(g, leftPos + LEFT, topPos + 34, LEFT_W, 40);
        drawSlots(g, 0);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // left block: income
        g.drawString(font, Component.translatable("sf_shops.gui.income_title"), LEFT, 10, ShopTheme.ACCENT, false);
        g.drawString(font, Component.translatable("sf_shops.gui.money_accumulated"), LEFT, 24,
                ShopTheme.TEXT_2, false);
        if (menu.view().moneyAvailable()) {
            ShopTheme.coin(g, LEFT + 8, 46, 2);
            String amount = ShopTheme.formatMoney(menu.view().incomeMoney());
            g.pose().pushPose();
            g.pose().translate(LEFT + 30, 47, 0);
            // The scale fits the amount into the 126 px to the right of the coin, capped at 2. For
            // example, a 90 px string scales by 126/90 = 1.4 and a 40 px string stays at 2. max(1,
            // …) avoids dividing by zero on an empty string.
            float scale = Math.min(2.0F, (float) (LEFT_W - 38) / Math.max(1, font.width(amount)));
            g.pose().scale(scale, scale, 1.0F);
            g.drawString(font, amount, 0, 0, ShopTheme.GOLD, false);
            g.pose().popPose();
            // The help paragraphs wrap to the column width, at 10 px per line with an extra 3 px
            // between paragraphs.
            int ty = 104;
            for (String key : new String[] {"sf_shops.gui.withdraw_help", "sf_shops.gui.items_help"}) {
                for (FormattedCharSequence line : font.split(Component.translatable(key), LEFT_W)) {
                    g.drawString(font, line, LEFT, ty, ShopTheme.TEXT_2, false);
                    ty += 10;
                }
                ty += 3;
            }
        } else {
            int ty = 44;
            for (FormattedCharSequence line : font.split(
                    Component.translatable("sf_shops.gui.money_disabled"), LEFT_W - 16)) {
                g.drawString(font, line, LEFT + 8, ty, ShopTheme.TEXT_2, false);
                ty += 10;
            }
        }

        // right block: items
        g.drawString(font, Component.translatable("sf_shops.gui.items_received"), RIGHT, 24,
                ShopTheme.ACCENT, false);
        // Counts only the first INCOME_SIZE menu slots, so this relies on the income slots coming
        // first in the menu.
        int used = 0;
        for (int i = 0; i < ShopBlockEntity.INCOME_SIZE; i++) {
            if (menu.slots.get(i).hasItem()) {
                used++;
            }
        }
        g.drawString(font, Component.translatable("sf_shops.gui.slots_used", used, ShopBlockEntity.INCOME_SIZE),
                RIGHT, 34, ShopTheme.TEXT_2, false);
        int ty = 162;
        for (FormattedCharSequence line : font.split(Component.translatable("sf_shops.gui.income_shift"),
                RIGHT_W)) {
            g.drawString(font, line, RIGHT, ty, ShopTheme.TEXT_2, false);
            ty += 10;
        }
    }
}
