package app.fakecall.listeners

import android.content.Intent
import com.torteren.call.dialer.contacts.fake_call.FakeCallChooseRingtoneActivity
import com.torteren.call.dialer.contacts.fake_call.FakeCallRingtoneActivity

class FakeCallRingtoneCallbacks(
    val activity: FakeCallRingtoneActivity,
) : R3.a_2, R3.b_2, R3.c_2 {

    /**
     * b and e pass the same second and third strings. Only the first string and the scope method
     * (b or a) differ.
     */
    override fun b(scope: U3.a_2, list: List<String>) {
        val activity = this.activity
        scope.b(
            activity.getString(2131952324),
            activity.getString(2131952141),
            activity.getString(2131951778),
            list
        )
    }

    override fun d(
        granted: Boolean,
        list: ArrayList<String>,
        list1: ArrayList<String>
    ) {
        // The ringtone chooser opens only when granted is true. A denial does nothing here.
        if (granted) {
            activity.startActivity(
                Intent(
                    activity,
                    FakeCallChooseRingtoneActivity::class.java
                )
            )
        }
    }

    override fun e(
        scope: U3.a_2,
        list: ArrayList<String>,
    ) {
        val activity = this.activity
        scope.a(
            activity.getString(2131951666),
            activity.getString(2131952141),
            activity.getString(2131951778),
            list
        )
    }

}
