/*
 * Holds one national card image tagged as front or back, built through the two factory helpers;
 * outside callers can read its bitmap, confirmation and extra info, but only module code can
 * change them.
 */
package co.dalvevel.sdk.shenas.model.verify

import android.graphics.Bitmap

class NationalCard(
    bitmap: Bitmap,
    val part: Part,
) {
    companion object {
        fun createFrontNationalCard(bitmap: Bitmap) = NationalCard(bitmap, Part.Front)
        fun createBackNationalCard(bitmap: Bitmap) = NationalCard(bitmap, Part.Back)
    }

    var bitmap: Bitmap = bitmap
        internal set

    var confirmation: Boolean = false
        internal set

    /**
     * Module-only value, null until module code assigns it.
     */
    internal var reference: String? = null

    var moreInfo: String? = null
        internal set

    enum class Part {
        Back,
        Front
    }
}
