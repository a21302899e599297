package com.obmerix.recorder.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Draws finger strokes; each keeps the colour that was current when it began.
 */
class DrawingView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var color: Int = Color.parseColor("#E53935")

    private val strokes = ArrayList<Pair<Path, Int>>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 12f
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> strokes.add(Path().apply { moveTo(event.x, event.y) } to color)
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> strokes.last().first.lineTo(event.x, event.y)
            else -> return false
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        for ((path, strokeColor) in strokes) {
            paint.color = strokeColor
            canvas.drawPath(path, paint)
        }
    }
}
