// Stand-in for Minecraft's DataComponents: the item stack components this mod uses.
package net.minecraft.core.component;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.component.CustomData;

public final class DataComponents {
    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>("minecraft:custom_name",
            ComponentSerialization.TRUSTED_STREAM_CODEC, name -> {
                // Saves only the resolved plain text, so colour, translation keys and appended
                // parts are lost, unlike Minecraft's full component codec.
                CompoundTag tag = new CompoundTag();
                tag.putString("text", name.getString());
                return tag;
            }, tag -> Component.literal(((CompoundTag) tag).getString("text")));
    public static final DataComponentType<CustomData> BLOCK_ENTITY_DATA = new DataComponentType<>(
            "minecraft:block_entity_data", StreamCodec.of((buf, data) -> buf.writeNbt(data.copyTag()),
                    buf -> CustomData.of(buf.readNbt())), CustomData::copyTag, tag -> CustomData.of((CompoundTag) tag));
    public static final List<DataComponentType<?>> ALL = List.of(CUSTOM_NAME, BLOCK_ENTITY_DATA);

    private DataComponents() {
    }
}
