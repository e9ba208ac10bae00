/*
 * Adapts a Motion CAPTCHA fragment to the camera frame-processor interface, keeping the fragment
 * in a public field.
 */
package app.liveness;

import co.dalvevel.MotionCaptchaFragment;

import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameProcessor;

/** Frame processor bound to a Motion CAPTCHA fragment. */
public final class FrameProcessorAdapter implements FrameProcessor {
    public final MotionCaptchaFragment delegate;

    public FrameProcessorAdapter(MotionCaptchaFragment delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns at once, without reading the frame or calling the stored fragment.
     */
    @Override
    public final void process(Frame frame) {
    }
}
