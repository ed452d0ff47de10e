// Stand-in for Minecraft's DataComponentType: an item stack's component, with its network and NBT forms.
package net.minecraft.core.component;

import java.util.function.Function;

import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record DataComponentType<T>(String id, StreamCodec<RegistryFriendlyByteBuf, T> streamCodec,
        Function<T, Tag> save, Function<Tag, T> load) {
}
