package co.dalvevel

interface LandmarkListener {
    fun onRotationEvent(event: HeadPoseEvent)
}
