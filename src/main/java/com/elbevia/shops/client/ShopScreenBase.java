package com.elbevia.shops.client;

import com.elbevia.shops.menu.AbstractShopMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * Shared chrome for the shop GUIs: a dimmed full-screen background, the themed panel, and a
 * transient status message displayed just under it.
 */
public abstract class ShopScreenBase<M extends AbstractShopMenu> extends AbstractContainerScreen<M> {
    /**
     * Messages stay up for 80 screen ticks, which is four seconds at the usual 20 ticks per
     * second.
     */
    private static final int MESSAGE_TICKS = 80;

    private Component message;
    private int messageTicks;

    protected ShopScreenBase(M menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    /** Hook for subclasses to refresh after the shown data changed. */
    public void onViewUpdated() {}

    /**
     * Replaces any message still showing and restarts the full countdown.
     */
    public void showMessage(Component message) {
        this.message = message;
        this.messageTicks = MESSAGE_TICKS;
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        if (messageTicks > 0) messageTicks--;
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The dim fill has to come first so the panel drawn by renderBg sits on top of it.
        g.fill(0, 0, this.width, this.height, ShopTheme.DIM);
        renderBg(g, partialTick, mouseX, mouseY);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        renderOverlay(g, mouseX, mouseY, partialTick);
        // The box spans y-4 to y+12. It goes 4 pixels below the panel by default.
        if (messageTicks > 0 && message != null) {
            int width = this.font.width(message);
            int x = this.leftPos + (this.imageWidth - width) / 2;
            int y = this.topPos + this.imageHeight + 4;
            // no room below the panel: try above it, otherwise inside its bottom edge
            if (y + 12 > this.height) {
                y = this.topPos - 14;
                if (y < 4) y = this.topPos + this.imageHeight - 22;
            }
            g.pose().pushPose();
            // Raising z by 500 puts the message over the slot items drawn earlier in this frame.
            g.pose().translate(0, 0, 500);
            g.fill(x - 6, y - 4, x + width + 6, y + 12, ShopTheme.OUTLINE);
            g.fill(x - 5, y - 3, x + width + 5, y + 11, ShopTheme.CARD);
            g.drawString(this.font, message, x, y, ShopTheme.TEXT, false);
            g.pose().popPose();
        }
        // Tooltips are drawn last so they cover the message as well.
        if (!overlayOpen()) this.renderTooltip(g, mouseX, mouseY);
    }

    /** Draws over everything (slots included), in screen coordinates. */
    protected void renderOverlay(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}

    /** True while a full-panel overlay is up; suppresses the regular item tooltips. */
    protected boolean overlayOpen() { return false; }

    /**
     * Left empty, so no title or inventory labels are drawn.
     */
    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {}

    protected void drawClipped(GuiGraphics g, Component text, int x, int y, int maxWidth, int color) {
        ShopTheme.clipped(g, this.font, text, x, y, maxWidth, color);
    }

    /** Recess behind each menu slot from the given index on. */
    protected void drawSlots(GuiGraphics g, int fromIndex) {
        // If fromIndex is at or past the slot count, nothing is drawn.
        for (int i = fromIndex; i < this.menu.slots.size(); i++) {
            Slot slot = this.menu.slots.get(i);
            ShopTheme.slot(g, this.leftPos + slot.x, this.topPos + slot.y);
        }
    }

    /** A common 14×14 close button. */
    protected ThemedButton closeButton(int localX, int localY) {
        return ThemedButton.of(localX, localY, 14, 14, Component.literal("x"), ThemedButton.Style.NORMAL, b -> this.onClose())
            .withTooltip(Component.translatable("sf_shops.gui.close"));
    }
}
