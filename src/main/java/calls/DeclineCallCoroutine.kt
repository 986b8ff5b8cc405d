package calls

import com.torteren.call.dialer.contacts.helper.CallHelper
import com.torteren.call.dialer.contacts.helper.NotificationHelper
import com.torteren.call.dialer.contacts.helper.TelecomAdapter
import com.torteren.call.dialer.contacts.services.NotificationActionClickService
import kotlinx.coroutines.CoroutineScope

/**
 * The Decline action of the incoming-call notification: rejects the ringing call, stops the
 * announcement and removes the notification (1008).
 */
class DeclineCallCoroutine(
    private val service: NotificationActionClickService,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            CallHelper.cancelCall(CallHelper.getRingingCall(TelecomAdapter.getInstance().getAllCalls()))
            CallHelper.releaseTTS()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        NotificationHelper.removeNotificationFromID(service, 1008)
    }
}
