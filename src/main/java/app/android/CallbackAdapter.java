package app.android;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCallerKt;

import com.google.android.gms.tasks.OnSuccessListener;

import ir.jahesh.app.MainActivity;

import kotlin.jvm.functions.Function1;

/**
 * Wraps one Kotlin function for both listener interfaces. The kind value affects only the
 * activity-result path.
 */
public final class CallbackAdapter implements OnSuccessListener, ActivityResultCallback {
    
    public final Function1 callback;
    public final int kind;

    public CallbackAdapter(Function1 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void onActivityResult(Object value) {
        // Only kind 1 takes the first route. Every other value falls to the default.
        switch (kind) {
            case 1:
                ActivityResultCallerKt.a(callback, value);
                return;
            default:
                ActivityResultCallerKt.b(callback, value);
                return;
        }
    }

    @Override
    public void onSuccess(Object value) {
        // The kind value is ignored here.
        MainActivity.h(callback, value);
    }
}
