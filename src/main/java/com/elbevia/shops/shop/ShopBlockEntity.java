package com.elbevia.shops.shop;

import com.elbevia.shops.block.AdminShopBlock;
import com.elbevia.shops.config.ShopsConfig;
import com.elbevia.shops.economy.Economies;
import com.elbevia.shops.economy.EconomyProvider;
import com.elbevia.shops.registry.ModContent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Owns the shop's persistent state: the offer book, the stock the customers
 * draw from, the income the owner collects, and the owner themselves.
 */
public class ShopBlockEntity extends BlockEntity {
  /**
   * Six rows of nine slots: 6 × 9 = 54.
   */
  public static final int SLOTS = 54;
  public static final int ROWS = 6;
  public static final int STOCK_SIZE = 54;
  public static final int INCOME_SIZE = 54;

  /**
   * Null until setOwner is called; isOwner then returns false for everyone.
   */
  private UUID owner;
  private String ownerName = "";
  private final List<Offer> offers = new ArrayList<>();
  private final SimpleContainer stock = new SimpleContainer(STOCK_SIZE);
  private final SimpleContainer incomeItems = new SimpleContainer(INCOME_SIZE);
  private long incomeMoney;
  /** Set once the contents have been dropped, so they are not dropped twice. */
  private boolean dropHandled;

  public ShopBlockEntity(BlockPos pos, BlockState state) {
    // ModContent.init() must have run first, or SHOP_BLOCK_ENTITY is still null.
    super(ModContent.SHOP_BLOCK_ENTITY.get(), pos, state);
    // Persist whenever either container is touched.
    stock.addListener(container -> setChanged());
    incomeItems.addListener(container -> setChanged());
  }

  public boolean isAdmin() {
    // Admin status comes from the block, not from saved data.
    return getBlockState().getBlock() instanceof AdminShopBlock;
  }

  public UUID owner() { return owner; }

  public String ownerName() { return ownerName; }

  public void setOwner(Player player) {
    this.owner = player.getUUID();
    this.ownerName = player.getGameProfile().getName();
    setChanged();
  }

  public boolean isOwner(Player player) {
    return owner != null && owner.equals(player.getUUID());
  }

  /**
   * This is the live list; callers that change it must call markChanged so it gets saved.
   */
  public List<Offer> offers() { return offers; }

  public SimpleContainer stock() { return stock; }

  public SimpleContainer incomeItems() { return incomeItems; }

  public long incomeMoney() { return incomeMoney; }

  public void setIncomeMoney(long amount) {
    this.incomeMoney = Math.max(0, amount);
    setChanged();
  }

  public boolean isDropHandled() { return dropHandled; }

  /**
   * This flag is never saved, so it resets when the shop is reloaded.
   */
  public void setDropHandled() { this.dropHandled = true; }

  // --- trade math ----------------------------------------------------------------------

  /** How many purchases of this offer the stock covers; admin shops report unlimited (-1). */
  public int available(Offer offer) {
    // Callers must check for -1 before comparing against a quantity.
    if (isAdmin()) {
      return -1;
    }
    // Example: 64 matching stock items with a result count of 16 gives 4 purchases. The guard
    // avoids dividing by zero on an empty result.
    int per = offer.result().getCount();
    return per <= 0 ? 0 : ItemLists.count(stock.getItems(), ItemLists.sameAs(offer.result())) / per;
  }

  /**
   * How many purchases of a barter offer the shop's income container can still take the
   * payment for. Returns -1 (no cap) for admin shops, money offers and offers without barter items.
   */
  public int maxByIncome(Offer offer) {
    if (isAdmin() || offer.priceType() != Offer.PriceType.BARTER || offer.barterItems().isEmpty()) {
      return -1;
    }
    // Admin shops returned above, so available() is not -1 here.
    int cap = Math.min(available(offer), ShopsConfig.get().maxPurchaseQuantity);
    // Payments are tried on a copy, so the real income container is left unchanged.
    List<ItemStack> later = ItemLists.copy(incomeItems.getItems());
    // Each pass adds one more payment on top of the earlier ones, so the count reflects cumulative
    // space.
    for (int i = 0; i < cap; i++) {
      if (!ItemLists.insertAll(later, offer.barterItems())) {
        return i; // Only the i payments already inserted fit.
      }
    }
    return cap;
  }

