// Stand-in for Minecraft's ComponentSerialization: the whole component tree on the wire.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/**
 * Uses a format of its own; Minecraft sends components as network NBT and keeps styles beyond
 * colour.
 */
public final class ComponentSerialization {
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> TRUSTED_STREAM_CODEC =
            StreamCodec.of(ComponentSerialization::write, ComponentSerialization::read);

    private ComponentSerialization() {
    }

    private static void write(RegistryFriendlyByteBuf buf, Component component) {
        // Any other Component implementation fails this cast.
        MutableComponent c = (MutableComponent) component;
        buf.writeBoolean(c.key != null);
        buf.writeUtf(c.key != null ? c.key : c.text);
        buf.writeVarInt(c.args.length);
        for (Object arg : c.args) {
            // Arguments that are not components travel as their text.
            buf.writeBoolean(arg instanceof Component);
            if (arg instanceof Component argument) {
                write(buf, argument);
            } else {
                buf.writeUtf(String.valueOf(arg));
            }
        }
        buf.writeBoolean(c.color != null);
        if (c.color != null) {
            buf.writeInt(c.color);
        }
        buf.writeVarInt(c.siblings.size());
        c.siblings.forEach(sibling -> write(buf, sibling));
    }

    private static MutableComponent read(RegistryFriendlyByteBuf buf) {
        boolean translated = buf.readBoolean();
        String textOrKey = buf.readUtf();
        List<Object> args = new ArrayList<>();
        for (int n = buf.readVarInt(); n > 0; n--) {
            args.add(buf.readBoolean() ? read(buf) : buf.readUtf());
        }
        MutableComponent c = translated ? Component.translatable(textOrKey, args.toArray()) : Component.literal(textOrKey);
        if (buf.readBoolean()) {
            c.withColor(buf.readInt());
        }
        for (int n = buf.readVarInt(); n > 0; n--) {
            c.append(read(buf));
        }
        return c;
    }
}
