/*
 * Draws a Button in the shop theme from the five colors of a Style. Each frame, renderWidget picks
 * one of three looks: a flat grey face when inactive, a pressed face with no bevel and the text
 * one pixel lower, or a raised bevel with the text one pixel higher. Hover and focus tint the face
 * and top edge 12% toward white through ShopTheme.lighten. The of and withTooltip methods allow
 * chained setup, and setStyle and setDisabledMessage change the look after creation.
 */
package com.elbevia.shops.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

/**
 * A button drawn in the shops' theme: tinted face plus a shallow bevel. Hover lightens the
 * face and light edge; pressing drops the bevel and shifts the text down.
 * Disabled buttons are drawn flat and grey, showing the disabled message if one is set.
 */
public class ThemedButton extends Button {

    /** Face, light edge, shadow edge, border and text colors. */
    public enum Style {
        NORMAL(0xFF3B2F22, 0xFF6A5238, 0xFF231A11, 0xFF0D0A07, 0xFFF6EFE4),
        GREEN(0xFF2F8F57, 0xFF5FD68A, 0xFF1D5B38, 0xFF0D0A07, 0xFFF6EFE4),
        RED(0xFF8F2F2B, 0xFFD65F5A, 0xFF5A1B18, 0xFF0D0A07, 0xFFF6EFE4),
        GOLD(0xFF3A2F10, 0xFF5C4A1A, 0xFF241C08, 0xFFF2C14E, 0xFFF2C14E);

        /**
         * Package-private and in constructor order, so renderWidget reads them straight from the
         * current style.
         */
        final int face, light, shadow, border, text;

        Style(int face, int light, int shadow, int border, int text) {
            this.face = face;
            this.light = light;
            this.shadow = shadow;
            this.border = border;
            this.text = text;
        }
    }

    private Style style;
    /**
     * Stays null unless set; the inactive look then falls back to the normal message.
     */
    private Component disabledMessage;

    public ThemedButton(int x, int y, int width, int height, Component message, Style style, OnPress onPress) {
        super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
        this.style = style;
    }

    public static ThemedButton of(int x, int y, int width, int height, Component message, Style style, OnPress onPress) {
        return new ThemedButton(x, y, width, height, message, style, onPress);
    }

    /**
     * Returns this so it chains after of(...), as ShopScreenBase.closeButton does.
     */
    public ThemedButton withTooltip(Component tooltip) {
        setTooltip(Tooltip.create(tooltip));
        return this;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public void setDisabledMessage(Component message) {
        this.disabledMessage = message;
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = getX(), y = getY(), w = getWidth(), h = getHeight();
        // Short buttons get thinner edges: a 14-high button has a 1-pixel light strip and a
        // 2-pixel shadow, while taller ones get 2 and 3.
        boolean small = h < 18;
        int lightH = small ? 1 : 2;
        int shadowH = small ? 2 : 3;
        Font font = Minecraft.getInstance().font;
        if (!this.active) {
            g.fill(x, y, x + w, y + h, ShopTheme.OUTLINE);
            g.fill(x + 2, y + 2, x + w - 2, y + h - 2, 0xFF3B3329);
            Component text = disabledMessage != null ? disabledMessage : getMessage();
            // The text is inset 3 pixels each side and placed at (h - 8) / 2, so it sits 3 pixels
            // down for h = 14; centered clips it with an ellipsis.
            ShopTheme.centered(g, font, text, x + 3, y + (h - 8) / 2, w - 6, ShopTheme.DISABLED_TEXT);
            return;
        }
        boolean hovered = isHoveredOrFocused();
        // Pressing needs the mouse over the button, but the hover tint also applies to keyboard
        // focus.
        boolean pressed = isHovered() && Minecraft.getInstance().mouseHandler.isLeftPressed();
        int face = hovered ? ShopTheme.lighten(style.face, 0.12f) : style.face;
        g.fill(x, y, x + w, y + h, style.border);
        g.fill(x + 2, y + 2, x + w - 2, y + h - 2, face);
        int textY = y + (h - 8) / 2;
        if (pressed) {
            textY++; // depress
        } else {
            // The raised bevel sits inside the 2-pixel border, and textY-- then lifts the text, so
            // a press moves it two pixels in total, from -1 to +1.
            g.fill(x + 2, y + 2, x + w - 2, y + 2 + lightH, hovered ? ShopTheme.lighten(style.light, 0.12f) : style.light);
            g.fill(x + 2, y + h - 2 - shadowH, x + w - 2, y + h - 2, style.shadow);
            textY--;
        }
        ShopTheme.centered(g, font, getMessage(), x + 3, textY, w - 6, style.text);
    }
}
