/*
 * Carries the shop's block position and its ShopView to the client when a shop menu opens; the
 * codec writes the position, then the view, and reads them back in that order.
 */
package com.elbevia.shops.menu;

import com.elbevia.shops.shop.ShopView;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record ShopOpenData(BlockPos pos, ShopView view) {
    public static final StreamCodec<RegistryFriendlyByteBuf, ShopOpenData> STREAM_CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC, ShopOpenData::pos,
                    ShopView.STREAM_CODEC, ShopOpenData::view,
                    ShopOpenData::new);
}
