package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;

/** Forwards message-channel messages to the Wakelock API handler. */
public final class WakelockMessageHandler implements BasicMessageChannel.MessageHandler {
    public final int kind;
    public final WakelockPlusApi api;

    public WakelockMessageHandler(WakelockPlusApi api, int kind) {
        this.kind = kind;
        this.api = api;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // Only kind 0 routes to Companion.b; any other value goes to Companion.a. The reply is not
        // answered here but passed on.
        switch (kind) {
            case 0:
                WakelockPlusApi.Companion.b(api, message, reply);
                break;
            case 1:
            default:
                WakelockPlusApi.Companion.a(api, message, reply);
                break;
        }
    }
}
