// Stand-in for Minecraft's GuiGraphics: paints rectangles, text, items (a coloured square with the
// item's initial and its count) and tooltips into an image, at twice the GUI size.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private static final int SCALE = 2;
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final PoseStack pose;

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width * SCALE, height * SCALE, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.scale(SCALE, SCALE);
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        pose = new PoseStack(graphics);
    }

    public BufferedImage image() {
        return image;
    }

    public PoseStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Draws at the given top-left; returns the x after the text. */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        // As in the game, a colour without alpha is drawn opaque.
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        if (dropShadow) {
            graphics.setColor(new Color((argb & 0xFCFCFC) >> 2 | argb & 0xFF000000, true));
            graphics.drawString(text, x + 1, y + 8);
        }
        graphics.setColor(new Color(argb, true));
        graphics.drawString(text, x, y + 7);
        return x + font.width(text);
    }

    /** A colour set on the text wins over the given one. */
    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        Integer own = text.getColor();
        return drawString(font, text.getString(), x, y, own != null ? own | 0xFF000000 : color, dropShadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) {
            return;
        }
        String id = String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem()));
        fill(x, y, x + 16, y + 16, 0xFF000000 | id.hashCode() & 0x7F7F7F | 0x303030);
        String initial = stack.getHoverName().getString().substring(0, 1).toUpperCase();
        drawString(Minecraft.getInstance().font, initial, x + 5, y + 4, 0xFFFFFFFF, true);
    }

    /** The count, at the bottom right, when it is not one. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (!stack.isEmpty() && stack.getCount() != 1) {
            String count = String.valueOf(stack.getCount());
            drawString(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFFFF, true);
        }
    }

    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        renderComponentTooltip(font, Screen.getTooltipFromItem(Minecraft.getInstance(), stack), mouseX, mouseY);
    }

    public void renderTooltip(Font font, List<FormattedCharSequence> lines, int mouseX, int mouseY) {
        renderComponentTooltip(font, lines.stream().map(line -> (Component) Component.literal(line.getString())).toList(),
                mouseX, mouseY);
    }

    /** A dark box of lines beside the mouse, on its left when the right has no room. */
    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        int width = lines.stream().mapToInt(font::width).max().orElse(0);
        int x = mouseX + width + 21 > image.getWidth() / SCALE ? Math.max(4, mouseX - width - 20) : mouseX + 12;
        int y = mouseY - 12;
        fill(x - 1, y - 1, x + width + 9, y + lines.size() * 10 + 7, 0xFF5000FF);
        fill(x, y, x + width + 8, y + lines.size() * 10 + 6, 0xF0100010);
        for (Component line : lines) {
            drawString(font, line, x + 4, y + 4, 0xFFFFFFFF, false);
            y += 10;
        }
    }
}
