package co.dalvevel

/**
 * Marks what a tracker reports: a LivenessEvent or a HeadPoseEvent.
 */
interface DetectionEvent
