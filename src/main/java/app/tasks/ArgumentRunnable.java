package app.tasks;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;

import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool;
import androidx.constraintlayout.motion.widget.ViewTransition;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;
import androidx.lifecycle.DispatchQueue;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.NetworkTypeObserver;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.DefaultAudioSink;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;
import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.room.MultiInstanceInvalidationClient;
import androidx.room.MultiInstanceInvalidationClient$callback$1;
import androidx.room.TransactionExecutor;
import androidx.window.embedding.ExtensionEmbeddingBackend;
import androidx.window.layout.WindowLayoutInfo;
import androidx.window.layout.adapter.sidecar.SidecarWindowBackend;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.background.greedy.TimeLimiter;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.utils.WorkForegroundRunnable;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import co.taldetor.sdk.ui.liveness.LivenessFragment;
import co.dalvevel.sdk.shenas.model.liveness.MotionCaptchaResult;
import co.dalvevel.MotionCaptchaLivenessController;

import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalListeners;
import com.google.common.cache.RemovalNotification;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugins.camera.media.ImageStreamReader;
import io.flutter.plugins.webviewflutter.JavaScriptChannel;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.tika.embedder.ExternalEmbedder;

import vn.hunghd.flutterdownloader.DownloadWorker;

/**
 * Runs one static call chosen by kind, passing target and argument. Casts happen only in run(), so
 * a wrong pairing throws ClassCastException on the executing thread.
 */
public final class ArgumentRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Parameter order is target, argument, kind. No value is validated.
     */
    public ArgumentRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Kinds 0 through 28 are mapped. Any other value reaches the default branch.
        switch (kind) {
            case 0:
                // The target is the input stream and the argument the output stream.
                ExternalEmbedder.a((InputStream) target, (OutputStream) argument);
                return;
            case 1:
                DownloadWorker.c((DownloadWorker) target, (Context) argument);
                return;
            case 2: {
                // The cast is to a raw ArrayList, so element types are not checked here.
                ArrayList list = (ArrayList) argument;
                DownloadWorker.b((DownloadWorker) target, list);
                return;
            }
            case 3:
                TrustedWebActivityServiceConnectionPool.a((TrustedWebActivityServiceConnectionPool) target, (Uri) argument);
                return;
            case 4:
                ViewTransition.a((ViewTransition) target, (View[]) argument);
                return;
            case 5:
                ResourcesCompat.FontCallback.a((ResourcesCompat.FontCallback) target, (Typeface) argument);
                return;
            case 6:
                DispatchQueue.a((DispatchQueue) target, (Runnable) argument);
                return;
            case 7:
                SimpleBasePlayer.p((SimpleBasePlayer) target, (ListenableFuture) argument);
                return;
            case 8:
                NetworkTypeObserver.a((NetworkTypeObserver) target, (NetworkTypeObserver.Listener) argument);
                return;
            case 9:
                // Both values are futures. The target must be Guava's SettableFuture and the
                // argument the ListenableFuture.
                Util.b((SettableFuture) target, (ListenableFuture) argument);
                return;
            case 10:
                AudioRendererEventListener.EventDispatcher.l((AudioRendererEventListener.EventDispatcher) target, (String) argument);
                return;
            case 11:
                // The target is an AudioSink.Listener, not a DefaultAudioSink.
                DefaultAudioSink.b((AudioSink.Listener) target, (AudioSink.AudioTrackConfig) argument);
                return;
            case 12:
                SphericalGLSurfaceView.b((SphericalGLSurfaceView) target, (SurfaceTexture) argument);
                return;
            case 13:
                ProfileInstallerInitializer.a((ProfileInstallerInitializer) target, (Context) argument);
                return;
            case 14:
                // The target is the client, handed to a helper on its callback class.
                MultiInstanceInvalidationClient$callback$1.a((MultiInstanceInvalidationClient) target, (String[]) argument);
                return;
            case 15:
                // Here the roles swap: the target is the Runnable and the argument the executor.
                TransactionExecutor.a((Runnable) target, (TransactionExecutor) argument);
                return;
            case 16: {
                ArrayList list = (ArrayList) argument;
                ExtensionEmbeddingBackend.SplitListenerWrapper.a((ExtensionEmbeddingBackend.SplitListenerWrapper) target, list);
                return;
            }
            case 17:
                SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a((SidecarWindowBackend.WindowLayoutChangeCallbackWrapper) target, (WindowLayoutInfo) argument);
                return;
            case 18:
                WorkerWrapper.a((WorkerWrapper) target, (ListenableFuture) argument);
                return;
            case 19:
                TimeLimiter.a((TimeLimiter) target, (StartStopToken) argument);
                return;
            case 20:
                // The roles swap here too: the target is a List and the argument the tracker.
                ConstraintTracker.a((List) target, (ConstraintTracker) argument);
                return;
            case 21:
                // The argument is the work library's own SettableFuture, not Guava's imported one.
                // The qualified name keeps them apart.
                WorkForegroundRunnable.a((WorkForegroundRunnable) target, (androidx.work.impl.utils.futures.SettableFuture) argument);
                return;
            case 22:
                // The target is the result and the argument the fragment.
                LivenessFragment.handleMotionCaptchaEvent((MotionCaptchaResult) target, (LivenessFragment) argument);
                return;
            case 23:
                RemovalListeners.a((RemovalListener) target, (RemovalNotification) argument);
                return;
            case 24:
                FragmentStrictMode.b((FragmentStrictMode.Policy) target, (Violation) argument);
                return;
            case 25:
                // The target must be a String, not a policy.
                FragmentStrictMode.a((String) target, (Violation) argument);
                return;
            case 26: {
                // Only an IllegalStateException is accepted. Other exception types fail this cast.
                IllegalStateException exception = (IllegalStateException) argument;
                ImageStreamReader.a((EventChannel.EventSink) target, exception);
                return;
            }
            case 27:
                JavaScriptChannel.a((JavaScriptChannel) target, (String) argument);
                return;
            case 28:
                ConstraintTrackingWorker.c((ConstraintTrackingWorker) target, (ListenableFuture) argument);
                return;
            default:
                // The model Error is fully qualified because its simple name would clash with
                // java.lang.Error.
                MotionCaptchaLivenessController.deliverError((MotionCaptchaLivenessController) target, (co.dalvevel.sdk.shenas.model.Error) argument);
                return;
        }
    }
}
