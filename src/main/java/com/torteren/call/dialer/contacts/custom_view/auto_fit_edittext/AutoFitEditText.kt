package com.torteren.call.dialer.contacts.custom_view.auto_fit_edittext

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatEditText

/**
 * Single-line field whose text size shrinks as the text grows, so a long number stays fully
 * visible: from the size set in the layout down to half of it.
 */
class AutoFitEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val maxTextSize = textSize

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        fitText()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitText()
    }

    private fun fitText() {
        // maxTextSize is still 0 while the super constructor sets the first text.
        if (maxTextSize == 0f) return
        val available = width - compoundPaddingLeft - compoundPaddingRight
        if (available <= 0) return
        val content = text?.toString() ?: ""
        var size = maxTextSize
        paint.textSize = size
        while (size > maxTextSize / 2 && paint.measureText(content) > available) {
            size -= 1f
            paint.textSize = size
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }
}
