/*
 * Defines the four custom payloads exchanged between shop screens and the server, and registers
 * them through the platform. The two server-bound payloads, set-money and buy, name the container
 * id of the menu they target. The server acts on them only when the player's open menu has the
 * right type, has that id and is still valid. The two client-bound payloads carry either a
 * per-player shop view or a chat component. init must run while the platform is still collecting
 * payload registrations.
 */
package com.elbevia.shops.network;

import com.elbevia.shops.SfShops;
import com.elbevia.shops.menu.AbstractShopMenu;
import com.elbevia.shops.menu.ManageMenu;
import com.elbevia.shops.menu.ShopMenu;
import com.elbevia.shops.shop.ShopBlockEntity;
import com.elbevia.shops.shop.ShopView;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ShopNetwork {
    private ShopNetwork() {
    }

    /**
     * Requests a money amount on the manage menu with this id. Both fields are variable-length
     * encoded, so small values take fewer bytes.
     */
    public record SetMoneyPayload(int containerId, long amount) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<SetMoneyPayload> TYPE =
                new CustomPacketPayload.Type<>(SfShops.id("set_money"));
        public static final StreamCodec<ByteBuf, SetMoneyPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, SetMoneyPayload::containerId,
                ByteBufCodecs.VAR_LONG, SetMoneyPayload::amount,
                SetMoneyPayload::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Requests a purchase of the given quantity of the offer at offerIndex. Both numbers are
     * passed unchanged to ShopMenu.buy.
     */
    public record BuyPayload(int containerId, int offerIndex, int quantity) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<BuyPayload> TYPE =
                new CustomPacketPayload.Type<>(SfShops.id("buy"));
        public static final StreamCodec<ByteBuf, BuyPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, BuyPayload::containerId,
                ByteBufCodecs.VAR_INT, BuyPayload::offerIndex,
                ByteBufCodecs.VAR_INT, BuyPayload::quantity,
                BuyPayload::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Pairs a shop view with the container id of the menu it was built for.
     */
    public record SyncPayload(int containerId, ShopView view) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<SyncPayload> TYPE =
                new CustomPacketPayload.Type<>(SfShops.id("sync"));
        public static final StreamCodec<RegistryFriendlyByteBuf, SyncPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, SyncPayload::containerId,
                ShopView.STREAM_CODEC, SyncPayload::view,
                SyncPayload::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Carries one chat component, encoded with ComponentSerialization's registry-aware stream
     * codec.
     */
    public record MessagePayload(Component message) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<MessagePayload> TYPE =
                new CustomPacketPayload.Type<>(SfShops.id("message"));
        public static final StreamCodec<RegistryFriendlyByteBuf, MessagePayload> CODEC = StreamCodec.composite(
                ComponentSerialization.TRUSTED_STREAM_CODEC, MessagePayload::message,
                MessagePayload::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public static void init() {
        SfShops.platform().registerC2S(SetMoneyPayload.TYPE, SetMoneyPayload.CODEC, (payload, player) -> {
            // These checks drop payloads aimed at a menu that has since closed or been replaced,
            // or that the player can no longer use. A dropped payload gets no reply.
            if (player.containerMenu instanceof ManageMenu menu
                    && menu.containerId == payload.containerId()
                    && menu.stillValid(player)) {
                menu.setMoney(player, payload.amount());
            }
        });
        SfShops.platform().registerC2S(BuyPayload.TYPE, BuyPayload.CODEC, (payload, player) -> {
            // Applies the same guard as for set-money, this time requiring a ShopMenu.
            if (player.containerMenu instanceof ShopMenu menu
                    && menu.containerId == payload.containerId()
                    && menu.stillValid(player)) {
                menu.buy(player, payload.offerIndex(), payload.quantity());
            }
        });
        // Client-bound types need only a type and a codec here, because the platform supplies the
        // receiving handler.
        SfShops.platform().registerS2C(SyncPayload.TYPE, SyncPayload.CODEC);
        SfShops.platform().registerS2C(MessagePayload.TYPE, MessagePayload.CODEC);
    }

    /** Pushes a fresh view to all players currently viewing this shop. */
    public static void syncViewers(ShopBlockEntity shop) {
        // A shop with no level, or whose level has no server (as on the client), has no viewers to
        // update.
        if (shop.getLevel() == null || shop.getLevel().getServer() == null) {
            return;
        }
        // Scans every online player and matches on the identity of the shop behind each open menu.
        // Each match gets a view built for that player, including whether the player's menu is a
        // manager menu.
        for (ServerPlayer viewer : shop.getLevel().getServer().getPlayerList().getPlayers()) {
            if (viewer.containerMenu instanceof AbstractShopMenu menu && menu.shop() == shop) {
                ShopView view = shop.view(viewer, menu.isManager());
                if (menu instanceof ShopMenu shopMenu) {
                    // Shop menus record the balance carried in the view they are about to receive.
                    // Other menu types skip this step.
                    shopMenu.rememberBalance(view.balance());
                }
                SfShops.platform().sendToPlayer(viewer, new SyncPayload(menu.containerId, view));
            }
        }
    }

    /**
     * Delivers text through the mod's own payload, which the client handles via ClientHooks.
     */
    public static void sendMessage(ServerPlayer player, Component message) {
        SfShops.platform().sendToPlayer(player, new MessagePayload(message));
    }
}
