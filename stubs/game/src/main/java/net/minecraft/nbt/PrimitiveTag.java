// Stand-in for Minecraft's byte, int, long and string tags, folded into one immutable value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

record PrimitiveTag(byte getId, Object value) implements Tag {
    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        switch (getId) {
            case TAG_BYTE -> out.writeByte((Byte) value);
            case TAG_INT -> out.writeInt((Integer) value);
            case TAG_LONG -> out.writeLong((Long) value);
            default -> out.writeUTF((String) value);
        }
    }
}
