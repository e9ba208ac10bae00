package app.supply;

import androidx.emoji2.text.flatbuffer.Utf8Old;

import j$.util.function.Supplier;

import org.apache.commons.io.IOUtils;

public final class ValueSupplier implements Supplier {
    public final int kind;

    public ValueSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        // Kinds 0 and 1 select specific factories. Any other value uses the last one.
        switch (kind) {
            case 0:
                return IOUtils.byteArray();
            case 1:
                return IOUtils.c();
            default:
                return Utf8Old.a();
        }
    }
}
