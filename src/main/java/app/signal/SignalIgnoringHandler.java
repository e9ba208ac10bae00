/*
 * Handles each delivered signal by doing nothing, so it has no effect.
 */
package app.signal;

import sun.misc.Signal;
import sun.misc.SignalHandler;

public final class SignalIgnoringHandler implements SignalHandler {
    public void handle(Signal signal) {
    }
}
