// Stand-in for ML Kit's Face (com.google.mlkit:face-detection, not served here): one face the host says a frame holds.
package com.google.mlkit.vision.face

class Face(
    val smilingProbability: Float?,
    val leftEyeOpenProbability: Float?,
    val rightEyeOpenProbability: Float?,
    val headEulerAngleX: Float,
    val headEulerAngleY: Float,
    private val landmarks: List<FaceLandmark> = emptyList()
) {
    fun getLandmark(landmarkType: Int): FaceLandmark? = landmarks.firstOrNull { it.landmarkType == landmarkType }
}
