// Stand-in for Minecraft's CompoundTag: named tags; a missing key reads as empty, "" or 0.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Holds only byte, int, long, string, list and compound tags; Minecraft also has short, float,
 * double and array tags.
 */
public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    public Tag put(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public void putString(String key, String value) {
        put(key, new PrimitiveTag(TAG_STRING, value));
    }

    public void putLong(String key, long value) {
        put(key, new PrimitiveTag(TAG_LONG, value));
    }

    public void putInt(String key, int value) {
        put(key, new PrimitiveTag(TAG_INT, value));
    }

    public void putByte(String key, byte value) {
        put(key, new PrimitiveTag(TAG_BYTE, value));
    }

    /**
     * Stored as a string tag, so hasUUID accepts only strings; Minecraft stores a UUID as an array
     * of four ints.
     */
    public void putUUID(String key, UUID value) {
        putString(key, value.toString());
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public boolean contains(String key, int type) {
        Tag tag = tags.get(key);
        return tag != null && tag.getId() == type;
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    private Number number(String key) {
        return tags.get(key) instanceof PrimitiveTag p && p.value() instanceof Number n ? n : 0;
    }

    public long getLong(String key) {
        return number(key).longValue();
    }

    public int getInt(String key) {
        return number(key).intValue();
    }

    public byte getByte(String key) {
        return number(key).byteValue();
    }

    public String getString(String key) {
        return tags.get(key) instanceof PrimitiveTag p && p.value() instanceof String s ? s : "";
    }

    public boolean hasUUID(String key) {
        return contains(key, TAG_STRING);
    }

    public UUID getUUID(String key) {
        return UUID.fromString(getString(key));
    }

    /** The stored compound itself, or a new empty one. */
    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The stored list itself when its elements have that type, or a new empty one. */
    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type) ? l : new ListTag();
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.put(key, tag.copy()));
        return copy;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            out.writeByte(entry.getValue().getId());
            out.writeUTF(entry.getKey());
            entry.getValue().write(out);
        }
        out.writeByte(0);
    }

    static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (byte id = in.readByte(); id != 0; id = in.readByte()) {
            String key = in.readUTF();
            tag.put(key, Tag.read(id, in));
        }
        return tag;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag other && tags.equals(other.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        // Gives map-style text here, not Minecraft's SNBT.
        return tags.toString();
    }
}
