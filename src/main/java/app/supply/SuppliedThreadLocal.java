package app.supply;

import androidx.emoji2.text.flatbuffer.Utf8Old;

import j$.util.function.Supplier;

import org.apache.commons.io.IOUtils;

public final class SuppliedThreadLocal extends ThreadLocal {
    public final Supplier supplier;
    public final int kind;

    public SuppliedThreadLocal(Supplier supplier, int kind) {
        this.kind = kind;
        this.supplier = supplier;
    }

    /**
     * Called once per thread, on the first get() or after remove(). The supplier must be a
     * non-null ValueSupplier, because the cast and getClass() throw otherwise. The value itself
     * comes from the direct call that follows.
     */
    @Override
    public final Object initialValue() {
        Object thing;
        // Uses the same kind-to-factory mapping as ValueSupplier. Any value besides 0 and 1 takes
        // the default.
        switch (kind) {
            case 0:
                ((ValueSupplier) supplier).getClass();
                thing = IOUtils.byteArray();
                break;
            case 1:
                ((ValueSupplier) supplier).getClass();
                thing = IOUtils.c();
                break;
            default:
                ((ValueSupplier) supplier).getClass();
                thing = Utf8Old.a();
                break;
        }
        return thing;
    }
}
