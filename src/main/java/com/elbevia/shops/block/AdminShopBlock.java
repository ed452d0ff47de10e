/*
 * Overrides ShopBlock's permission hooks so that managing and breaking depend only on permission
 * level 2 and ignore the shop entity and its owner. A plain click never counts as managing. CODEC
 * and codec() bind the block type to its own codec, and explosion resistance is a fixed, very
 * large constant.
 */
package com.elbevia.shops.block;

import com.mojang.serialization.MapCodec;
import com.elbevia.shops.shop.ShopBlockEntity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Shop that only operators may manage or break. */
public class AdminShopBlock extends ShopBlock {
    public static final MapCodec<AdminShopBlock> CODEC = simpleCodec(AdminShopBlock::new);

    public AdminShopBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public boolean canManage(Player player, ShopBlockEntity shop) {
        return player.hasPermissions(2);
    }

    @Override
    public boolean canBreak(Player player, ShopBlockEntity shop) {
        return player.hasPermissions(2);
    }

    /**
     * Even a player who passes canManage is not sent to management by a plain click.
     */
    @Override
    protected boolean managesOnPlainClick(Player player, ShopBlockEntity shop) {
        return false;
    }

    @Override
    public float getExplosionResistance() {
        return 3_600_000.0F;
    }
}
