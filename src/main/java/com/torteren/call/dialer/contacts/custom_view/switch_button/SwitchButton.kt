package com.torteren.call.dialer.contacts.custom_view.switch_button

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable

/**
 * On/off switch drawn as a rounded track with a knob; a tap toggles it and reports the new state
 * to the listener.
 */
class SwitchButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs), Checkable {

    fun interface OnCheckedChangeListener {
        fun onCheckedChanged(buttonView: SwitchButton, isChecked: Boolean)
    }

    private var checked = false
    private var listener: OnCheckedChangeListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    init {
        isClickable = true
        setOnClickListener { toggle() }
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        this.listener = listener
    }

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        if (this.checked == checked) return
        this.checked = checked
        invalidate()
        listener?.onCheckedChanged(this, checked)
    }

    override fun toggle() {
        setChecked(!checked)
    }

    companion object {
        /**
         * The switch's pending press work, posted by its owner; this switch changes state on the
         * click itself, so only a redraw remains.
         */
        @JvmStatic
        fun runDeferred(button: SwitchButton) {
            button.invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = height.toFloat()
        rect.set(0f, 0f, width.toFloat(), h)
        paint.color = if (checked) 0xFF4CAF50.toInt() else 0xFFBDBDBD.toInt()
        canvas.drawRoundRect(rect, h / 2, h / 2, paint)
        paint.color = 0xFFFFFFFF.toInt()
        val cx = if (checked) width - h / 2 else h / 2
        canvas.drawCircle(cx, h / 2, h / 2 - 4, paint)
    }
}
