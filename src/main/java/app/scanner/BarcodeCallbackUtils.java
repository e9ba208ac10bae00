package app.scanner;

import com.journeyapps.barcodescanner.BarcodeCallback;

import java.util.List;

/**
 * Holds only a static method that ignores both its callback and its list.
 */
public abstract class BarcodeCallbackUtils {
    /** Default no-op handling of possible result points. */
    public static void dispatchResultPoints(BarcodeCallback callback, List empty) {
    }
}
