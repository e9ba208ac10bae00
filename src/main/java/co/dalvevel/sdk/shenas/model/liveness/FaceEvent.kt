/*
 * Tracks one requested face gesture and its outcome through a small status machine. Assigning a
 * type, even null, resets the status to Pending through the setter. A caller that clears the type
 * but wants Unknown must therefore call unknown() afterwards.
 */
package co.dalvevel.sdk.shenas.model.liveness

/**
 * Represent a face event
 */
class FaceEvent internal constructor() {
    // Assigning a type marks the event as pending
    var type: FaceEventType? = null
        internal set(value) {
            field = value
            pending()
        }
    var status: FaceEventStatus = FaceEventStatus.Unknown
        private set
    internal fun fail() {
        status = FaceEventStatus.Failed
    }
    /**
     * Unknown and Pending count as neither failed nor successful.
     */
    val isFailed: Boolean get() = status == FaceEventStatus.Failed
    val isSuccessful: Boolean get() = status == FaceEventStatus.Success
    internal fun pending() {
        status = FaceEventStatus.Pending
    }

    internal fun success() {
        status =
            FaceEventStatus.Success
    }

    internal fun unknown() {
        status = FaceEventStatus.Unknown
    }

    enum class FaceEventStatus {
        Success, Pending, Failed, Unknown
    }
}
