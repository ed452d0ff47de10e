// Stand-in for Minecraft's Rarity: the colour of an item's name.
package net.minecraft.world.item;

import net.minecraft.ChatFormatting;

public enum Rarity {
    COMMON(ChatFormatting.WHITE), UNCOMMON(ChatFormatting.YELLOW), RARE(ChatFormatting.AQUA), EPIC(ChatFormatting.LIGHT_PURPLE);

    final ChatFormatting color;

    Rarity(ChatFormatting color) {
        this.color = color;
    }
}
