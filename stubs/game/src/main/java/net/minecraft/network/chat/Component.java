// Stand-in for Minecraft's Component: chat and GUI text, literal or translated through Language.
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /** The colour set on this text, or null for the drawer's colour. */
    Integer getColor();
}
