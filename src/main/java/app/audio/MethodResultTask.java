package app.audio;

import com.ryanheise.just_audio.AudioPlayer;

import io.flutter.plugin.common.MethodChannel;

/** Dispatches queued {@link MethodChannel.Result} operations. */
public final class MethodResultTask implements Runnable {
    public final int kind;
    public final MethodChannel.Result result;

    public MethodResultTask(MethodChannel.Result result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final void run() {
        // kind chooses one reply per run; values outside 0 to 2, including 3, take the last
        // branch.
        switch (kind) {
            case 0:
                // Kind 0 tells the Flutter caller the method is not implemented.
                result.notImplemented();
                break;
            case 1:
                AudioPlayer.a(result);
                break;
            case 2:
                AudioPlayer.b(result);
                break;
            case 3:
            default:
                AudioPlayer.c(result);
                break;
        }
    }
}
