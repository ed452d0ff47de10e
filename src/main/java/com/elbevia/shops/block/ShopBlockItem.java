/*
 * Block item for shop blocks. Its tooltip always starts with a gray description line from the
 * translation key given at construction. When the stack carries block entity data, a gold summary
 * follows, built from counts read straight from that saved tag: offer entries, stock item entries,
 * income item entries and stored income money.
 */
package com.elbevia.shops.block;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Block;

/** Lists the stored shop contents in the tooltip. */
public class ShopBlockItem extends BlockItem {
    private final String descriptionKey;

    public ShopBlockItem(Block block, Properties properties, String descriptionKey) {
        super(block, properties);
        this.descriptionKey = descriptionKey;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context,
            List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable(descriptionKey).withStyle(ChatFormatting.GRAY));
        CustomData data = stack.get(DataComponents.BLOCK_ENTITY_DATA);
        if (data == null) {
            return;
        }
        // Reads from a copy of the tag. When a key is missing, the CompoundTag getters return an
        // empty list or 0, so the summary shows zeros instead of failing.
        CompoundTag tag = data.copyTag();
        int offers = tag.getList("Offers", Tag.TAG_COMPOUND).size();
        int stock = tag.getCompound("Stock").getList("Items", Tag.TAG_COMPOUND).size();
        int income = tag.getCompound("IncomeItems").getList("Items", Tag.TAG_COMPOUND).size();
        long money = tag.getLong("IncomeMoney");
        // The four numbers reach the translation in this order: offers, stock, income, money.
        tooltip.add(Component.translatable("sf_shops.tooltip.contents", offers, stock, income, money)
                .withStyle(ChatFormatting.GOLD));
    }
}
