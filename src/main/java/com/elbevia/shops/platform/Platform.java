package com.elbevia.shops.platform;

import com.mojang.brigadier.CommandDispatcher;
import com.elbevia.shops.menu.ShopOpenData;

import java.nio.file.Path;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The loader-specific surface of sf_shops. Common code talks to this interface; each
 * loader supplies the implementation.
 */
public interface Platform {
  /**
   * Root directory for sf_shops configuration files, as chosen by the loader.
   */
  Path configDir();
  boolean isModLoaded(String modId);

  /** Register an object into a (vanilla) registry and hand back a lazy reference. */
  <R, T extends R> Supplier<T> register(Registry<R> registry, String id, Supplier<T> factory);

  <T extends BlockEntity> Supplier<BlockEntityType<T>> registerBlockEntity(
      String id, BiFunction<BlockPos, BlockState, T> factory, Supplier<? extends Block> firstBlock,
      Supplier<? extends Block> secondBlock);

  <M extends AbstractContainerMenu> Supplier<MenuType<M>> registerMenu(
      String id, MenuFactory<M> factory);

  /**
   * Matches the ShopMenu, ManageMenu and IncomeMenu constructors, so they can be passed as method
   * references.
   */
  @FunctionalInterface
  interface MenuFactory<M extends AbstractContainerMenu> {
    /**
     * Receives the container id, the opening player's inventory and the ShopOpenData given to
     * openMenu.
     */
    M create(int id, Inventory inv, ShopOpenData data);
  }

  /**
   * The icon is a supplier, so the item it shows can be resolved after registration instead of
   * when the tab is declared.
   */
  Supplier<CreativeModeTab> registerCreativeTab(
      String id, Component title, Supplier<ItemStack> icon, CreativeModeTab.DisplayItemsGenerator generator);

  /** Open a container for the player, passing {@code data} along to the menu. */
  void openMenu(ServerPlayer player, MenuProvider provider, ShopOpenData data);

  /** Payloads are declared as vanilla StreamCodec + CustomPacketPayload.Type. */
  <T extends CustomPacketPayload> void registerC2S(CustomPacketPayload.Type<T> type,
      StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
      BiConsumer<T, ServerPlayer> handler);
  <T extends CustomPacketPayload> void registerS2C(CustomPacketPayload.Type<T> type,
      StreamCodec<? super RegistryFriendlyByteBuf, T> codec);

  /**
   * Server-to-client direction; the payload's type is declared with registerS2C.
   */
  void sendToPlayer(ServerPlayer player, CustomPacketPayload payload);
  /**
   * Client-to-server direction; the payload's type is declared with registerC2S, which also binds
   * its handler.
   */
  void sendToServer(CustomPacketPayload payload);

  /** Hands the command dispatcher to the shared registrar. */
  void registerCommands(Consumer<CommandDispatcher<CommandSourceStack>> registrar);
}
