/*
 * Bitmap helpers for signatures and uploaded images. They render a Signature's path lines onto a
 * white bitmap, decode base64 or data-URI strings, cap the longer side at 1920 pixels, make fixed
 * 256x256 thumbnails and encode JPEG bytes.
 */
package co.dalvevel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.Base64
import co.dalvevel.sdk.shenas.model.sign.Signature
import java.io.ByteArrayOutputStream

fun Signature.renderSignature(): Bitmap {
    val paint = Paint().apply {
        color = Color.BLACK
        style = Paint.Style.FILL
        strokeWidth = 3f
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        isAntiAlias = true
        alpha = 215
    }
    // RGB_565 has no alpha channel, so strokes are blended onto the white fill rather than kept
    // transparent.
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)

    val canvas = Canvas(bitmap)
    canvas.drawColor(Color.WHITE)

    path.forEach { line ->
        line.draw(canvas, paint, paint)
    }
    return bitmap
}

fun String.decodeDataUri(): Bitmap {
    // For a data URI, only the segment after the first comma is decoded. Any other string is
    // decoded whole.
    val imageData = if (startsWith("data")) split(",")[1] else this
    val decodedString: ByteArray = Base64.decode(imageData, Base64.NO_CLOSE)
    return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
}

fun Bitmap.limitDimensions(): Bitmap {
    // Scales by the longer side, which keeps the aspect ratio: 3840x2160 gives factor 0.5 and
    // becomes 1920x1080. Images already within 1920 come back as the same instance.
    val max = 1920
    return if (this.width > this.height) {
        if (this.width > max) {
            val factor = max.toFloat() / width
            val height = (factor * height).toInt()
            Bitmap.createScaledBitmap(
                this,
                max,
                height,
                false
            )
        } else {
            this
        }
    } else {
        if (this.height > max) {
            val factor = max.toFloat() / height
            val width = (factor * width).toInt()
            Bitmap.createScaledBitmap(
                this,
                width,
                max,
                false
            )
        } else {
            this
        }
    }
}

/**
 * Ignores the aspect ratio, so every input is stretched to exactly 256x256.
 */
fun Bitmap.toThumbnail(): Bitmap {
    return Bitmap.createScaledBitmap(
        this,
        256,
        256,
        false
    )
}

fun Bitmap.toJpegBytes(): ByteArray {
    ByteArrayOutputStream().let { outputStream ->
        this.compress(Bitmap.CompressFormat.JPEG, 85, outputStream)
        return outputStream.toByteArray()
    }
}
