/*
 * Gets each LivenessEvent that FaceTracker.emit passes to its registered listeners.
 */
package co.dalvevel

interface EventListener {
    fun onEyeEvent(event: LivenessEvent)
}
