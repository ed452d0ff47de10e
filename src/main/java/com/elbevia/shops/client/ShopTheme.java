package com.elbevia.shops.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;

/**
 * The shops' shared look: a dark panel palette and drawing helpers, none of vanilla's grey bevels.
 */
public final class ShopTheme {
    private ShopTheme() {}

    // Panels
    public static final int DIM = 0xB3000000;         // dims the world behind open shop screens
    public static final int OUTLINE = 0xFF0D0A07;
    public static final int PANEL = 0xFF211A14;
    public static final int PANEL_BORDER = 0xFF5A4630;
    public static final int CARD = 0xFF2E241B;        // sunken well
    public static final int CARD_LIGHT = 0xFF3F3123;  // top highlight on wells
    // Slots
    public static final int SLOT = 0xFF1A140E;        // deep recess
    public static final int SLOT_SHADOW = 0xFF0A0805; // shadow under the top edge
    public static final int DASH = 0xFF8A7458;        // template-slot dash border
    // Text
    public static final int TEXT = 0xFFF6EFE4;
    public static final int TEXT_2 = 0xFFC2B49F;
    public static final int ACCENT = 0xFF3DDC84;
    public static final int GOLD = 0xFFF2C14E;
    public static final int GOLD_DARK = 0xFF7A5D12;
    public static final int WARN_TEXT = 0xFFFFB3AE;
    public static final int WARN_BG = 0xFF3A1716;
    public static final int DISABLED_TEXT = 0xFFB3A590;

    /** Outline, an inner border in the given color, then the panel face. */
    public static void panel(GuiGraphics g, int x, int y, int w, int h, int bevelColor) {
        // The layers are a 4-pixel outline, a 2-pixel bevel, then the face. A 100-wide panel has
        // an 88-wide face.
        g.fill(x, y, x + w, y + h, OUTLINE);
        g.fill(x + 4, y + 4, x + w - 4, y + h - 4, bevelColor);
        g.fill(x + 6, y + 6, x + w - 6, y + h - 6, PANEL);
    }

    public static void panel(GuiGraphics g, int x, int y, int w, int h) { panel(g, x, y, w, h, PANEL_BORDER); }

    /** A sunken content well (balances, warnings, callouts). */
    public static void card(GuiGraphics g, int x, int y, int w, int h) {
        g.fill(x, y, x + w, y + h, OUTLINE);
        g.fill(x + 2, y + 2, x + w - 2, y + h - 2, CARD);
        // The 1-pixel highlights run along the top and left just inside the 2-pixel outline.
        g.fill(x + 2, y + 2, x + w - 2, y + 3, CARD_LIGHT);
        g.fill(x + 2, y + 2, x + 3, y + h - 2, CARD_LIGHT);
    }

    /** The depressed recess behind a 16×16 item: a dark cavity with a shadow under its top lip. */
    public static void slot(GuiGraphics g, int itemX, int itemY) {
        // The recess is 20×20 around the 16×16 item. The cavity exactly covers the item area, and
        // the shadow takes its top 2 rows.
        int x = itemX - 2, y = itemY - 2;
        g.fill(x, y, x + 20, y + 20, OUTLINE);
        g.fill(x + 2, y + 2, x + 18, y + 18, SLOT);
        g.fill(x + 2, y + 2, x + 18, y + 4, SLOT_SHADOW);
    }

    /**
     * A template goal slot: dashed rim around a recessed cavity. The dashes are darker when dimmed.
     */
    public static void templateSlot(GuiGraphics g, int itemX, int itemY, boolean dimmed) {
        int x = itemX - 2, y = itemY - 2;
        g.fill(x, y, x + 20, y + 20, SLOT);
        int dash = dimmed ? 0xFF4A3D2E : DASH;
        // i reaches at most 16, so len is always 2. That gives five dashes per edge at offsets 0,
        // 4, 8, 12 and 16, with the last one ending 2 pixels short of the corner.
        for (int i = 0; i < 20; i += 4) {
            int len = Math.min(2, 20 - i);
            g.fill(x + i, y, x + i + len, y + 1, dash);
            g.fill(x + i, y + 19, x + i + len, y + 20, dash);
            g.fill(x, y + i, x + 1, y + i + len, dash);
            g.fill(x + 19, y + i, x + 20, y + i + len, dash);
        }
    }

