/*
 * Keeps one face's head-pose flags, nose bounds and two SpreadChecker sample buffers. Rotation
 * events and position states go out through two separate listener lists, each in the order its
 * listeners were added.
 */
package co.dalvevel

/**
 * Head pose state of the tracked face. HeadPoseCheck keeps the yaw and pitch samples here and
 * emits turns and tilts through it; top, bottom, left and right bound the nose position.
 */
class HeadPoseDetector {
    var enabled = false
    var turned = false
    var tilted = false
    var outOfBounds = false
    var top = 0f
    var bottom = 0f
    var left = 0f
    var right = 0f
    val yaw = SpreadChecker()
    val pitch = SpreadChecker()
    private val landmarkListeners = ArrayList<LandmarkListener>()
    private val positionListeners = ArrayList<PositionListener>()

    fun addLandmarkListener(listener: LandmarkListener) {
        landmarkListeners.add(listener)
    }

    fun addPositionListener(listener: PositionListener) {
        positionListeners.add(listener)
    }

    /**
     * Starts tracking from a clean state: head straight, no samples, nose inside the bounds.
     */
    fun start() {
        turned = false
        tilted = false
        outOfBounds = false
        // Only the flags and samples are reset; the four bounds and enabled carry over into the
        // next run.
        yaw.values.clear()
        pitch.values.clear()
    }

    fun emit(event: HeadPoseEvent) {
        landmarkListeners.forEach { it.onRotationEvent(event) }
    }

    /**
     * Position states reach only the position listeners, and rotation events from emit reach only
     * the landmark listeners.
     */
    fun dispatchPositionEvent(event: ProcessState) {
        positionListeners.forEach { it.onPositionEvent(event) }
    }
}
