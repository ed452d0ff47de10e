// Stand-in for Minecraft's ItemStack: an item, a count and data components; saved to NBT and sent
// over the wire with its components.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC =
            StreamCodec.of(ItemStack::write, ItemStack::read);

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public int getMaxStackSize() {
        return getItem().getDefaultMaxStackSize();
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    /** Takes up to that many off this stack and returns them as a new stack. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    /** The custom name if there is one, else the item's. */
    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        return name != null ? name : getItem().getName(this);
    }

    /**
     * Gives only the coloured name and the item's own lines, and ignores the player and the flag;
     * the game also adds lines for the stack's components and, for advanced tooltips, the item id.
     */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(Component.empty().append(getHoverName()).withStyle(getItem().rarity.color));
        getItem().appendHoverText(this, context, lines, flag);
        return lines;
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return isSameItem(a, b) && (a.isEmpty() || a.components.equals(b.components));
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    /** {id, count, components}; an empty stack cannot be saved. */
    public Tag save(HolderLookup.Provider registries) {
        if (isEmpty()) {
            throw new IllegalStateException("Cannot save an empty item stack");
        }
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
        tag.putInt("count", count);
        CompoundTag saved = new CompoundTag();
        DataComponents.ALL.forEach(type -> saveComponent(saved, type));
        if (!saved.isEmpty()) {
            tag.put("components", saved);
        }
        return tag;
    }

    private <T> void saveComponent(CompoundTag saved, DataComponentType<T> type) {
        T value = get(type);
        if (value != null) {
            saved.put(type.id(), type.save().apply(value));
        }
    }

    /** An unknown or missing item loads as the empty stack. */
    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
        Item item = id == null ? null : BuiltInRegistries.ITEM.get(id);
        if (item == null) {
            return EMPTY;
        }
        // The count is taken without the game's range check, and a missing count reads as 0, which
        // makes the stack empty.
        ItemStack stack = new ItemStack(item, tag.getInt("count"));
        CompoundTag saved = tag.getCompound("components");
        for (DataComponentType<?> type : DataComponents.ALL) {
            if (saved.contains(type.id())) {
                stack.loadComponent(type, saved.get(type.id()));
            }
        }
        return stack;
    }

    private <T> void loadComponent(DataComponentType<T> type, Tag tag) {
        set(type, type.load().apply(tag));
    }

    /**
     * Writes the item id as text and then a present flag for each known component type; the game
     * instead sends the item's numeric registry id and a component patch. read must take the
     * fields back in this same order.
     */
    private static void write(RegistryFriendlyByteBuf buf, ItemStack stack) {
        buf.writeVarInt(stack.getCount());
        if (!stack.isEmpty()) {
            buf.writeUtf(BuiltInRegistries.ITEM.getKey(stack.item).toString());
            DataComponents.ALL.forEach(type -> stack.writeComponent(buf, type));
        }
    }

    private <T> void writeComponent(RegistryFriendlyByteBuf buf, DataComponentType<T> type) {
        T value = get(type);
        buf.writeBoolean(value != null);
        if (value != null) {
            type.streamCodec().encode(buf, value);
        }
    }

    private static ItemStack read(RegistryFriendlyByteBuf buf) {
        int count = buf.readVarInt();
        if (count <= 0) {
            return EMPTY;
        }
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(buf.readUtf())), count);
        for (DataComponentType<?> type : DataComponents.ALL) {
            if (buf.readBoolean()) {
                stack.readComponent(buf, type);
            }
        }
        return stack;
    }

    private <T> void readComponent(RegistryFriendlyByteBuf buf, DataComponentType<T> type) {
        set(type, type.streamCodec().decode(buf));
    }

    @Override
    public String toString() {
        return getCount() + " " + (isEmpty() ? "air" : BuiltInRegistries.ITEM.getKey(item));
    }
}
