/*
 * Draws progress as a stroked arc, redrawing whenever the colour or progress is set.
 */
package nu.veldezo.event_core.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A ring drawn clockwise from the top, [progress] percent of it, in [finishedStrokeColor]. */
class ProgressRing(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // Four density-independent pixels wide, for example 12 px on a screen of density 3.
        strokeWidth = 4 * resources.displayMetrics.density
    }

    var finishedStrokeColor = Color.BLACK
        set(value) {
            field = value
            invalidate()
        }

    var progress = 0f
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        // Insetting by half the stroke keeps the whole stroke inside the view's bounds.
        val inset = paint.strokeWidth / 2
        paint.color = finishedStrokeColor
        // Starts at -90° (the top) and sweeps 3.6° per percent, so 25 sweeps 90°; a sweep of 360°
        // or more draws the full circle.
        canvas.drawArc(inset, inset, width - inset, height - inset, -90f, 3.6f * progress, false, paint)
    }
}
