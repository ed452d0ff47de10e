// Stand-in for Minecraft's ByteBufCodecs: var-ints, var-longs and lists.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

public interface ByteBufCodecs {
    /** Seven bits a byte, low bits first; the high bit says another byte follows. */
    StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of((buf, value) -> {
        long rest = value;
        while ((rest & ~0x7FL) != 0) {
            buf.writeByte((int) (rest & 0x7F) | 0x80);
            rest >>>= 7;
        }
        buf.writeByte((int) rest);
    }, buf -> {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = buf.readByte();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    });

    /** An int as its unsigned 32 bits, so a negative one takes five bytes. */
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(
            (buf, value) -> VAR_LONG.encode(buf, value & 0xFFFFFFFFL), buf -> (int) (long) VAR_LONG.decode(buf));

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> StreamCodec.of((buf, list) -> {
            VAR_INT.encode(buf, list.size());
            list.forEach(value -> codec.encode(buf, value));
        }, buf -> {
            List<V> list = new ArrayList<>();
            for (int n = VAR_INT.decode(buf); n > 0; n--) {
                list.add(codec.decode(buf));
            }
            return list;
        });
    }
}
