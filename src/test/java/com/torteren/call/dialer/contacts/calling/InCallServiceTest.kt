/*
 * Drives the app's InCallService and call screen the way Telecom would, with no real Telecom
 * behind them. Each Call is built through reflection around a proxy adapter that records every
 * request the app makes into requests, and the call is handed to the service before the screen
 * opens. Tests press the screen's buttons and dialog rows, then assert on the recorded requests,
 * on the shadow service's audio state, and on the notifications, alarms and activity starts that
 * resulted. State changes are simulated by setting the shadow call's state and firing its
 * callbacks, followed by idling the main looper so posted UI work runs. After each test, every
 * service built is destroyed, and the database client singleton and the Firebase apps are reset.
 */
package com.torteren.call.dialer.contacts.calling

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.telecom.Call
import android.telecom.CallAudioState
import android.telecom.DisconnectCause
import android.telecom.InCallAdapter
import android.telecom.PhoneAccountHandle
import android.telecom.Phone
import android.telecom.TelecomManager
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.dialog.AudioRouteDialog
import com.android.internal.telecom.IInCallAdapter
import com.google.firebase.FirebaseApp
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.add_call.AddCallActivity
import com.torteren.call.dialer.contacts.call_intent.CallIntentActivity
import com.torteren.call.dialer.contacts.callscreen.CallscreenActivity
import com.torteren.call.dialer.contacts.db.ApplicationDBClient
import com.torteren.call.dialer.contacts.enums.CallButtonsType
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.main.MainActivity
import com.torteren.call.dialer.contacts.main.PhoneData
import com.torteren.call.dialer.contacts.services.MyCallService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.lang.reflect.Proxy

/** Jobs 16-18 and 28: the InCallService, the call screen's actions on a call, adding a second call, the reminder. */
@RunWith(RobolectricTestRunner::class)
class InCallServiceTest {

    /** What the app asks Telecom to do with the calls (answerCall, disconnectCall ...) and with what. */
    private val requests = ArrayList<Pair<String, List<Any?>>>()

    /**
     * Returns the names of the recorded requests in the order they were made, keeping only those
     * listed in names; for example, asked("unholdCall") is empty when no unhold was requested.
     */
    private fun asked(vararg names: String) = requests.map { it.first }.filter { it in names }

    /**
     * Every controller built by service(), so that endProcess can destroy them all.
     */
    private val services = ArrayList<ServiceController<MyCallService>>()

    /** The system unbinds the service when the calls end; a new test is a new process (database client, Firebase app). */
    @After
    fun endProcess() {
        // Services are destroyed before the database is closed. Setting mInstance to null
        // afterwards makes the next getInstance build a new client instead of returning the one
        // whose database was just closed.
        services.forEach { it.destroy() }
        val client = ApplicationDBClient::class.java.getDeclaredField("mInstance").apply { isAccessible = true }
        (client.get(null) as ApplicationDBClient?)?.appDatabase?.close()
        client.set(null, null)
        FirebaseApp.clearInstancesForTest()
    }

    /** The service as Telecom binds it: it is told the audio state (earpiece, speaker possible) at once. */
    private fun service(): MyCallService {
        val service = Robolectric.buildService(MyCallService::class.java).also { services.add(it) }.create().get()
        // Only earpiece and speaker are supported at first, which allows a switch to speaker; the
        // Bluetooth test widens this mask.
        shadowOf(service).setSupportedRouteMask(CallAudioState.ROUTE_EARPIECE or CallAudioState.ROUTE_SPEAKER)
        service.setAudioRoute(CallAudioState.ROUTE_EARPIECE)
        // Feeds the current audio state back into the service, as Telecom's first callback would,
        // so the service knows the route before any call or screen exists.
        service.onCallAudioStateChanged(service.callAudioState)
        return service
    }

