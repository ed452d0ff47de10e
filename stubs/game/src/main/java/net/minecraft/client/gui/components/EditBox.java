// Stand-in for Minecraft's EditBox: a one-line text field; typed text goes at the end, Backspace
// removes the last character, and the filter and maximum length refuse what they don't allow.
package net.minecraft.client.gui.components;

import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private boolean editable = true;
    private int textColor = 0xFFE0E0E0;
    private int textColorUneditable = 0xFF707070;
    private Component hint;
    private Predicate<String> filter = text -> true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextColorUneditable(int color) {
        textColorUneditable = color;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setFilter(Predicate<String> filter) {
        this.filter = filter;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        if (filter.test(text)) {
            value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        }
    }

    private void change(String next) {
        if (next.length() <= maxLength && filter.test(next)) {
            value = next;
        }
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // 259 is Backspace.
        if (keyCode == 259 && editable && isFocused() && !value.isEmpty()) {
            change(value.substring(0, value.length() - 1));
            return true;
        }
        return false;
    }

    @Override
    public boolean charTyped(char character, int modifiers) {
        if (!editable || !isFocused()) {
            return false;
        }
        // Minecraft drops the section sign and control characters before inserting; this stub adds
        // any character.
        change(value + character);
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (bordered) {
            graphics.fill(getX() - 1, getY() - 1, getX() + width + 1, getY() + height + 1, 0xFFA0A0A0);
            graphics.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        }
        if (value.isEmpty() && hint != null && !isFocused()) {
            graphics.drawString(font, hint, getX(), getY(), textColorUneditable, false);
        } else {
            // Minecraft insets bordered text by four pixels and blinks the cursor; here the text
            // sits at the widget's corner and the underscore stays.
            graphics.drawString(font, value + (isFocused() ? "_" : ""), getX(), getY(),
                    editable ? textColor : textColorUneditable, false);
        }
    }
}
