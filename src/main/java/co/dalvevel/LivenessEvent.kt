/*
 * Eye and smile events. A Blink has probability 1 unless another value is given.
 */
package co.dalvevel

sealed class LivenessEvent : DetectionEvent {
    data class Blink(val probability: Float = 1F) : LivenessEvent()
    data class BothEyesClosed(val probability: Float) : LivenessEvent()
    data class Smile(val probability: Float) : LivenessEvent()

}
