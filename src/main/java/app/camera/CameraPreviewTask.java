package app.camera;

import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.journeyapps.barcodescanner.camera.PreviewCallback;

/** Runs a deferred {@link CameraInstance} action with a preview callback. */
public final class CameraPreviewTask implements Runnable {
    public final int kind;
    public final CameraInstance instance;
    public final PreviewCallback callback;

    public CameraPreviewTask(CameraInstance instance, PreviewCallback callback, int kind) {
        this.kind = kind;
        this.instance = instance;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Only kind 0 takes the first branch; every other value, including 1, uses the second, and
        // both receive the same instance and callback.
        switch (kind) {
            case 0:
                CameraInstance.c(instance, callback);
                break;
            case 1:
            default:
                CameraInstance.b(instance, callback);
                break;
        }
    }
}
