package app.fakecall.listeners

import app.callui.FunctionObserver
import app.functional.DispatchFunction
import com.torteren.call.dialer.contacts.db.ApplicationDBClient
import com.torteren.call.dialer.contacts.fake_call.FakeCallScreenActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Reply action of the fake-call screen: reads the saved quick messages and hands them to
 * DispatchFunction, which offers them in a list (or the built-in replies when there are none).
 */
class ActivityCoroutineBlock(
    private val activity: FakeCallScreenActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val dao = ApplicationDBClient.getInstance(activity.applicationContext)?.appDatabase?.quickResponseDao()
        // Observed with the activity as owner, so the list stops updating once the screen is gone.
        // FunctionObserver of kind 2 calls the delegate as the DispatchFunction itself, so it is
        // handed over as is (its result is dropped).
        @Suppress("UNCHECKED_CAST")
        val delegate = DispatchFunction(activity, 18) as (Any?) -> Unit
        dao?.getAllQuickResponses()?.observe(activity, FunctionObserver(delegate, 2))
    }
}
