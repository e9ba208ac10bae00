package app.android;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import ir.jahesh.app.MainActivity;

import java.io.IOException;

/**
 * One instance serves as both the method-channel handler and the activity-result callback. Both
 * paths forward to static methods on MainActivity with the same activity.
 */
public final class MainActivityCallbacks implements MethodChannel.MethodCallHandler, ActivityResultCallback {
    public final MainActivity activity;

    public MainActivityCallbacks(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        // The cast assumes the registered contract yields an ActivityResult.
        MainActivity.k(activity, (ActivityResult) result);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) throws PackageManager.NameNotFoundException, IOException {
        MainActivity.i(activity, call, result);
    }
}
