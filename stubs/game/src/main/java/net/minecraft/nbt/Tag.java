// Stand-in for Minecraft's NBT Tag: a value of a compound or list, with its binary form.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_BYTE = 1;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;

    byte getId();

    Tag copy();

    void write(DataOutput out) throws IOException;

    /**
     * Reads only the six types above; ids that Minecraft also reads, such as short or double,
     * throw here.
     */
    static Tag read(byte id, DataInput in) throws IOException {
        return switch (id) {
            case TAG_BYTE -> new PrimitiveTag(id, in.readByte());
            case TAG_INT -> new PrimitiveTag(id, in.readInt());
            case TAG_LONG -> new PrimitiveTag(id, in.readLong());
            case TAG_STRING -> new PrimitiveTag(id, in.readUTF());
            case TAG_LIST -> ListTag.read(in);
            case TAG_COMPOUND -> CompoundTag.read(in);
            default -> throw new IOException("Unknown tag type " + id);
        };
    }
}
