/*
 * Head-pose events. Turns and tilts carry an enabled flag taken from the detector's angle history,
 * while the two straightness events are shared single instances whose enabled is always true.
 */
package co.dalvevel

sealed class HeadPoseEvent(val enabled: Boolean) : DetectionEvent {
    class TurnLeft(enabled: Boolean) : HeadPoseEvent(enabled)
    class TurnRight(enabled: Boolean) : HeadPoseEvent(enabled)
    class HeadUp(enabled: Boolean) : HeadPoseEvent(enabled)
    class HeadDown(enabled: Boolean) : HeadPoseEvent(enabled)
    class FaceStraight : HeadPoseEvent(true) {
        companion object {
            val instance = FaceStraight();
        }
    }

    class FaceNotStraight : HeadPoseEvent(true) {
        companion object {
            val instance = FaceNotStraight();
        }
    }

}
