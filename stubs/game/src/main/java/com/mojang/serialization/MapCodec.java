// Stand-in for DataFixerUpper's MapCodec: only what a block's codec() needs to name its constructor.
package com.mojang.serialization;

import java.util.function.Function;

public final class MapCodec<A> {
    private final Function<?, A> constructor;

    public MapCodec(Function<?, A> constructor) {
        this.constructor = constructor;
    }

    public Function<?, A> constructor() {
        return constructor;
    }
}
