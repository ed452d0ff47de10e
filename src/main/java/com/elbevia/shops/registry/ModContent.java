/*
 * Declares the mod's two shop blocks and their items, one block entity type shared by both blocks,
 * three menu types and a creative tab, keeping a lazy reference to each in a public static field.
 * init() sends every registration through the loader's Platform implementation obtained from
 * SfShops. The fields stay null until init() runs, so nothing may read them earlier. The item, tab
 * and block entity factories call get() on earlier references, so they work only once those
 * registrations have resolved.
 */
package com.elbevia.shops.registry;

import com.elbevia.shops.SfShops;
import com.elbevia.shops.block.AdminShopBlock;
import com.elbevia.shops.block.PlayerShopBlock;
import com.elbevia.shops.block.ShopBlockItem;
import com.elbevia.shops.menu.IncomeMenu;
import com.elbevia.shops.menu.ManageMenu;
import com.elbevia.shops.menu.ShopMenu;
import com.elbevia.shops.platform.Platform;
import com.elbevia.shops.shop.ShopBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

/** Loader-agnostic content declarations. The actual registration is routed through Platform. */
public final class ModContent {
  /**
   * Null until init() assigns it; each of these fields holds the Supplier returned by the matching
   * Platform call.
   */
  public static Supplier<PlayerShopBlock> PLAYER_SHOP;
  public static Supplier<AdminShopBlock> ADMIN_SHOP;
  public static Supplier<ShopBlockItem> PLAYER_SHOP_ITEM;
  public static Supplier<ShopBlockItem> ADMIN_SHOP_ITEM;
  public static Supplier<BlockEntityType<ShopBlockEntity>> SHOP_BLOCK_ENTITY;
  public static Supplier<MenuType<ShopMenu>> SHOP_MENU;
  public static Supplier<MenuType<ManageMenu>> MANAGE_MENU;
  public static Supplier<MenuType<IncomeMenu>> INCOME_MENU;
  public static Supplier<CreativeModeTab> TAB;

  /**
   * Not instantiable; all access goes through the static fields and init().
   */
  private ModContent() {}

  /** Registers all blocks, items, block entities, menus and the creative tab. */
  public static void init() {
    Platform p = SfShops.platform();

    // strength(2.5F) sets both the hardness and the explosion resistance to 2.5.
    PLAYER_SHOP = p.register(BuiltInRegistries.BLOCK, "player_shop",
        () -> new PlayerShopBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.WOOD).strength(2.5F).sound(SoundType.WOOD)));
    // Hardness 5 and explosion resistance 3,600,000.
    ADMIN_SHOP = p.register(BuiltInRegistries.BLOCK, "admin_shop",
        () -> new AdminShopBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.COLOR_PURPLE).strength(5.0F, 3_600_000F).sound(SoundType.METAL)));

    // Same id as the block but in the item registry; the factory reads PLAYER_SHOP, so that field
    // must already be assigned when the lambda runs.
    PLAYER_SHOP_ITEM = p.register(BuiltInRegistries.ITEM, "player_shop",
        () -> new ShopBlockItem(PLAYER_SHOP.get(), new Item.Properties(), "sf_shops.tooltip.player_shop"));
    ADMIN_SHOP_ITEM = p.register(BuiltInRegistries.ITEM, "admin_shop",
        () -> new ShopBlockItem(ADMIN_SHOP.get(), new Item.Properties().rarity(Rarity.EPIC),
            "sf_shops.tooltip.admin_shop"));

    // Suppliers are passed rather than blocks, so both blocks are resolved only when the platform
    // builds the type.
    SHOP_BLOCK_ENTITY = p.registerBlockEntity("shop", ShopBlockEntity::new, PLAYER_SHOP, ADMIN_SHOP);

    // Each constructor reference matches MenuFactory.create(int, Inventory, ShopOpenData).
    SHOP_MENU = p.registerMenu("shop", ShopMenu::new);
    MANAGE_MENU = p.registerMenu("manage", ManageMenu::new);
    INCOME_MENU = p.registerMenu("income", IncomeMenu::new);

    // The icon and the display generator both resolve the items lazily; the tab lists the player
    // shop first, then the admin shop.
    TAB = p.registerCreativeTab("main", Component.translatable("itemGroup.sf_shops"),
        () -> new ItemStack(PLAYER_SHOP_ITEM.get()), (params, out) -> {
          out.accept(PLAYER_SHOP_ITEM.get());
          out.accept(ADMIN_SHOP_ITEM.get());
        });
  }
}
