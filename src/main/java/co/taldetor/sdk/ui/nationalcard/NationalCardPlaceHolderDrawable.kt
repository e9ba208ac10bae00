/*
 * Draws a dimmed, translucent layer over the whole bounds, leaving a centered rounded rectangle
 * with a width-to-height ratio of 8:5 clear. The clear area comes from an inverse-filled path that
 * is used as a clip, so drawPaint only covers what lies outside the rectangle. Alpha and color
 * filter calls have no effect.
 */
package co.taldetor.sdk.ui.nationalcard

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

class NationalCardPlaceHolderDrawable : Drawable() {

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#88333333")
    }

    private val corner = 24f

    private fun getBorderRect(): RectF {
        // For a width of 1000 this gives w = 900, so h = 562 after integer division. Centering
        // uses only right and bottom, so the rectangle is centered only when the bounds start at
        // zero.
        val w = bounds.width() - bounds.width() / 10
        val h = w * 5 / 8
        val t = (bounds.bottom - h) / 2f
        val l = (bounds.right - w) / 2f
        return RectF(l, t, l + w, t + h)
    }

    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: ColorFilter?) {}

    // Inverse fill leaves a rounded card-shaped hole in the dimmed background
    private fun getClipPath(): Path {
        val w = bounds.width() - bounds.width() / 10
        val h = w * 5 / 8
        val t = (bounds.bottom - h) / 2f
        val l = (bounds.right - w) / 2f
        val rect = RectF(l, t, l + w, t + h)
        val clipPath = Path().apply {
            fillType = Path.FillType.INVERSE_EVEN_ODD
        }
        clipPath.addRoundRect(rect, corner, corner, Path.Direction.CW)
        return clipPath
    }

    override fun draw(canvas: Canvas) {
        // The clip is undone here so that it does not affect later drawing on the same canvas.
        val save = canvas.save()

        canvas.clipPath(getClipPath())
        canvas.drawPaint(backgroundPaint)

        canvas.restoreToCount(save)
    }

    /**
     * Translucent because the paint color is only partly opaque and the cut-out is left undrawn.
     */
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