    /** A call from [number] in [state] as Telecom hands it to the service. */
    private fun call(service: MyCallService, id: String, number: String, state: Int): Call {
        // A dynamic proxy implements IInCallAdapter: every method the app's Call invokes on it is
        // logged with its arguments and returns null, so no request reaches a real Telecom.
        val adapter = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IInCallAdapter::class.java)) { _, method, args ->
            requests.add(method.name to (args?.toList() ?: emptyList()))
            null
        } as IInCallAdapter
        // Call's hidden constructor is made accessible and given a null phone, the Telecom call
        // id, an InCallAdapter wrapping the recording proxy, a package name and an int.
        val call = Call::class.java.getDeclaredConstructor(
            Phone::class.java, String::class.java, InCallAdapter::class.java, String::class.java, Int::class.javaPrimitiveType
        ).apply { isAccessible = true }.newInstance(null, id, InCallAdapter(adapter), "telecom", 35) as Call
        shadowOf(call).setState(state)
        // The details carry the id, a tel: URI for the number and an incoming direction for every
        // call built here, including dialling ones.
        shadowOf(call).setDetails(
            Call.Details(
                state, id, Uri.fromParts("tel", number, null), TelecomManager.PRESENTATION_ALLOWED,
                null, 0, null, 0, 0, DisconnectCause(DisconnectCause.UNKNOWN), 0L, null, 0, null, null, null, 0L,
                null, Call.Details.DIRECTION_INCOMING, 0, null
            )
        )
        // The call is registered with the shadow service first, so it is in the service's call
        // list when onCallAdded runs. Idling then delivers anything the service posted to the main
        // thread.
        shadowOf(service).addCall(call)
        service.onCallAdded(call)
        shadowOf(Looper.getMainLooper()).idle()
        return call
    }

    private fun screen() = Robolectric.buildActivity(CallscreenActivity::class.java).setup().get()

    /** The texts a user sees on the screen, once its groups have set their views' visibility. */
    private fun shown(screen: CallscreenActivity): List<String> {
        val root = screen.binding.mainLayout
        // A measure pass at an exact 1080x2400 lets the layout's groups apply their visibility to
        // the views they reference, which isShown then reflects.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        // Depth-first walk: a hidden view cuts off its whole subtree, a ViewGroup recurses into
        // its children, and each shown TextView (Buttons included, since Button extends TextView)
        // contributes its text.
        fun texts(v: View): List<String> = when {
            !v.isShown -> emptyList()
            v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> listOfNotNull((v as? TextView)?.text?.toString())
        }
        return texts(root)
    }

    @Test
    fun ringingCallNotifiesAndOpensTheCallScreen() {
        val app = RuntimeEnvironment.getApplication()
        call(service(), "call1", "5551234", Call.STATE_RINGING)
        // The notification the service posted under id 1008; a null result fails the test.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1008)
        assertNotNull(notification)
        // By default (banner) the service posts the heads-up only; the system opens its full-screen
        // intent on a locked phone, a tap opens it on an unlocked one.
        notification.fullScreenIntent.send()
        // Sending the full-screen PendingIntent is recorded as an activity start, which
        // nextStartedActivity returns.
        assertEquals(CallscreenActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun answeringAndHangingUpReachTelecom() {
        val call = call(service(), "call1", "5551234", Call.STATE_RINGING)
        // The button style is fixed before the screen is created, so the layout checked below does
        // not depend on a value stored by an earlier run.
        Preferences.setCallButtonType(RuntimeEnvironment.getApplication(), CallButtonsType.DEFAULT)
        val screen = screen()
        assertEquals(View.GONE, screen.binding.endCallButton.visibility)
        // Ringing: answer, decline, reply and remind, each with its word; no keypad, slider or waiting-call strip.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), listOf(screen.binding.dialpadGroup, screen.binding.slideGroup, screen.binding.waitingCallGroup).map { it.visibility })
        assertTrue(shown(screen).containsAll(listOf(R.string.call_screen_answer, R.string.decline, R.string.call_screen_reply, R.string.call_screen_remind).map(screen::getString)))
        screen.binding.answerButton.performClick()
        // Telecom answers: the service's call callback brings the screen to the in-call controls.
        shadowOf(call).setState(Call.STATE_ACTIVE)
        shadowOf(call).triggerStateChanged(Call.STATE_ACTIVE)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, screen.binding.endCallButton.visibility)
        assertEquals(View.GONE, screen.binding.answerButton.visibility)
        screen.binding.endCallButton.performClick()
        // Exactly these two requests, in this order: the answer first, then the disconnect.
        assertEquals(listOf("answerCall", "disconnectCall"), asked("answerCall", "disconnectCall"))
    }

    @Test
    fun decliningRejectsTheCall() {
        call(service(), "call1", "5551234", Call.STATE_RINGING)
        screen().binding.declineButton.performClick()
        // The rejectCall arguments are the call id, false because no text is sent, and an empty
        // message.
        assertEquals(listOf("call1", false, ""), requests.single { it.first == "rejectCall" }.second)
    }

    @Test
    fun aQuickReplyFromTheDatabaseRejectsTheCallWithIt() {
        // The first start of the main screen stores the default replies in the database.
        PhoneData.ready()
        // The main screen is built with a dial intent only so that its first start stores the
        // default replies.
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_DIAL)).setup()
        val app = RuntimeEnvironment.getApplication()
        val defaults = app.resources.getStringArray(R.array.quickResponse).toList()
        // Reads straight from the SQLite helper under the Room database, so the check does not
        // depend on the app's own data-access code.
        val db = ApplicationDBClient.getInstance(app)!!.appDatabase!!.openHelper.readableDatabase
        // All message texts, in the order the table returns them.
        fun stored() = db.query("SELECT message_text FROM table_quick_response").use { c ->
            List(c.count) { c.moveToPosition(it); c.getString(0) }
        }
        PhoneData.waitFor { stored().containsAll(defaults) }

        call(service(), "call1", "5551234", Call.STATE_RINGING)
        val screen = screen()
        // While the phone rings, this key is visible and opens the quick-reply list.
        assertEquals(View.VISIBLE, screen.binding.dialpadKey0.visibility)
        screen.binding.dialpadKey0.performClick()
        PhoneData.waitFor { screen.firstDialog?.isShowing == true }
        val list = screen.firstDialog!!.listView
        val shown = List(list.adapter.count) { list.adapter.getItem(it).toString() }
        // The dialog shows exactly the stored replies, in stored order.
        assertEquals(stored(), shown)
        val pick = shown.indexOf(defaults[1])
        // Clicks the real row view at the position of the second default reply, as a user tap
        // would.
        list.performItemClick(list.adapter.getView(pick, null, list), pick, pick.toLong())
        // Telecom rejects the call and sends the text to the caller.
        assertEquals(listOf("call1", true, defaults[1]), requests.single { it.first == "rejectCall" }.second)
    }

    @Test
    fun muteSpeakerAndHoldReachTheCallService() {
        val service = service()
        call(service, "call1", "5551234", Call.STATE_ACTIVE)
        val held = call(service, "call2", "5559876", Call.STATE_HOLDING)
        val screen = screen()

        screen.binding.muteButton.performClick()
        // Mute and speaker change the shadow service's audio state directly; the buttons only show
        // the activated look after the state callback two lines below.
        assertTrue(service.callAudioState.isMuted)
        screen.binding.speakerButton.performClick()
        assertEquals(CallAudioState.ROUTE_SPEAKER, service.callAudioState.route)
        // Telecom reports the new audio state; the screen shows it.
        service.onCallAudioStateChanged(service.callAudioState)
        assertTrue(screen.binding.muteButton.isActivated && screen.binding.speakerButton.isActivated)

        // With one call active and one held, the hold button brings the held call back.
        screen.binding.holdButton.performClick()
        // Exactly one unholdCall request is made, and its only argument is the held call's Telecom
        // id.
        assertEquals(listOf(held.details.telecomCallId), requests.single { it.first == "unholdCall" }.second)
    }

    @Test
    fun withACallHeldTheKeypadHidesTheCallerAndAMutedMicStaysShownMuted() {
        val service = service()
        val active = call(service, "call1", "5551234", Call.STATE_ACTIVE)
        call(service, "call2", "5559876", Call.STATE_HOLDING)
        val screen = screen()
        screen.binding.keypadButton.performClick()
        // The keypad opens and the caller-info group is hidden to make room for it.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(screen.binding.dialpadGroup, screen.binding.callerInfoGroup).map { it.visibility })

        screen.binding.muteButton.performClick()
        // Reports the muted state back, as Telecom would, before the call update.
        service.onCallAudioStateChanged(service.callAudioState)
        // The active call is updated again; the microphone is still muted.
        shadowOf(active).triggerStateChanged(Call.STATE_ACTIVE)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.binding.muteButton.isActivated)
        // A second tap unmutes. Neither tap, nor the keypad, asked Telecom to unhold, even though
        // a held call exists.
        screen.binding.muteButton.performClick()
        assertFalse(service.callAudioState.isMuted)
        assertTrue(asked("unholdCall").isEmpty())
    }

    @Test
    fun whileDiallingOnlyTheCallControlsShowAndTheKeypadShowsItsKeys() {
        call(service(), "call1", "5551234", Call.STATE_DIALING)
        val screen = screen()
        val b = screen.binding
        // Six views used for ringing and other call states are all gone while dialling.
        assertEquals(List(6) { View.GONE }, listOf(b.incomingGroup, b.dialpadGroup, b.slideGroup, b.waitingCallGroup, b.answerButton, b.declineButton).map { it.visibility })
        assertTrue(shown(screen).containsAll(listOf(R.string.call_screen_end, R.string.mute, R.string.audio_route_speaker, R.string.call_screen_keypad).map(screen::getString)))
        b.keypadButton.performClick()
        // Once the keypad is open, each digit plus * and # is shown as its own text.
        assertTrue(shown(screen).containsAll("0123456789*#".map(Char::toString)))
    }

    @Test
    fun keypadDigitsGoToTheCallAsTones() {
        call(service(), "call1", "5551234", Call.STATE_ACTIVE)
        val screen = screen()
        screen.binding.keypadButton.performClick()
        assertEquals(View.VISIBLE, screen.binding.dialpadGroup.visibility)
        // Tapping this key types "0" into the input and asks Telecom to play the tone '0' on
        // call1.
        screen.binding.dialpadKey1.performClick()
        assertEquals("0", screen.binding.dialpadInput.text.toString())
        // The playDtmfTone arguments are the call id and the digit as a Char.
        assertEquals(listOf("call1", '0'), requests.first { it.first == "playDtmfTone" }.second)
    }

    @Test
    fun addCallOpensThePickerWhichPlacesTheSecondCall() {
        PhoneData.ready()
        val app = RuntimeEnvironment.getApplication()
        val telecom = shadowOf(app.getSystemService(TelecomManager::class.java))
        // Gives the shadow Telecom a default SIM account for tel: calls, as in the outgoing-call
        // tests.
        telecom.setDefaultOutgoingPhoneAccount("tel", PhoneAccountHandle(ComponentName(app, "Sim"), "sim1"))
        val service = service()
        // With adding allowed and only one active call, the add-call button opens the picker; the
        // merge test shows the other case.
        shadowOf(service).setCanAddCall(true)
        call(service, "call1", "5551234", Call.STATE_ACTIVE)
        val screen = screen()
        screen.binding.addCallButton.performClick()
        val open = shadowOf(screen).nextStartedActivity
        assertEquals(AddCallActivity::class.java.name, open.component?.className)

        // The picker opens on its keypad; a typed number is dialled.
        val picker = Robolectric.buildActivity(AddCallActivity::class.java, open).setup().get()
        // The keypad fragment attaches after setup returns, so the test waits until its view
        // exists.
        PhoneData.waitFor { picker.keypadFragment?.view != null }
        val keypad = picker.keypadFragment!!.requireView()
        // The taps type 5, 5, 5 and 0, giving the "5550" asserted as the placed number.
        for (key in listOf(R.id.key_5, R.id.key_5, R.id.key_5, R.id.key_0)) keypad.findViewById<View>(key)!!.performClick()
        keypad.findViewById<View>(R.id.btn_call)!!.performClick()
        PhoneData.waitFor { shadowOf(picker).peekNextStartedActivity() != null }
        val dial = shadowOf(picker).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, dial.action)
        // The CALL intent reaches the app's own call handler, which places the call.
        Robolectric.buildActivity(CallIntentActivity::class.java, dial).setup()
        assertEquals("5550", telecom.onlyOutgoingCall.address.schemeSpecificPart)
    }

    @Test
    fun remindMeLaterRejectsTheCallAndItsAlarmPostsTheReminder() {
        val app = RuntimeEnvironment.getApplication()
        call(service(), "call1", "5551234", Call.STATE_RINGING)
        val screen = screen()
        assertEquals(View.VISIBLE, screen.binding.dialpadCloseButton.visibility)
        // While the phone rings, this button opens the remind-me list.
        screen.binding.dialpadCloseButton.performClick()
        val list = screen.secondDialog!!.listView
        // Taken before the click, so it is a lower bound for the time the alarm is computed from.
        val before = System.currentTimeMillis()
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1L)
        assertEquals(listOf("call1", false, ""), requests.single { it.first == "rejectCall" }.second)

        // The second choice is 30 minutes; the system fires the alarm then.
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val alarm = alarms.peekNextScheduledAlarm()!!
        // The alarm must fall between 30 minutes and 30 minutes plus one second after before; for
        // example, with before = 1,000,000 ms the trigger must lie in 2,800,000..2,801,000 ms.
        assertTrue(alarm.triggerAtTime - before in 30 * 60000L..30 * 60000L + 1000)
        // fireAlarm sends the alarm's PendingIntent, and idling runs the work that posts the
        // reminder under id 1002.
        alarms.fireAlarm(alarm)
        shadowOf(Looper.getMainLooper()).idle()
        val reminder = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1002)
        assertEquals("5551234", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val name = screen.binding.callerNameText.text.toString()
        // The non-empty check matters because contains("") would pass for any title.
        assertTrue(name.isNotEmpty() && reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains(name))
    }

    @Test
    fun mergeConferencesTheActiveCallWithTheHeldOne() {
        val service = service()
        val active = call(service, "call1", "5551234", Call.STATE_ACTIVE)
        val held = call(service, "call2", "5559876", Call.STATE_HOLDING)
        // Telecom tells the active call which calls it can be conferenced with.
        @Suppress("UNCHECKED_CAST")
        (Call::class.java.getDeclaredField("mConferenceableCalls").apply { isAccessible = true }.get(active) as MutableList<Call>)
            .add(held)
        // With one call active and one held, the add-call button merges them.
        val screen = screen()
        // With one call active, one held and the held call conferenceable, the add-call button
        // asks for a conference instead of opening the picker.
        screen.binding.addCallButton.performClick()
        // The conference arguments are the active call's id followed by the held call's id.
        assertEquals(listOf("call1", "call2"), requests.single { it.first == "conference" }.second)
        // Telecom adds the active conference and the held call joins it: the screen keeps the in-call
        // controls and shows no held call.
        val conference = call(service, "conf", "5551234", Call.STATE_ACTIVE)
        shadowOf(held).setState(Call.STATE_ACTIVE)
        // Invokes the service's call callback directly, making the held call a child of the new
        // conference.
        service.callCallback.onParentChanged(held, conference)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown(screen).containsAll(listOf(R.string.mute, R.string.call_screen_keypad, R.string.call_screen_end).map(screen::getString)))
        assertEquals(View.GONE, screen.binding.holdInfoGroup.visibility)
    }

    @Test
    fun withBluetoothTheSpeakerButtonOffersTheRoutes() {
        val service = service()
        call(service, "call1", "5551234", Call.STATE_ACTIVE)
        // A headset connects: Telecom adds the Bluetooth route and tells the service.
        val headset = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
        val routes = CallAudioState.ROUTE_EARPIECE or CallAudioState.ROUTE_SPEAKER or CallAudioState.ROUTE_BLUETOOTH
        // The mask now adds the Bluetooth route to earpiece and speaker.
        shadowOf(service).setSupportedRouteMask(routes)
        // The state still routes to the earpiece but lists the headset as its only supported
        // Bluetooth device.
        service.onCallAudioStateChanged(CallAudioState(false, CallAudioState.ROUTE_EARPIECE, routes, null, listOf(headset)))
        val screen = screen()
        screen.binding.speakerButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Idling lets the fragment transaction commit, so the sheet can be found by this tag.
        val sheet = screen.supportFragmentManager.findFragmentByTag("AudioRouteSelectorDialogFragment") as AudioRouteDialog
        // The sheet's root is a LinearLayout of TextView rows; hidden rows are dropped before the
        // order is compared.
        val rows = (sheet.requireView() as LinearLayout).let { l -> List(l.childCount) { l.getChildAt(it) as TextView } }
            .filter { it.visibility == View.VISIBLE }
        val app = RuntimeEnvironment.getApplication()
        assertEquals(
            listOf(R.string.bluetooth, R.string.audio_route_speaker, R.string.audio_route_phone).map { app.getString(it) },
            rows.map { it.text.toString() }
        )
        // The first row, Bluetooth, switches the route and selects the headset itself as the audio
        // device.
        rows[0].performClick()
        assertEquals(CallAudioState.ROUTE_BLUETOOTH, service.callAudioState.route)
        assertEquals(headset, shadowOf(service).bluetoothAudio)
    }
}
