/*
 * Shared behaviour of the shop blocks: subclasses answer who may manage and who may break a shop,
 * and this class turns those answers into what placing, clicking, mining and removal do. Placing
 * records the placer as owner of the ShopBlockEntity. A server-side click opens either the
 * management menu or the buying menu. Mining progress drops to zero for anyone the subclass
 * refuses. Player breaking and other removal both lead into dropShop, and the block entity's
 * drop-handled flag makes only the first of them drop the item.
 */
package com.elbevia.shops.block;

import com.elbevia.shops.config.ShopsConfig;
import com.elbevia.shops.menu.ShopMenus;
import com.elbevia.shops.shop.ShopBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** Common base of the player and admin shops: who may manage or break them, and their drops. */
public abstract class ShopBlock extends BaseEntityBlock {

    protected ShopBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Checked first in useWithoutItem: a false answer always sends the player to the buying menu,
     * whatever managesOnPlainClick says.
     */
    public abstract boolean canManage(Player player, ShopBlockEntity shop);

    /**
     * A false answer makes getDestroyProgress return 0, so the player's mining never advances.
     */
    public abstract boolean canBreak(Player player, ShopBlockEntity shop);

    /** Whether a click without sneaking opens management for a player who may manage. */
    protected abstract boolean managesOnPlainClick(Player player, ShopBlockEntity shop);

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every shop block gets a ShopBlockEntity, the type the other methods look for with
        // instanceof before acting.
        return new ShopBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock renders nothing by default.
        return RenderShape.MODEL;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Ownership is set only on the server, only when the placer is a Player and only when the
        // block entity is a shop; any other placer leaves the owner untouched.
        if (!level.isClientSide() && placer instanceof Player player
                && level.getBlockEntity(pos) instanceof ShopBlockEntity shop) {
            shop.setOwner(player);
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // On the client nothing opens here; the server opens the menu and the client follows.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof ShopBlockEntity shop) {
            // A player who may manage sneaks to manage, unless managesOnPlainClick lets a plain
            // click do it; a player who may not manage gets the buying menu in every case.
            if (canManage(player, shop) && (managesOnPlainClick(player, shop) || player.isShiftKeyDown())) {
                ShopMenus.openManage(serverPlayer, shop);
            } else {
                ShopMenus.openShop(serverPlayer, shop);
            }
        }
        // The click counts as handled on both sides, whether or not a menu was opened.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    protected float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // 0 means the player can never break it.
        if (level.getBlockEntity(pos) instanceof ShopBlockEntity shop && !canBreak(player, shop)) {
            return 0.0F;
        }
        return super.getDestroyProgress(state, player, level, pos);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Runs while the block entity still exists, so the drop can read the contents; it marks
        // the drop as handled, so the later onRemove for the same block does not drop a second
        // item.
        if (level.getBlockEntity(pos) instanceof ShopBlockEntity shop) {
            dropShop(level, pos, shop);
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Removal other than by a player, such as an explosion, drops the shop here.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof ShopBlockEntity shop) {
            dropShop(level, pos, shop);
        }
        // The drop comes before super, which takes away the block entity once the block changes.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    /**
     * Drops the shop as its item exactly once. A shop with contents keeps its offers, stock and
     * income on the item, so placing it again restores them.
     */
    private void dropShop(Level level, BlockPos pos, ShopBlockEntity shop) {
        // The client never drops, and a second call for the same shop finds the flag and returns.
        if (level.isClientSide() || shop.isDropHandled()) {
            return;
        }
        // The flag is set before the item is built, so a call that comes in while this one runs
        // cannot drop a copy.
        shop.setDropHandled();
        ItemStack stack = new ItemStack(this);
        // An empty shop drops a plain item with no saved data. A shop holding anything has offers,
        // stock and income written onto the stack.
        if (!shop.isEmptyShop()) {
            shop.saveToItem(stack, level.registryAccess());
        }
        // Spawns the stack as an item entity at the shop's position.
        popResource(level, pos, stack);
    }

    @Override
    public float getExplosionResistance() {
        // The config is read on every call, so changing explosionProof at run time takes effect on
        // the next explosion.
        return ShopsConfig.get().explosionProof ? 3_600_000.0F : super.getExplosionResistance();
    }
}
