package app.fakecall.listeners

import com.torteren.call.dialer.contacts.fake_call.FakeCallCallerDetailActivity

class CallerDetailSectionBuilder(
    val activity: FakeCallCallerDetailActivity,
) : R3.a_2, R3.b_2 {

    /**
     * Both callbacks pass the same second and third strings. Only the first string and the scope
     * method differ: b here, a in e.
     */
    override fun b(scope: U3.a_2, list: List<String>) {
        val activity = this.activity
        scope.b(
            activity.getString(2131951829),
            activity.getString(2131952141),
            activity.getString(2131951778),
            list
        )
    }

    override fun e(scope: U3.a_2, list: ArrayList<String>) {
        val activity = this.activity
        scope.a(
            activity.getString(2131951666),
            activity.getString(2131952141),
            activity.getString(2131951778),
            list
        )
    }
}
