// Stand-in for ML Kit's FaceLandmark (com.google.mlkit:face-detection, not served here): a named point of a face.
package com.google.mlkit.vision.face

import android.graphics.PointF

class FaceLandmark(val landmarkType: Int, val position: PointF) {
    companion object {
        const val NOSE_BASE = 6
    }
}
