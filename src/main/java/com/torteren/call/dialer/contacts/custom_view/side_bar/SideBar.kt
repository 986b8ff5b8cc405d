package com.torteren.call.dialer.contacts.custom_view.side_bar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Vertical A-Z index beside a contact list. Touching or dragging over a letter reports it to the
 * listener, which scrolls the list to that letter.
 */
class SideBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** Receives the letter under the finger. */
    fun interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(letter: String)
    }

    private var listener: OnTouchingLetterChangedListener? = null
    private var chosen = -1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 11f * resources.displayMetrics.scaledDensity
    }

    fun setOnTouchingLetterChangedListener(listener: OnTouchingLetterChangedListener?) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val rowHeight = height.toFloat() / LETTERS.size
        for (i in LETTERS.indices) {
            paint.color = if (i == chosen) Color.rgb(0x15, 0x65, 0xC0) else Color.GRAY
            canvas.drawText(LETTERS[i], width / 2f, rowHeight * i + rowHeight, paint)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // The letter follows the finger's height: the top row is "#", the bottom row "Z".
        val index = (event.y / height * LETTERS.size).toInt()
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            chosen = -1
        } else if (index != chosen && index in LETTERS.indices) {
            chosen = index
            listener?.onTouchingLetterChanged(LETTERS[index])
        }
        invalidate()
        return true
    }

    companion object {
        val LETTERS = arrayOf(
            "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
        )
    }
}
