// Stand-in for the shortened name com.bumptech.glide.b_2: com.bumptech.glide.Glide (c, d = with).
package com.bumptech.glide

import android.content.Context
import android.view.View

object b_2 {
    @JvmStatic
    fun c(context: Context): RequestManager = Glide.with(context)

    @JvmStatic
    fun d(view: View): RequestManager = Glide.with(view)
}
