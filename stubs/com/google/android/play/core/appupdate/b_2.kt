// Stand-in for the shortened name com.google.android.play.core.appupdate.b_2, an R8 merge of static
// helpers; the one many callers use is F = com.permissionx.guolindev.PermissionX.init.
package com.google.android.play.core.appupdate

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.PermissionMediator
import com.permissionx.guolindev.PermissionX

object b_2 {
    @JvmStatic
    fun F(activity: FragmentActivity): PermissionMediator = PermissionX.init(activity)

    @JvmStatic
    fun F(fragment: Fragment): PermissionMediator = PermissionX.init(fragment)
}
