package co.dalvevel

import com.google.mlkit.vision.face.Face

class EyeSmileCheck(private val detector: FaceTracker, private val face: Face) : () -> Unit {

    override fun invoke() {
        // A missing probability counts as 0, so no smile is reported.
        val isSmiling = (face.smilingProbability ?: 0F) > 0.4F
        // Emits only on the frame where smiling starts, not on every smiling frame.
        if (isSmiling && !detector.smiling) {
            detector.emit(LivenessEvent.Smile(face.smilingProbability ?: 0F))
        }

        detector.smiling = isSmiling

        val leftEye = face.leftEyeOpenProbability ?: 0F
        val rightEye = face.rightEyeOpenProbability ?: 0F


        // Values between 0.4 and 0.6 count as neither closed nor open.
        if (leftEye <= 0.4F && rightEye <= 0.4F) {
            val time = System.currentTimeMillis()
            // -1 marks eyes not closed; only the first closed frame is timed and reported.
            if (detector.eyesClosedTime == -1L) {
                detector.eyesClosedTime = time
                detector.emit(LivenessEvent.BothEyesClosed((leftEye + rightEye) / 2))
            }
        }

        // A blink is both eyes opening again within 500 ms after closing
        if (leftEye > 0.6F && rightEye > 0.6F) {
            if (detector.eyesClosedTime != -1L && System.currentTimeMillis() - detector.eyesClosedTime < 500F) {
                detector.emit(LivenessEvent.Blink())
            }
            // Opening ends the closing either way, so the next closing is timed anew.
            detector.eyesClosedTime = -1L
        }
    }


}
