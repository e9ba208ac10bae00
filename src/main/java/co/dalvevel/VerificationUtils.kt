/*
 * Helpers that RemoteDataSource runs inside result {}. The validators return normally on good
 * input and otherwise throw an ErrorCode exception carrying the offending value, which becomes a
 * failed Result. extractFrames samples one frame from each third of a video for upload.
 */
package co.dalvevel

import android.media.MediaMetadataRetriever
import co.dalvevel.sdk.shenas.internal.data.model.error.ErrorCode
import co.dalvevel.sdk.shenas.model.toPart
import kotlin.random.Random
import okhttp3.MultipartBody

/**
 * Frame i (0, 1, 2) is taken at a random time in [i*d/3, (i+1)*d/3) ms, d being the duration. For d =
 * 9000, frame 1 falls in 3000..5999 ms. The value is multiplied by 1000 because getFrameAtTime
 * takes microseconds. Random.nextLong throws when max is not above min, for example when d is 0. A
 * frame that cannot be read is added as null.
 */
internal fun extractFrames(retriever: MediaMetadataRetriever): List<MultipartBody.Part?> {
    val duration = retriever.getDuration()
    val images = arrayListOf<MultipartBody.Part?>()
    (0 until 3).forEach { i ->
        val min = (i.toLong() * duration) / 3
        val max = ((i + 1).toLong() * duration) / 3
        val image = retriever.getFrameAtTime(Random.nextLong(min, max) * 1000)
            ?.toJpegBytes()
            ?.prependMd5Digest()
            ?.toPart("frame$i")
        // A null still takes its slot, so each list position keeps matching its frame index.
        images.add(image)
    }
    return images
}

/**
 * Weights the first nine digits by 10 down to 2 and takes the sum mod 11. A remainder below 2 must
 * equal the check digit, and otherwise the check digit must be 11 minus the remainder. Example:
 * "1234567891" sums to 210, remainder 1, check digit 1. A non-digit character throws
 * NumberFormatException.
 */
internal fun validateNationalCode(nationalCode: String?) {
    if (nationalCode == null || nationalCode.length != 10) {
        // A null code is reported as the text null.
        throw ErrorCode.INVALID_NATIONAL_CODE.exception(nationalCode.toString())
    }
    val code = nationalCode.dropLast(1)
    var sum = 0
    var n = 10
    for (i in code.indices) {
        sum += n * code[i].toString().toInt()
        n--
    }
    val last = nationalCode.last().toString().toInt()
    sum %= 11
    // For "0000000019" the nine digits sum to 2 and the remainder is 2, so the check digit must be
    // 9.
    if ((sum < 2 && sum == last) || (sum >= 2 && sum + last == 11))
        return
    else
        throw ErrorCode.INVALID_NATIONAL_CODE.exception(nationalCode.toString())
}

internal fun validateRequestId(requestId: String?) {
    if (!RequestIdValidator.isValid(requestId))
        // The error carries the id's text, or null when there is none.
        throw ErrorCode.INVALID_REQUEST_ID.exception(requestId.toString())
}

/**
 * The whole string must match. One-digit month and day are accepted, and so are "00" values. No
 * calendar check is made.
 */
internal fun validateBirthDate(birthDate: String?) {
    // regex: \d{4}/(0[0-9]|1[0-2]|[1-9])/(0[0-9]|1[0-9]|2[0-9]|3[0-1]|[1-9])
    if (birthDate == null || !birthDate.matches("\\d{4}/(0[0-9]|1[0-2]|[1-9])/(0[0-9]|1[0-9]|2[0-9]|3[0-1]|[1-9])".toRegex()))
        throw ErrorCode.INVALID_BIRTH_DATE.exception(birthDate.toString())
}
