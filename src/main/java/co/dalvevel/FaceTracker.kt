/*
 * Holds the eye and smile flags that a check updates frame by frame. Each LivenessEvent is handed
 * to every registered listener in the order they were added.
 */
package co.dalvevel

/**
 * Eye and smile state of the tracked face. EyeSmileCheck reads and updates it and emits through
 * it; eyesClosedTime is -1 while the eyes are not closed.
 */
class FaceTracker {
    var enabled = false
    var smiling = false
    var eyesClosedTime = -1L
    private val listeners = ArrayList<EventListener>()

    fun addListener(listener: EventListener) {
        listeners.add(listener)
    }

    /**
     * Starts tracking from a clean state: not smiling, eyes not closed.
     */
    fun start() {
        // Only the two tracking fields are reset; enabled and the listener list keep their values.
        smiling = false
        eyesClosedTime = -1L
    }

    fun emit(event: LivenessEvent) {
        // Listeners run synchronously on the emitting thread, and a listener added twice gets each
        // event twice.
        listeners.forEach { it.onEyeEvent(event) }
    }
}
