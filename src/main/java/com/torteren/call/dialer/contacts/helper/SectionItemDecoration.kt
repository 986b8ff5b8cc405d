package com.torteren.call.dialer.contacts.helper

import android.graphics.Canvas
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a section header (the layout headerLayout, whose root is the TextView that shows the
 * title) above the first row of each section, and leaves room for it there. With sticky set, the
 * header of the section at the top stays pinned until the next header pushes it up.
 */
class SectionItemDecoration(
    recyclerView: RecyclerView,
    private val callback: Callback?,
    headerLayout: Int,
    private val sticky: Boolean
) : RecyclerView.ItemDecoration() {

    interface Callback {
        fun isSection(position: Int): Boolean

        fun getTitle(position: Int): String?
    }

    private val header: TextView =
        LayoutInflater.from(recyclerView.context).inflate(headerLayout, recyclerView, false) as TextView

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && callback?.isSection(position) == true) {
            measureHeader(parent)
            outRect.top = header.measuredHeight
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        if (callback == null) return
        measureHeader(parent)
        var previousTitle: String? = null
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            val title = callback.getTitle(position) ?: continue
            // The first visible row draws its section's header; later rows only where a section starts.
            if (title != previousTitle || callback.isSection(position)) {
                header.text = title
                header.layout(0, 0, header.measuredWidth, header.measuredHeight)
                c.save()
                val top = child.top - header.measuredHeight
                // The pinned header is pushed up by the next section's header as it comes near.
                val next = if (sticky && previousTitle == null) (i + 1 until parent.childCount)
                    .map { parent.getChildAt(it) }
                    .firstOrNull {
                        val p = parent.getChildAdapterPosition(it)
                        p != RecyclerView.NO_POSITION && callback.isSection(p)
                    } else null
                val pinned = if (next != null) minOf(maxOf(0, top), next.top - 2 * header.measuredHeight) else maxOf(0, top)
                c.translate(parent.paddingLeft.toFloat(), (if (sticky) pinned else top).toFloat())
                header.draw(c)
                c.restore()
                previousTitle = title
            }
        }
    }

    private fun measureHeader(parent: RecyclerView) {
        val width = parent.width - parent.paddingLeft - parent.paddingRight
        val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val heightSpec = ViewGroup.getChildMeasureSpec(
            View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED),
            parent.paddingTop + parent.paddingBottom,
            header.layoutParams.height
        )
        header.measure(widthSpec, heightSpec)
    }
}
