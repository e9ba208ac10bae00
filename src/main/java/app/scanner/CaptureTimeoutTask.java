package app.scanner;

import com.journeyapps.barcodescanner.CaptureManager;

/** Runs a deferred {@link CaptureManager} action, such as the result timeout. */
public final class CaptureTimeoutTask implements Runnable {
    public final int kind;
    public final CaptureManager manager;

    public CaptureTimeoutTask(CaptureManager manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Any kind other than 0 falls through to returnResultTimeout, so an unexpected value still
        // runs the timeout path.
        switch (kind) {
            case 0:
                CaptureManager.c(manager);
                break;
            case 1:
            default:
                manager.returnResultTimeout();
                break;
        }
    }
}
