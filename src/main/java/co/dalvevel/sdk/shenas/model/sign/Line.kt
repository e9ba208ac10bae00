/*
 * Stores one stroke of a signature and renders it on a canvas.
 */
package co.dalvevel.sdk.shenas.model.sign

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF

class Line(
    private val startPoint: PointF,
    private val radius: Float
) {
    private val points = arrayListOf<PointF>()

    fun addPoint(point: PointF) {
        points.add(point)
    }

    /**
     * Draws a start dot, then segments through the points in order, then an end dot. For start
     * (0,0) with points (1,1) and (2,2), it draws (0,0)-(1,1) and (1,1)-(2,2). With no points,
     * only the start dot is drawn.
     */
    fun draw(canvas: Canvas, linePaint: Paint, startPaint: Paint) {
        // Draw a circle where line started
        canvas.drawCircle(startPoint.x, startPoint.y, radius, startPaint)

        // Connect line points
        var startPoint: PointF? = null
        points.forEach { endPoint ->
            startPoint = startPoint ?: this.startPoint
            canvas.drawLine(startPoint!!.x, startPoint!!.y, endPoint.x, endPoint.y, linePaint)
            startPoint = endPoint
        }

        // Draw a circle where line ended
        points.lastOrNull()?.also { lastPoint ->
            canvas.drawCircle(lastPoint.x, lastPoint.y, radius, startPaint)
        }
    }
}
