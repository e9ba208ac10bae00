/*
 * Runs one head-pose check for one face frame. It appends yaw and pitch to the detector's history
 * and emits a turn or tilt event once when an angle crosses its threshold. On every call it also
 * emits whether the face counts as straight. The turned and tilted flags live on the detector, so
 * they carry over between calls.
 */
package co.dalvevel

import com.google.mlkit.vision.face.Face

class HeadPoseCheck(private val detector: HeadPoseDetector, private val face: Face) : () -> Unit {

    override fun invoke() {
        val yaw = face.headEulerAngleY
        detector.yaw.values.add(yaw)

        // A turn is reported once and re-armed when the head is straight again
        if (detector.turned) {
            // Only a yaw strictly between -3 and 3 clears the flag, so yaw 30 then 10 emits
            // nothing until the head comes back near zero.
            if (yaw < 3f && yaw > -3f) {
                detector.turned = false
            }
        } else {
            if (yaw >= 25) {
                detector.turned = true
                detector.emit(HeadPoseEvent.TurnRight(detector.yaw.hasSpreadValues()))
            } else if (yaw <= -25) {
                detector.turned = true
                detector.emit(HeadPoseEvent.TurnLeft(detector.yaw.hasSpreadValues()))
            }
        }


        val pitch = face.headEulerAngleX
        detector.pitch.values.add(pitch)

        if (detector.tilted) {
            if (pitch < 3f && pitch > -3f) {
                detector.tilted = false
            }
        } else {
            // A tilt needs 20 degrees where a turn needs 25, and it is re-armed the same way.
            if (pitch >= 20) {
                detector.tilted = true
                detector.emit(HeadPoseEvent.HeadUp(detector.pitch.hasSpreadValues()))
            } else if (pitch <= -20) {
                detector.tilted = true
                detector.emit(HeadPoseEvent.HeadDown(detector.pitch.hasSpreadValues()))
            }
        }

        // A head still coming back from a turn, for example at yaw 10, counts as not straight.
        if (!detector.turned && !detector.tilted) {
            detector.emit(HeadPoseEvent.FaceStraight.instance)
        } else {
            detector.emit(HeadPoseEvent.FaceNotStraight.instance)
        }
    }

}
