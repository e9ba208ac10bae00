package app.liveness;

import co.dalvevel.MotionCaptchaLivenessController;
import co.dalvevel.sdk.shenas.model.liveness.MotionCaptchaResult;

/** Dispatches a {@link MotionCaptchaResult} to the liveness controller. */
public final class MotionCaptchaTask implements Runnable {
    public final int kind;
    public final MotionCaptchaLivenessController verifier;
    public final MotionCaptchaResult result;

    /**
     * Argument order differs from field order; kind comes last.
     */
    public MotionCaptchaTask(MotionCaptchaLivenessController verifier, MotionCaptchaResult result, int kind) {
        this.kind = kind;
        this.verifier = verifier;
        this.result = result;
    }

    @Override
    public final void run() {
        // kind is fixed at construction; 0 starts, 1 submits, and every other value, including 2,
        // delivers the result.
        switch (kind) {
            case 0:
                MotionCaptchaLivenessController.startSession(verifier, result);
                break;
            case 1:
                MotionCaptchaLivenessController.submitResult(verifier, result);
                break;
            case 2:
            default:
                MotionCaptchaLivenessController.deliverResult(verifier, result);
                break;
        }
    }
}
