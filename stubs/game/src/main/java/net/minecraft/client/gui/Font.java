// Stand-in for Minecraft's Font: fixed width, six GUI pixels a character.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    /**
     * Minecraft's font gives each glyph its own width; here every code point counts six.
     */
    public static final int CHAR_WIDTH = 6;

    public int width(String text) {
        return text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(text.getString());
    }

    /** The longest start of the text that fits the width. */
    public FormattedText substrByWidth(FormattedText text, int maxWidth) {
        String s = text.getString();
        int chars = Math.min(s.codePointCount(0, s.length()), Math.max(0, maxWidth) / CHAR_WIDTH);
        return FormattedText.of(s.substring(0, s.offsetByCodePoints(0, chars)));
    }

    /** Wraps at spaces (and line breaks) into lines that fit the width; a longer word is cut. */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        int perLine = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                if (line.length() > 0 && line.length() + 1 + word.length() > perLine) {
                    lines.add(sequence(line.toString()));
                    line.setLength(0);
                }
                if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(word);
                while (line.length() > perLine) {
                    lines.add(sequence(line.substring(0, perLine)));
                    line.delete(0, perLine);
                }
            }
            lines.add(sequence(line.toString()));
        }
        return lines;
    }

    private static FormattedCharSequence sequence(String line) {
        return () -> line;
    }
}
