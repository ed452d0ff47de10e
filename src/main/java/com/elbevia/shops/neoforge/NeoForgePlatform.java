/*
 * Implements the shared Platform interface on NeoForge by turning registration, menu and
 * networking calls into NeoForge registries, events and packet sends. Registry entries are grouped
 * into one DeferredRegister per registry under the sf_shops namespace. Payload registrations are
 * queued as callbacks instead of being applied at once. Both collections reach NeoForge only when
 * attach runs with the mod event bus, so attach forwards only what has been collected by then.
 * Menu types and openMenu both use ShopOpenData's stream codec, so what openMenu writes is what
 * the menu factory reads back.
 */
package com.elbevia.shops.neoforge;

import com.mojang.brigadier.CommandDispatcher;
import com.elbevia.shops.menu.ShopOpenData;
import com.elbevia.shops.platform.Platform;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class NeoForgePlatform implements Platform {
    /**
     * Holds one DeferredRegister per registry, keyed by that registry's key. LinkedHashMap keeps
     * the order in which registries were first used, and attach registers them to the bus in that
     * order.
     */
    private final Map<ResourceKey<?>, DeferredRegister<?>> registers = new LinkedHashMap<>();
    /**
     * Holds queued payload registrations, each of which runs later against the registrar supplied
     * by RegisterPayloadHandlersEvent.
     */
    private final List<Consumer<PayloadRegistrar>> payloads = new ArrayList<>();

    @Override
    public Path configDir() {
        return FMLPaths.CONFIGDIR.get();
    }

    @Override
    public boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <R, T extends R> Supplier<T> register(Registry<R> registry, String name, Supplier<T> factory) {
        // The first call for a registry creates its register, and later calls reuse it. The
        // unchecked cast holds because each entry is created from the registry whose key it is
        // stored under, so a key always maps to a register of the matching element type.
        DeferredRegister<R> register = (DeferredRegister<R>) registers.computeIfAbsent(
                registry.key(), key -> DeferredRegister.create(registry, "sf_shops"));
        return register.register(name, factory);
    }

    @Override
    public <T extends BlockEntity> Supplier<BlockEntityType<T>> registerBlockEntity(
            String name, BiFunction<BlockPos, BlockState, T> factory, Supplier<? extends Block> firstBlock,
            Supplier<? extends Block> secondBlock) {
        // The two blocks are fetched inside the supplier, so they are looked up only when this
        // entry is created, not when registerBlockEntity is called. The resulting type is valid on
        // exactly those two blocks.
        return register(BuiltInRegistries.BLOCK_ENTITY_TYPE, name, () -> BlockEntityType.Builder
                .of(factory::apply, firstBlock.get(), secondBlock.get()).build(null));
    }

    @Override
    public <M extends AbstractContainerMenu> Supplier<MenuType<M>> registerMenu(String name, MenuFactory<M> factory) {
        // On the receiving side, this decodes the ShopOpenData that openMenu wrote into the extra
        // buffer. It passes that data to the shared factory together with the window id and the
        // inventory.
        return register(BuiltInRegistries.MENU, name, () -> IMenuTypeExtension.create(
                (id, inventory, buf) -> factory.create(id, inventory, ShopOpenData.STREAM_CODEC.decode(buf))));
    }

    @Override
    public Supplier<CreativeModeTab> registerCreativeTab(
            String name, Component title, Supplier<ItemStack> icon,
            CreativeModeTab.DisplayItemsGenerator items) {
        return register(BuiltInRegistries.CREATIVE_MODE_TAB, name, () -> CreativeModeTab.builder()
                .title(title).icon(icon).displayItems(items).build());
    }

    @Override
    public void openMenu(ServerPlayer player, MenuProvider provider, ShopOpenData data) {
        // This writes the open data with the same codec the registered menu type decodes with, so
        // both ends agree on the byte layout.
        player.openMenu(provider, buf -> ShopOpenData.STREAM_CODEC.encode(buf, data));
    }

    @Override
    public <T extends CustomPacketPayload> void registerC2S(
            CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            BiConsumer<T, ServerPlayer> handler) {
        // The context player is cast to ServerPlayer because playToServer handlers run for packets
        // that the server receives.
        payloads.add(registrar -> registrar.playToServer(type, codec,
                (payload, context) -> handler.accept(payload, (ServerPlayer) context.player())));
    }

    @Override
    public <T extends CustomPacketPayload> void registerS2C(
            CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        // Unlike registerC2S, no handler is taken here. Every client-bound payload type is passed
        // to NeoForgeClientBridge.
        payloads.add(registrar -> registrar.playToClient(type, codec,
                (payload, context) -> NeoForgeClientBridge.handle(payload)));
    }

    @Override
    public void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }

    @Override
    public void sendToServer(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
    }

    @Override
    public void registerCommands(Consumer<CommandDispatcher<CommandSourceStack>> registrar) {
        // This listener goes on the game event bus rather than the mod bus. Each time commands are
        // registered, the caller's registrar receives the dispatcher.
        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent event) -> registrar.accept(event.getDispatcher()));
    }

    /**
     * Hands everything collected so far to NeoForge: each DeferredRegister is registered on the
     * mod bus, and queued payload registrations are deferred until the payload event fires.
     */
    void attach(IEventBus modBus) {
        registers.values().forEach(register -> register.register(modBus));
        modBus.addListener((RegisterPayloadHandlersEvent event) -> {
            // All of this mod's payloads share one registrar and therefore the network version
            // string "1".
            PayloadRegistrar registrar = event.registrar("1");
            payloads.forEach(consumer -> consumer.accept(registrar));
        });
    }
}
