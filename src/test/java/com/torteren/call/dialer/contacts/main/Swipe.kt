package com.torteren.call.dialer.contacts.main

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Swipes the row at position of list aside with real touch events (down, moves to the left well
 * beyond the touch slop, up), lets the row settle, then taps the middle of the view optionId that
 * the row shows behind it.
 */
fun swipeAsideAndTap(list: RecyclerView, position: Int, optionId: Int) {
    val width = if (list.width > 0) list.width else 480
    val height = if (list.height > 0) list.height else 800
    list.measure(
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
    )
    list.layout(list.left, list.top, list.left + width, list.top + height)
    val row = list.findViewHolderForAdapterPosition(position)!!.itemView
    var downTime = SystemClock.uptimeMillis()
    fun send(action: Int, x: Float, y: Float) {
        val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0)
        list.dispatchTouchEvent(event)
        event.recycle()
    }
    val y = row.top + row.height / 2f
    val startX = width - 10f
    send(MotionEvent.ACTION_DOWN, startX, y)
    for (step in 1..10) send(MotionEvent.ACTION_MOVE, startX - step * width * 0.09f, y)
    send(MotionEvent.ACTION_UP, startX - width * 0.9f, y)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    // The option's middle in the list's coordinates (screen positions include the translations).
    val option = row.findViewById<View>(optionId)!!
    val listAt = IntArray(2).also { list.getLocationOnScreen(it) }
    val optionAt = IntArray(2).also { option.getLocationOnScreen(it) }
    val x = optionAt[0] - listAt[0] + option.width / 2f
    val tapY = optionAt[1] - listAt[1] + option.height / 2f
    downTime = SystemClock.uptimeMillis()
    send(MotionEvent.ACTION_DOWN, x, tapY)
    send(MotionEvent.ACTION_UP, x, tapY)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}
