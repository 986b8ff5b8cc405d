package com.torteren.call.dialer.contacts.custom_view.slider

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A track with a round thumb: dragging the thumb to the far end completes the slide and tells
 * [onSlideCompleteListener]. A locked slider does not move.
 */
class SlideToActView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnSlideCompleteListener {
        fun onSlideComplete(view: SlideToActView)
    }

    var onSlideCompleteListener: OnSlideCompleteListener? = null

    private var locked = false
    private var completed = false
    private var thumbOffset = 0f
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#5533AA55") }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF33AA55") }

    fun setLocked(locked: Boolean) {
        this.locked = locked
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = height / 2f
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, trackPaint)
        canvas.drawCircle(radius + thumbOffset, radius, radius, thumbPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (locked || completed) return false
        val maxOffset = (width - height).coerceAtLeast(0).toFloat()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A slide starts only from a touch on the thumb.
                if (event.x !in thumbOffset..(thumbOffset + height)) return false
            }
            MotionEvent.ACTION_MOVE -> {
                thumbOffset = (event.x - height / 2f).coerceIn(0f, maxOffset)
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Past 90 % of the track counts as a full slide; otherwise the thumb goes back.
                if (event.action == MotionEvent.ACTION_UP && thumbOffset >= maxOffset * 0.9f) {
                    thumbOffset = maxOffset
                    completed = true
                    onSlideCompleteListener?.onSlideComplete(this)
                } else {
                    thumbOffset = 0f
                }
                invalidate()
            }
        }
        return true
    }
}
