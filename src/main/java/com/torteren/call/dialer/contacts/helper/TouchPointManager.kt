/*
 * Keeps one shared, mutable touch coordinate through the instance singleton; a point at (0, 0)
 * counts as unset.
 */
package com.torteren.call.dialer.contacts.helper

import android.graphics.Point

class TouchPointManager {

    private val point: Point = Point()

    fun getPoint(): Point {
        return point
    }

    fun hasValidPoint(): Boolean {
        return point.x != 0 || point.y != 0
    }

    fun setPoint(x: Int, y: Int) {
        point.set(x, y)
    }

    companion object {
        val instance: TouchPointManager = TouchPointManager()
    }
}
