// Stand-in for ML Kit's FaceDetection (com.google.mlkit:face-detection, not served here): makes detectors; frames holds the faces of each coming frame, in order.
package com.google.mlkit.vision.face

import java.util.concurrent.ConcurrentLinkedQueue

object FaceDetection {
    val frames = ConcurrentLinkedQueue<List<Face>>()

    @JvmStatic
    fun getClient(options: FaceDetectorOptions) = FaceDetector(options)
}
