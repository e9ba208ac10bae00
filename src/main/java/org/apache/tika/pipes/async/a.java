package org.apache.tika.pipes.async;

import j$.util.function.Function;

/** Function wrapper around {@link AsyncEmitter.EmitDataCache}. */
public final class a implements Function {
    @Override
    public final Object apply(Object t) {
        // Throws ClassCastException if t is not a String; a null passes the cast.
        return AsyncEmitter.EmitDataCache.a((String) t);
    }
}
