/*
 * Holds one shop listing: a result stack, a price type, a non-negative money amount and exactly
 * three barter slots, with empty slots held as ItemStack.EMPTY. STREAM_CODEC writes every field,
 * including empty slots, in a fixed order for the network. save/load write NBT that omits empty
 * stacks and tags each barter stack with its slot index. The setters and copy() copy stacks, but
 * the getters return the stored stacks themselves. isComplete decides whether customers see a
 * listing.
 */
package com.elbevia.shops.shop;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

/**
 * A single configured deal: what the customer buys ({@code result}) and what it costs —
 * either money or up to three barter stacks.
 */
public final class Offer {
  public static final int MAX_BARTER = 3;

  public enum PriceType { MONEY, BARTER }

  private ItemStack result = ItemStack.EMPTY;
  private PriceType priceType = PriceType.BARTER;
  private long money;
  /**
   * Wrapped in an ArrayList so set() works; nothing adds or removes entries, so the size stays
   * MAX_BARTER.
   */
  private final List<ItemStack> barter = new ArrayList<>(List.of(
      ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY));

  /**
   * The decoder must read in the encoder's order: result, enum, varlong money, three barter
   * stacks. writeEnum writes the ordinal, so reordering PriceType changes the wire format.
   */
  public static final StreamCodec<RegistryFriendlyByteBuf, Offer> STREAM_CODEC = StreamCodec.of(
      (buf, o) -> {
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, o.result);
        buf.writeEnum(o.priceType);
        ByteBufCodecs.VAR_LONG.encode(buf, o.money);
        for (ItemStack b : o.barter) {
          ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, b);
        }
      },
      buf -> {
        Offer o = new Offer();
        o.result = ItemStack.OPTIONAL_STREAM_CODEC.decode(buf);
        o.priceType = buf.readEnum(PriceType.class);
        o.money = ByteBufCodecs.VAR_LONG.decode(buf);
        for (int i = 0; i < MAX_BARTER; i++) {
          o.barter.set(i, ItemStack.OPTIONAL_STREAM_CODEC.decode(buf));
        }
        return o;
      });

  public ItemStack result() { return result; }

  public void setResult(ItemStack stack) { this.result = stack.copy(); }

  public PriceType priceType() { return priceType; }

  public void setPriceType(PriceType type) { this.priceType = type; }

  public long money() { return money; }

  /**
   * Negative input is clamped, e.g. setMoney(-5) stores 0.
   */
  public void setMoney(long money) { this.money = Math.max(0, money); }

  public ItemStack barter(int index) { return barter.get(index); }

  public void setBarter(int index, ItemStack stack) { barter.set(index, stack.copy()); }

  /**
   * Returns the non-empty stacks in slot order without copying; slots [EMPTY, 2 emeralds, EMPTY]
   * give a one-element list.
   */
  public List<ItemStack> barterItems() {
    List<ItemStack> out = new ArrayList<>();
    for (ItemStack s : barter) {
      if (!s.isEmpty()) {
        out.add(s);
      }
    }
    return out;
  }

  /** A listing is live once it sells something and has a price. */
  public boolean isComplete() {
    if (result.isEmpty()) {
      return false;
    }
    // A MONEY offer with money 0 is incomplete even if its barter slots are filled.
    return priceType == PriceType.MONEY ? money > 0 : !barterItems().isEmpty();
  }

  public Offer copy() {
    Offer o = new Offer();
    o.result = result.copy();
    o.priceType = priceType;
    o.money = money;
    for (int i = 0; i < MAX_BARTER; i++) {
      o.barter.set(i, barter.get(i).copy());
    }
    return o;
  }

  public CompoundTag save(HolderLookup.Provider reg) {
    CompoundTag tag = new CompoundTag();
    if (!result.isEmpty()) {
      tag.put("Result", result.save(reg));
    }
    // Stored by name rather than ordinal, so saves do not depend on the enum order.
    tag.putString("PriceType", priceType.name());
    tag.putLong("Money", money);
    ListTag bartering = new ListTag();
    for (int i = 0; i < MAX_BARTER; i++) {
      ItemStack b = barter.get(i);
      if (!b.isEmpty()) {
        // ItemStack.save returns a Tag; the slot index is added to the stack's own compound.
        CompoundTag entry = (CompoundTag) b.save(reg);
        entry.putByte("Index", (byte) i);
        bartering.add(entry);
      }
    }
    tag.put("Barter", bartering);
    return tag;
  }

  public static Offer load(CompoundTag tag, HolderLookup.Provider reg) {
    Offer o = new Offer();
    if (tag.contains("Result", Tag.TAG_COMPOUND)) {
      o.result = ItemStack.parseOptional(reg, tag.getCompound("Result"));
    }
    try {
      // A missing or unknown name makes valueOf throw, which leaves the price type as BARTER.
      o.priceType = PriceType.valueOf(tag.getString("PriceType"));
    } catch (IllegalArgumentException e) {
      o.priceType = PriceType.BARTER;
    }
    o.money = Math.max(0, tag.getLong("Money"));
    ListTag bartering = tag.getList("Barter", Tag.TAG_COMPOUND);
    for (int i = 0; i < bartering.size(); i++) {
      CompoundTag entry = bartering.getCompound(i);
      // Entries with an index outside 0..2 are skipped; a later entry with the same index
      // overwrites an earlier one.
      int index = entry.getByte("Index");
      if (index >= 0 && index < MAX_BARTER) {
        o.barter.set(index, ItemStack.parseOptional(reg, entry));
      }
    }
    return o;
  }
}
