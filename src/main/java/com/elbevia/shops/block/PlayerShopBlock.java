/*
 * Overrides ShopBlock's permission hooks around ownership. Only the shop's owner may manage it,
 * while breaking also accepts permission level 2, and managesOnPlainClick answers true for every
 * player. CODEC and codec() bind the block type to its codec.
 */
package com.elbevia.shops.block;

import com.mojang.serialization.MapCodec;
import com.elbevia.shops.shop.ShopBlockEntity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Shop managed by its owner; the owner or an operator may break it. */
public class PlayerShopBlock extends ShopBlock {
    public static final MapCodec<PlayerShopBlock> CODEC = simpleCodec(PlayerShopBlock::new);

    public PlayerShopBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public boolean canManage(Player player, ShopBlockEntity shop) {
        return shop.isOwner(player);
    }

    @Override
    public boolean canBreak(Player player, ShopBlockEntity shop) {
        return shop.isOwner(player) || player.hasPermissions(2);
    }

    @Override
    protected boolean managesOnPlainClick(Player player, ShopBlockEntity shop) {
        return true;
    }
}
