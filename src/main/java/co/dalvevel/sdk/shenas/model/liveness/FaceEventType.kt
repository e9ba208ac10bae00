/*
 * Face gestures a liveness check can ask the user to perform.
 */
package co.dalvevel.sdk.shenas.model.liveness

enum class FaceEventType {
    SMILE,
    BLINK,
    EYES_CLOSE,
    ROTATE_UP,
    ROTATE_DOWN,
    ROTATE_LEFT,
    ROTATE_RIGHT
}
