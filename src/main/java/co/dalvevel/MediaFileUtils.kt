/*
 * Extension helpers that read video metadata from a file and put the MD5 digest of a byte array in
 * front of it.
 */
package co.dalvevel

import android.media.MediaMetadataRetriever

import java.io.ByteArrayInputStream
import java.io.File
import java.security.MessageDigest

fun MediaMetadataRetriever.hasVideo(): Boolean {
    val hasVideo = extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO)
    return hasVideo == "yes"
}

fun MediaMetadataRetriever.getDuration(): Long {
    val duration = extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
    // A missing duration gives 0, while a value that is not a number makes toLong throw.
    return duration?.toLong() ?: 0L
}

fun File.createRetriever(): MediaMetadataRetriever {
    val retriever = MediaMetadataRetriever()
    // If the file cannot be opened, the retriever is released before the error is rethrown. On
    // success the caller owns the retriever and must release it.
    runCatching { retriever.setDataSource(absolutePath) }.onFailure { retriever.release(); throw it }
    return retriever
}

// Returns the MD5 digest of the data followed by the data itself
fun ByteArray.prependMd5Digest(): ByteArray {
    val dataIn = ByteArrayInputStream(this)
    val md = MessageDigest.getInstance("MD5")
    val dataBytes = ByteArray(1024)

    var nread = 0
    while (dataIn.read(dataBytes, 0, dataBytes.size).also { nread = it } > -1) {
        md.update(dataBytes, 0, nread)
    }

    val digest = md.digest()
    // The result is 16 bytes longer than the input, with the digest first and then the original
    // bytes.
    return digest + this
}
