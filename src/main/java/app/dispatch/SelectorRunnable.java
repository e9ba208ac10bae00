package app.dispatch;

import android.view.View;
import android.widget.EditText;

import androidx.biometric.BiometricFragment;
import androidx.biometric.BiometricViewModel;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.core.util.Consumer;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.media3.exoplayer.video.CompositingVideoSinkProvider;
import androidx.room.InvalidationTracker;
import androidx.window.area.WindowAreaControllerImpl;
import androidx.window.area.WindowAreaPresentationSessionCallback;
import androidx.window.area.WindowAreaSessionCallback;
import androidx.window.layout.adapter.extensions.ExtensionWindowBackendApi0;
import androidx.work.CoroutineWorker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import co.dalvevel.MotionCaptchaManager;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.datepicker.d_2;
import com.google.android.material.motion.MaterialBackOrchestrator;
import com.mr.flutter.plugin.filepicker.MethodResultWrapper;

import io.flutter.plugin.platform.PlatformViewsController;
import io.flutter.plugins.webviewflutter.InstanceManager;
import io.github.ponnamkarthik.toast.fluttertoast.MethodCallHandlerImpl;

import java.io.InputStream;

import kotlinx.coroutines.Job;

import org.apache.tika.parser.external.ExternalParser;

/**
 * Runs one of several static calls, chosen by selector, on the single stored target. Each selector
 * expects its own target type, and a mismatched pair fails with ClassCastException only when run()
 * executes, not at construction.
 */
public final class SelectorRunnable implements Runnable {
    
    public final int selector;
    public final Object target;

    /**
     * Nothing is checked here, so a wrong selector and target pairing surfaces later, on whichever
     * thread runs this.
     */
    public SelectorRunnable(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void run() {
        // Selectors 0 through 21 each map to one call. Any other value, negatives included,
        // reaches the default branch, which casts the target to MethodResultWrapper.
        switch (selector) {
            case 0:
                MethodCallHandlerImpl.a((MethodCallHandlerImpl) target);
                return;
            case 1:
                BiometricFragment.i((BiometricViewModel) target);
                return;
            case 2:
                Carousel.a((Carousel) target);
                return;
            case 3:
                DefaultAnalyticsCollector.Q((DefaultAnalyticsCollector) target);
                return;
            case 4:
                SsMediaSource.a((SsMediaSource) target);
                return;
            case 5:
                CompositingVideoSinkProvider.a((CompositingVideoSinkProvider) target);
                return;
            case 6:
                ((InvalidationTracker) target).onAutoCloseCallback$room_runtime_release();
                return;
            case 7:
                WindowAreaControllerImpl.b((WindowAreaPresentationSessionCallback) target);
                return;
            case 8:
                WindowAreaControllerImpl.a((WindowAreaSessionCallback) target);
                return;
            case 9:
                WindowAreaControllerImpl.RearDisplaySessionConsumer.b((WindowAreaControllerImpl.RearDisplaySessionConsumer) target);
                return;
            case 10:
                // Selector 10 expects a Consumer, not an ExtensionWindowBackendApi0 instance.
                ExtensionWindowBackendApi0.a((Consumer) target);
                return;
            case 11:
                CoroutineWorker.a((CoroutineWorker) target);
                return;
            case 12:
                // Selector 12 accepts any View as the target.
                BottomAppBar.a((View) target);
                return;
            case 13:
                CarouselLayoutManager.a((CarouselLayoutManager) target);
                return;
            case 14:
                d_2.b((EditText) target);
                return;
            case 15:
                ((MaterialBackOrchestrator) target).startListeningForBackCallbacksWithPriorityOverlay();
                return;
            case 16:
                PlatformViewsController.c((PlatformViewsController) target);
                return;
            case 17:
                InstanceManager.a((InstanceManager) target);
                return;
            case 18:
                ConstraintTrackingWorker.b((ConstraintTrackingWorker) target);
                return;
            case 19:
                // Unlike selector 18, this one casts the target to Job, so the same owner class
                // takes a different target type here.
                ConstraintTrackingWorker.a((Job) target);
                return;
            case 20:
                MotionCaptchaManager.scheduleNextCommand((MotionCaptchaManager) target);
                return;
            case 21:
                // Selector 21 expects an InputStream, not a parser instance.
                ExternalParser.a((InputStream) target);
                return;
            default:
                MethodResultWrapper.b((MethodResultWrapper) target);
                return;
        }
    }
}