  // --- snapshotting out to a player ----------------------------------------------------

  /** A per-player snapshot. Customers don't see money listings when no economy is available. */
  public ShopView view(ServerPlayer viewer, boolean managing) {
    EconomyProvider eco = Economies.get(viewer.server);
    List<ShopView.Entry> entries = new ArrayList<>();
    for (int i = 0; i < offers.size(); i++) {
      Offer offer = offers.get(i);
      if (!managing) {
        // Customers see only complete offers, and no money offers without an economy.
        if (!offer.isComplete()
            || (offer.priceType() == Offer.PriceType.MONEY && eco == null)) {
          continue;
        }
      }
      // The entry keeps i, the index into the full offer list, not its position among visible
      // entries. The offer is copied so the snapshot cannot change the shop.
      entries.add(new ShopView.Entry(i, offer.copy(), available(offer), maxByIncome(offer)));
    }
    // A balance of -1 means no economy is available.
    long balance = eco != null ? eco.balance(viewer) : -1;
    ShopsConfig cfg = ShopsConfig.get();
    return new ShopView(isAdmin(), ownerName, eco != null, entries, incomeMoney, balance,
        cfg.maxPurchaseQuantity, cfg.barterMatchComponents);
  }

  /** Marks the shop as changed so it gets saved. */
  public void markChanged() { setChanged(); }

  /** No offers, stock or income stored in the shop. */
  public boolean isEmptyShop() {
    return offers.isEmpty() && stock.isEmpty() && incomeItems.isEmpty() && incomeMoney == 0;
  }

  // --- persistence ----------------------------------------------------------------------

  @Override
  protected void saveAdditional(CompoundTag tag, HolderLookup.Provider reg) {
    super.saveAdditional(tag, reg);
    // OwnerName is written only with an owner; when absent it loads back as an empty string.
    if (owner != null) {
      tag.putUUID("Owner", owner);
      tag.putString("OwnerName", ownerName);
    }
    ListTag list = new ListTag();
    for (Offer offer : offers) {
      list.add(offer.save(reg));
    }
    tag.put("Offers", list);
    CompoundTag stockTag = new CompoundTag();
    ContainerHelper.saveAllItems(stockTag, stock.getItems(), reg);
    tag.put("Stock", stockTag);
    CompoundTag incomeTag = new CompoundTag();
    ContainerHelper.saveAllItems(incomeTag, incomeItems.getItems(), reg);
    tag.put("IncomeItems", incomeTag);
    tag.putLong("IncomeMoney", incomeMoney);
  }

  @Override
  protected void loadAdditional(CompoundTag tag, HolderLookup.Provider reg) {
    super.loadAdditional(tag, reg);
    owner = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
    ownerName = tag.getString("OwnerName");
    offers.clear();
    ListTag list = tag.getList("Offers", Tag.TAG_COMPOUND);
    // Load every saved offer, even when the configured maximum is lower.
    int keep = Math.max(ShopsConfig.get().maxOffers, list.size());
    for (int i = 0; i < list.size() && i < keep; i++) {
      offers.add(Offer.load(list.getCompound(i), reg));
    }
    // Clear first so slots missing from the tag end up empty.
    stock.clearContent();
    // A missing Stock tag reads as an empty compound, which leaves the container empty.
    ContainerHelper.loadAllItems(tag.getCompound("Stock"), stock.getItems(), reg);
    incomeItems.clearContent();
    ContainerHelper.loadAllItems(tag.getCompound("IncomeItems"), incomeItems.getItems(), reg);
    // A negative saved amount loads as 0.
    incomeMoney = Math.max(0, tag.getLong("IncomeMoney"));
  }
}
