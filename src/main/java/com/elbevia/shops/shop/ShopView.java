package com.elbevia.shops.shop;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * A per-viewer snapshot of a shop's dynamic state, sent to the client. Everything the
 * client needs to render the offers and enable the buy button comes from here.
 */
public record ShopView(
        boolean admin,
        String ownerName,
        boolean moneyAvailable,
        List<Entry> offers,
        long incomeMoney,
        long balance,
        int maxQuantity,
        boolean matchComponents) {

    /** An empty view with no offers. */
    public static ShopView empty() {
        // Balance -1 marks an unknown balance. maxQuantity 1 keeps the quantity range non-empty.
        return new ShopView(false, "", false, List.of(), 0L, -1L, 1, true);
    }

    /** One offer line with its index, live availability and income-based cap. */
    public record Entry(int index, Offer offer, int available, int maxByIncome) {

        /** Whether no stock is available for this offer. */
        public boolean outOfStock() {
            return available == 0;
        }

        /**
         * The composite encodes fields in the listed order, and Entry::new receives them in that
         * same order.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, Entry> CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.VAR_INT, Entry::index,
                        Offer.STREAM_CODEC, Entry::offer,
                        ByteBufCodecs.VAR_INT, Entry::available,
                        ByteBufCodecs.VAR_INT, Entry::maxByIncome,
                        Entry::new);
    }

    private static final StreamCodec<RegistryFriendlyByteBuf, List<Entry>> ENTRIES =
            Entry.CODEC.apply(ByteBufCodecs.list());

    /**
     * The reader must consume fields in exactly the order the writer emits them. Changing, adding
     * or reordering a field on one side without the other shifts every later read.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ShopView> STREAM_CODEC =
            StreamCodec.of(
                    (buf, v) -> {
                        buf.writeBoolean(v.admin());
                        buf.writeUtf(v.ownerName());
                        buf.writeBoolean(v.moneyAvailable());
                        ENTRIES.encode(buf, v.offers());
                        buf.writeVarLong(v.incomeMoney());
                        // VarLong does not zig-zag, so a negative balance such as -1 takes the
                        // full ten bytes on the wire.
                        buf.writeVarLong(v.balance());
                        buf.writeVarInt(v.maxQuantity());
                        buf.writeBoolean(v.matchComponents());
                    },
                    buf -> new ShopView(
                            buf.readBoolean(),
                            buf.readUtf(),
                            buf.readBoolean(),
                            ENTRIES.decode(buf),
                            buf.readVarLong(),
                            buf.readVarLong(),
                            buf.readVarInt(),
                            buf.readBoolean()));
}