    /** An 8×8 pixel-art gold coin for the money readout. */
    private static final String[] COIN = {
        "..XXXX..",
        ".XGGGGX.",
        "XGLLGGGX",
        "XGLGGGGX",
        "XGGGGGDX",
        "XGGGGGDX",
        ".XGGDDX.",
        "..XXXX.."
    };

    /**
     * Each art pixel becomes a scale×scale square, so the coin is 8·scale pixels wide. '.' maps to
     * 0, which is never filled, leaving those pixels transparent.
     */
    public static void coin(GuiGraphics g, int x, int y, int scale) {
        for (int row = 0; row < 8; row++)
            for (int col = 0; col < 8; col++) {
                int color = switch (COIN[row].charAt(col)) {
                    case 'X' -> GOLD_DARK;
                    case 'G' -> GOLD;
                    case 'L' -> 0xFFFFE08A;
                    case 'D' -> 0xFFC9962A;
                    default -> 0;
                };
                if (color != 0)
                    g.fill(x + col * scale, y + row * scale, x + (col + 1) * scale, y + (row + 1) * scale, color);
            }
    }

    /** Coin + grouped amount, returns the rendered width. */
    public static int money(GuiGraphics g, Font font, long amount, int x, int y, int color) {
        // An offset of 11 is the 8-pixel coin plus a 3-pixel gap. moneyWidth must use the same 11
        // to stay in step with this.
        coin(g, x, y, 1);
        String text = formatMoney(amount);
        g.drawString(font, text, x + 11, y, color, false);
        return 11 + font.width(text);
    }

    public static int moneyWidth(Font font, long amount) {
        return 11 + font.width(formatMoney(amount));
    }

    public static String formatMoney(long amount) {
        // Grouping follows the default locale. In English, 1234567 becomes "1,234,567". Negative
        // amounts keep their minus sign.
        return String.format("%,d", amount);
    }

    /** A padded rectangular chip with colored text; returns the chip width. */
    public static int chip(GuiGraphics g, Font font, Component text, int x, int y, int face, int textColor) {
        // The chip gets 5 pixels of padding on each side and a fixed height of 14.
        int w = font.width(text) + 10;
        g.fill(x, y, x + w, y + 14, OUTLINE);
        g.fill(x + 1, y + 1, x + w - 1, y + 13, face);
        g.drawString(font, text, x + 5, y + 3, textColor, false);
        return w;
    }

    /** A red-tinted warning strip clipped to its width. */
    public static void warning(GuiGraphics g, Font font, Component text, int x, int y, int w) {
        g.fill(x, y, x + w, y + 14, OUTLINE);
        g.fill(x + 1, y + 1, x + w - 1, y + 13, WARN_BG);
        clipped(g, font, text, x + 5, y + 3, w - 10, WARN_TEXT);
    }

    /** Draws text clipped to maxWidth, appending an ellipsis when it overflows. */
    public static void clipped(GuiGraphics g, Font font, Component text, int x, int y, int maxWidth, int color) {
        if (font.width(text) <= maxWidth) {
            g.drawString(font, text, x, y, color, false);
            return;
        }
        // Room is reserved for the ellipsis. When maxWidth is narrower than "...", the cut is
        // empty and only the ellipsis is drawn, which can overrun maxWidth.
        var cut = font.substrByWidth(text, Math.max(0, maxWidth - font.width("...")));
        g.drawString(font, Language.getInstance().getVisualOrder(
            FormattedText.composite(cut, FormattedText.of("..."))),
            x, y, color, false);
    }

    /** Clipped text centered horizontally across [x, x+w]. */
    public static void centered(GuiGraphics g, Font font, Component text, int x, int y, int w, int color) {
        // Clamping to w makes overflowing text start at x, where clipped then trims it.
        int tw = Math.min(font.width(text), w);
        clipped(g, font, text, x + (w - tw) / 2, y, w, color);
    }

    /** Lightens an ARGB color toward white by the given fraction. */
    public static int lighten(int color, float amount) {
        // Alpha is kept as is; >>> avoids sign extension for alpha ≥ 0x80. With amount 0.12, a
        // channel of 59 becomes 59 + (int)(196·0.12) = 82. An amount above 1 pushes the channel
        // past 255 and into the next byte.
        int a = color >>> 24, r = (color >> 16) & 0xFF, gr = (color >> 8) & 0xFF, b = color & 0xFF;
        r += (int) ((255 - r) * amount);
        gr += (int) ((255 - gr) * amount);
        b += (int) ((255 - b) * amount);
        return (a << 24) | (r << 16) | (gr << 8) | b;
    }
}
