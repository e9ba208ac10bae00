/*
 * Captures a hand-drawn signature as touch strokes and paints them. A press starts a new Line,
 * moves and release append points to the newest Line, and each handled event triggers a redraw.
 * export copies the stroke list together with the view size into a Signature, and clear empties
 * the list and redraws. Both paints take the theme's primary text color.
 */
package co.dalvevel.sdk.shenas.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import co.dalvevel.DisplayUtils
import co.dalvevel.sdk.shenas.model.sign.Line
import co.dalvevel.sdk.shenas.model.sign.Signature
import kotlin.math.min

class SignatureInputView constructor(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint()
    private val alternatePaint = Paint()
    private var lineWidth = 0f
    private var strokeWidth = 0f
    private val lines = ArrayList<Line>()

    init {

        // Both widths are set before configurePaint runs, because it copies strokeWidth into each
        // paint.
        lineWidth = DisplayUtils.dpToPx(0.3f, context)
        strokeWidth = DisplayUtils.dpToPx(3.0f, context)

        configurePaint(paint)
        configurePaint(alternatePaint)
    }

    private fun configurePaint(paint: Paint) {

        val typedArray = context.theme.obtainStyledAttributes(intArrayOf(android.R.attr.textColorPrimary))
        // Falls back to color 0 if the theme does not resolve the attribute.
        val color = typedArray.getColor(0, 0)
        typedArray.recycle()

        paint.color = color
        paint.style = Paint.Style.FILL
        paint.strokeWidth = strokeWidth
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        paint.isAntiAlias = true
        // Set after color, because assigning the color also replaces the alpha channel.
        paint.alpha = 215
    }

    fun clear() {
        lines.clear()
        invalidate()
    }

    fun export(): Signature {
        // The copy is shallow: the list is new, but its Line objects are shared with the view, so
        // later clear calls do not empty an exported signature.
        val clonedLines = ArrayList<Line>().also { clone ->
            clone.addAll(lines)
        }
        return Signature(width, height, clonedLines)
    }

    /**
     * True once any stroke has started, even from a single tap with no moves.
     */
    val isValidSignature get() =
        lines.isNotEmpty()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        lines.forEach {
            it.draw(canvas, paint, alternatePaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Passes the smaller side as both dimensions to the base callback, so a 400x300 change is
        // reported there as 300x300.
        val width = min(w, h)
        super.onSizeChanged(
            width,
            width,
            oldw,
            oldh
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event is not consumed.
        val x = event?.x ?: return false
        val y = event.y
        when (event.action) {
            // Returning true for the press keeps later move and release events coming to this
            // view.
            MotionEvent.ACTION_DOWN -> {
                // add new line
                lines.add(
                    Line(

                        startPoint = PointF(x, y), radius = lineWidth
                    )
                )
            }
            // Moves that arrive before any press are dropped, because there is no last line to
            // extend.
            MotionEvent.ACTION_MOVE -> {
                // add to last line's moves
                lines.lastOrNull()?.addPoint(PointF(x, y))
            }
            MotionEvent.ACTION_UP -> {
                lines.lastOrNull()?.addPoint(PointF(x, y))
            }
            else -> {
                // Other actions, such as cancel, return unconsumed and without a redraw.
                return false
            }
        }
        invalidate()
        return true
    }
}
