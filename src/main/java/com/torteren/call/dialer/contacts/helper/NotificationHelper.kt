/*
 * Builds and posts the dialer's system notifications: the ringing accept/decline card for a real
 * or simulated incoming call, the ongoing-call card with a hang-up control, the missed-call
 * summary and a call reminder. Each builder attaches PendingIntents that send taps to
 * NotificationActionClickService, MissedCallNotificationsService, CallscreenActivity,
 * FakeCallScreenActivity or MainActivity. On Android O and later each builder also creates or
 * refreshes a channel before posting. Fixed IDs tie the methods together: 1008 is shared by the
 * ringing and ongoing-call cards, so the hang-up version replaces the ringing one. ID 1 is the
 * missed-call summary that clearMissedCalls cancels, 1009 is the simulated call and 1002 the
 * reminder.
 */
package com.torteren.call.dialer.contacts.helper

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.provider.CallLog
import android.provider.Settings
import android.telecom.Call
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.Person
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.IconCompat

import com.google.android.play.core.appupdate.b_2
import com.jeremyliao.liveeventbus.core.a_2
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.callscreen.CallscreenActivity
import com.torteren.call.dialer.contacts.fake_call.FakeCallScreenActivity
import com.torteren.call.dialer.contacts.main.MainActivity
import com.torteren.call.dialer.contacts.services.MissedCallNotificationsService
import com.torteren.call.dialer.contacts.services.NotificationActionClickService

import util.NotificationChannelUtils

/**
 * Stateless singleton: every method receives its Context as an argument, so any component holding
 * a Context can call it.
 */
object NotificationHelper {

    /**
     * Marks unread missed calls as seen in the system call log and removes the missed-call
     * notification.
     */
    fun clearMissedCalls(context: Context) {
        // The work is queued on the AsyncTask executor and this method returns at once, so callers
        // cannot assume the log is updated when it returns.
        AsyncTask.execute {
            try {
                // The call log is only written when the app is the default dialer and holds
                // WRITE_CALL_LOG. The notification with ID 1 is cancelled in either case.
                if (FunctionHelper.isDefaultDialer(context)) {
                    try {
                        if (ContextCompat.checkSelfPermission(
                                context,
                                Manifest.permission.WRITE_CALL_LOG
                            ) == PackageManager.PERMISSION_GRANTED
                        )
                            // Only rows that are still NEW and of MISSED_TYPE match. For example,
                            // three new missed calls and one new answered call leave the answered
                            // row untouched, while each matched row gets NEW = 0 and IS_READ = 1.
                            context.contentResolver.update(CallLog.Calls.CONTENT_URI, ContentValues().apply {
                                put(CallLog.Calls.NEW, 0)
                                put(CallLog.Calls.IS_READ, 1)
                            }, "${CallLog.Calls.NEW} = 1 AND ${CallLog.Calls.TYPE} = ? ", arrayOf(
                                    CallLog.Calls.MISSED_TYPE.toString()
                                )
                            )

                    } catch (_ignored: IllegalArgumentException) {
                        // A provider that rejects the update only logs here, and the notification
                        // below is still cancelled.
                        _ignored.printStackTrace()
                    }
                }
                // ID 1 is the ID updateMissedCallNotification posts under.
                removeNotificationFromID(context, 1)
            } catch (e: Exception) {
                // Any other failure, including one from the default-dialer check, is logged and
                // swallowed, and in that case the notification stays posted.
                e.printStackTrace()
            }
        }
    }

    /**
     * Asks the system to collapse the notification shade and other system dialogs. If the platform
     * refuses the broadcast, the exception is logged rather than thrown.
     */
    fun closeSystemDialogs(context: Context) {
        try {
            context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Posts the ringing card (ID 1008) for a real call, with Accept and Decline buttons and a
     * full-screen intent that opens CallscreenActivity. It returns silently when either argument
     * is null, and any exception while building or posting is logged, not thrown. isSingleCall
     * chooses between two channels of different importance.
     */
    @Suppress("deprecation")
    fun createAcceptDeclineNotification(
        call: Call?,
        context: Context?,
        isSingleCall: Boolean
    ) {
        try {
            if (context == null || call == null) return
            // The number comes from the call's tel: handle and is null when the call has no
            // handle.
            val number = call.details?.handle?.schemeSpecificPart
            // getContactNameBlocking runs synchronously on the caller's thread before anything is
            // posted.
            val callerName =
                FunctionHelper.getContactNameBlocking(
                    context, number
                )
            // Without a contact name the number becomes the title. With a name, the name is the
            // title and the number moves into the subtext built below.
            val callerNumber = if (callerName.isBlank()) number else callerName
            // Without a contact name only the account label is shown. With one, the
            // calling_via_account format string receives the account label first and the raw
            // number second.
            val sim = if (callerName.isEmpty()) {
                FunctionHelper.getAccountLabel(context, call.details?.accountHandle)
            } else {
                context.getString(R.string
                    .calling_via_account)
                    .format(FunctionHelper.getAccountLabel(
                        context, call.details?.accountHandle
                    ), call.details?.handle?.schemeSpecificPart
                    )
            }

            // One custom layout serves as the collapsed, expanded and heads-up view. Its own
            // buttons are wired to the same PendingIntents as the standard actions.
            val remoteViews = RemoteViews(context.packageName, R.layout.layout_call_notification)

            // The same intent is used for tapping the card and for the full-screen launch.
            // CLEAR_TOP removes activities stacked above an existing CallscreenActivity, and
            // FLAG_IMMUTABLE meets the Android 12 rule that every PendingIntent declares its
            // mutability.
            val fullScreenPendingIntent = PendingIntent.getActivity(
                context, 1, Intent(Intent.ACTION_MAIN, null).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_USER_ACTION
                    setClass(context, CallscreenActivity::class.java)
                }, PendingIntent.FLAG_IMMUTABLE
            )

            // Both service intents use request code 0 but carry different actions, so the system
            // keeps them as two distinct PendingIntents. FLAG_ONE_SHOT lets each fire only once.
            val declineCallIntent = PendingIntent.getService(
                context, 0,
                Intent(context, NotificationActionClickService::class.java).setAction(
                    "Decline"
                ), PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            )
            val acceptCallIntent = PendingIntent.getService(
                context, 0,
                Intent(context, NotificationActionClickService::class.java).setAction(
                    "Accept"
                ), PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            )

            remoteViews.setTextViewText(R.id.tv_caller_name, callerNumber)
            remoteViews.setTextViewText(R.id.tv_caller_number, sim)
            remoteViews.setOnClickPendingIntent(R.id.btn_accept, acceptCallIntent)
            remoteViews.setOnClickPendingIntent(R.id.btn_decline, declineCallIntent)

            // The constructor's channel ID is replaced by setChannelId on O and later, and before
            // O the platform ignores channels altogether.
            val notificationBuilder = NotificationCompat.Builder(context, "Incoming calls")
            notificationBuilder.setContentTitle(callerNumber)
            notificationBuilder.setSubText(sim)
            // Auto-cancel is off and the card is marked ongoing, so tapping it does not remove it.
            // Only a cancel or a repost of ID 1008 does.
            notificationBuilder.setAutoCancel(false)
            notificationBuilder.setSmallIcon(R.drawable.ic_phone_vector)
            notificationBuilder.setOngoing(true)
            notificationBuilder.setColor(ContextCompat.getColor(context, R.color.notification_color))
            // Decline is added before Accept, so it comes first in the action row. getActionText
            // tints the labels red and green on API 25 and later.
            notificationBuilder.addAction(
                R.drawable.ic_decline_vector, context.getActionText(
                    R.string
                        .decline, R.color.red_button
                ), declineCallIntent
            )
            notificationBuilder.addAction(
                R.drawable.ic_accept_vector, context.getActionText(
                    R.string
                        .accept, R.color.green_button
                ), acceptCallIntent
            )
            // setContent is the deprecated counterpart of setCustomContentView, which is why this
            // method suppresses deprecation warnings.
            notificationBuilder.setCustomContentView(remoteViews)
            notificationBuilder.setCustomBigContentView(remoteViews)
            notificationBuilder.setCustomHeadsUpContentView(remoteViews)
            notificationBuilder.setContent(remoteViews)
            notificationBuilder.setContentIntent(fullScreenPendingIntent)
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX)
            notificationBuilder.setCategory(NotificationCompat.CATEGORY_CALL)
            // Passing true marks the full-screen intent as high priority, so the system may launch
            // CallscreenActivity directly instead of only showing a heads-up.
            notificationBuilder.setFullScreenIntent(fullScreenPendingIntent, true)

            try {
                // Uri.fromParts throws NullPointerException for a null number, so a call without a
                // handle simply gets no person attached.
                notificationBuilder.addPerson(
                    Uri.fromParts(
                        "tel", call.details?.handle?.schemeSpecificPart, null
                    ).toString()
                )
            } catch (_ignored: NullPointerException) {
                _ignored.printStackTrace()
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // For example, isSingleCall = false selects IMPORTANCE_LOW and the channel ID
                // "Incoming calls", which rules out heads-up display and sound for that card. true
                // selects IMPORTANCE_HIGH under "Incoming call".
                val importance = if (isSingleCall) {
                    NotificationManager.IMPORTANCE_HIGH
                } else {
                    NotificationManager.IMPORTANCE_LOW
                }

                a_2.i()
                val channel = a_2.c(
                    importance,
                    if (isSingleCall) "Incoming call" else "Incoming calls"
                )

                // Usage is set to notification so any channel sound plays on the notification
                // stream.
                val audioAttributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build()

                a_2.m(channel, audioAttributes)

                NotificationChannelUtils.configureChannel(channel)
                a_2.y(channel)
                a_2.B(channel)
                a_2.C(channel)

                // Android reads this array as alternating wait and vibrate times in milliseconds:
                // wait 100, vibrate 200, wait 300, vibrate 400, wait 500, vibrate 400, wait 300,
                // vibrate 200, then a final 400 ms wait. The whole pattern lasts 2800 ms.
                channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)

                // Creating a channel whose ID already exists does not change its sound or
                // vibration settings. Edits to those values therefore reach only devices where the
                // channel is new.
                getNotificationManager(context)?.createNotificationChannel(channel)

                // This ID must match the one the channel was created under, so it is chosen by the
                // same isSingleCall test.
                notificationBuilder.setChannelId(if (isSingleCall) "Incoming call" else "Incoming calls")
            } else {
                // Before O there are no channels, so the sound is cleared directly on the
                // notification.
                notificationBuilder.setSound(null)
            }

            val notification = notificationBuilder.build()

            // On API levels above R one extra flag bit is OR-ed in. Both branches keep the
            // builder's own flags and add FLAG_ONGOING_EVENT.
            notification.flags =
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    notification.flags or 0x4000000 or Notification.FLAG_ONGOING_EVENT
                } else {
                    notification.flags or Notification.FLAG_ONGOING_EVENT
                }

            // updateNotificationToHangUp later posts under the same ID 1008, replacing this card.
            getNotificationManager(context)?.notify(1008, notification)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Posts a ringing card (ID 1009) for a simulated call, with FakeAccept and FakeDecline actions
     * and FakeCallScreenActivity as the full-screen target. Unlike the real-call version it has no
     * outer try block, so exceptions, for example from FileProvider.getUriForFile, reach the
     * caller.
     */
    @Suppress("deprecation")
    fun createAcceptDeclineFakeNotification(
        name: String?,
        number: String?,
        context: Context?
    ) {
        if (context == null) return
        val callerNumber = number
        val remoteViews = RemoteViews(context.packageName, R.layout.layout_call_notification)
        val fullScreenPendingIntent = PendingIntent.getActivity(
            context, 1, Intent(Intent.ACTION_MAIN, null).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_USER_ACTION
                setClass(context, FakeCallScreenActivity::class.java)
            }, PendingIntent.FLAG_IMMUTABLE
        )
        val declineCallIntent = PendingIntent.getService(
            context, 0,
            Intent(context, NotificationActionClickService::class.java).setAction(
                "FakeDecline"
            ), PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
        val acceptCallIntent = PendingIntent.getService(
            context, 0,
            Intent(context, NotificationActionClickService::class.java).setAction(
                "FakeAccept"
            ), PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

        // name fills the title line and the number fills the second line. Either may be null,
        // which leaves that text empty.
        remoteViews.setTextViewText(R.id.tv_caller_name, name)

        remoteViews.setTextViewText(R.id.tv_caller_number, callerNumber)

        remoteViews.setOnClickPendingIntent(R.id.btn_accept, acceptCallIntent)
        remoteViews.setOnClickPendingIntent(R.id.btn_decline, declineCallIntent)

        // The channel ID comes from Preferences, not from a constant. The same value is read again
        // for the O channel and for setChannelId, so all three reads must agree.
        val notificationChannel = Preferences.getCurrentNotificationChannelIDName(context)

        val notificationBuilder = NotificationCompat.Builder(context, notificationChannel).apply {

            setContentTitle(name)

            setSubText(callerNumber)
            setAutoCancel(false)
            setSmallIcon(R.drawable.ic_phone_vector)

            setOngoing(true)
            setColor(ContextCompat.getColor(context, R.color.notification_color))


            addAction(
                R.drawable.ic_decline_vector, context.getActionText(
                    R.string
                        .decline, R.color.red_button
                ), declineCallIntent
            )
            addAction(
                R.drawable.ic_accept_vector, context.getActionText(
                    R.string
                        .accept, R.color.green_button
                ), acceptCallIntent
            )


            setCustomContentView(remoteViews)
            setCustomBigContentView(remoteViews)
            setCustomHeadsUpContentView(remoteViews)
            setContent(remoteViews)

            setContentIntent(fullScreenPendingIntent)
            setPriority(NotificationCompat.PRIORITY_MAX)
            setCategory(NotificationCompat.CATEGORY_CALL)
            setFullScreenIntent(fullScreenPendingIntent, true)

            try {
                addPerson(
                    Uri.fromParts(
                        "tel", number, null
                    ).toString()
                )
            } catch (_ignored: NullPointerException) {
                _ignored.printStackTrace()
            }
        }

        // The content URI is built before the checks below. The FileProvider authority (package
        // name plus ".provider") must therefore resolve even when the default ringtone is used in
        // the end.
        val fakeRingtoneFile = FunctionHelper.getFakeRingtoneFile(context)
        var fakeCallRingtoneUri =
            FileProvider.getUriForFile(
                context,
                context.packageName + ".provider",
                fakeRingtoneFile
            )

        // Falls back to the system default ringtone when the preference returns true or null (the
        // != false test treats null like true), or when the custom file is missing. Only false
        // together with an existing file keeps the custom URI.
        if (Preferences.isFakeCallDefaultRingtoneSelect(context) != false || !fakeRingtoneFile.exists()
        ) {
            fakeCallRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            a_2.i()
            val channel = a_2.e(
                Preferences.getCurrentNotificationChannelIDName(
                    context
                )
            )

            val soundUri = fakeCallRingtoneUri
            val audioAttributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
            // On O and later the ringtone is bound to the channel, while the pre-O branch sets it
            // on the notification itself.
            channel.setSound(
                soundUri,
                audioAttributes
            )
            a_2.y(channel)
            a_2.B(channel)
            a_2.C(channel)

            // Same 2800 ms wait and vibrate pattern as the real incoming-call channel.
            channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)

            getNotificationManager(context)?.createNotificationChannel(channel)

            notificationBuilder.setChannelId(Preferences.getCurrentNotificationChannelIDName(context))
        } else {
            notificationBuilder.setSound(fakeCallRingtoneUri)
        }

        val notification = notificationBuilder.build()

        notification.flags =
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                notification.flags or 0x4000000 or Notification.FLAG_ONGOING_EVENT
            } else {
                notification.flags or Notification.FLAG_ONGOING_EVENT
            }

        // ID 1009 keeps the simulated call apart from a real call's 1008, so cancelling one leaves
        // the other in place.
        getNotificationManager(context)?.notify(1009, notification)
    }

    /**
     * Cancels one posted notification by ID. Cancelling an ID that is not showing does nothing.
     */
    fun removeNotificationFromID(
        activity: Context,
        notificationID: Int
    ) {
        NotificationManagerCompat.from(activity).cancel(notificationID)
    }

    /**
     * Returns the string resource as a Spannable coloured with colorRes over its full length.
     * Below API 25 the text comes back uncoloured; the NewApi suppression covers getColor, which
     * is reached only inside that check.
     */
    @Suppress("NewApi")
    private fun Context.getActionText(
        stringRes: Int,
        colorRes: Int
    ): Spannable {
        val title = SpannableString(getText(stringRes))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            title.setSpan(
                ForegroundColorSpan(getColor(colorRes)),
                0,
                title.length,
                0
            )
        }
        return title
    }

    /**
     * Opens MainActivity with the recent-calls action. FLAG_UPDATE_CURRENT lets repeated calls
     * reuse and refresh the one PendingIntent for request code 0.
     */
    private fun createCallLogPendingIntent(context: Context): PendingIntent {
        val intent = Intent(context, MainActivity::class.java).setAction("com.android.phone.action.RECENT_CALLS")
        return PendingIntent.getActivity(
            context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Used as the delete intent, so dismissing the missed-call notification sends this action to
     * MissedCallNotificationsService. FLAG_ONE_SHOT lets it fire only once.
     */
    private fun createClearMissedCallsPendingIntent(context: Context): PendingIntent {
        val intent = Intent(context, MissedCallNotificationsService::class.java).setAction(
            "com.torteren.call.dialer.contacts.services.ACTION_MARK_NEW_MISSED_CALLS_AS_OLD"
        )
        return PendingIntent.getService(
            context, 0, intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Posts or refreshes the missed-call notification under ID 1. A missedCallCount of -1 means
     * "count the new missed calls in the call log instead". A resulting count of 0 clears the log
     * flags and the notification rather than posting anything.
     */
    @Suppress("deprecation")
    fun updateMissedCallNotification(missedCallCount: Int, number: String?, mContext: Context) {
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // The list may be null. With an explicit count that is tolerated, but with -1 a null list
        // ends the method without posting.
        val newCalls: List<CallLogNotificationsHelper.NewCall>? =
            CallLogNotificationsHelper.getInstance(mContext)?.getNewMissedCalls()
        // For example, -1 with four new calls gives 4, while an explicit 2 stays 2 whatever the
        // list holds.
        val missedCallCountLocal = if (missedCallCount == -1) {
            newCalls?.size ?: return
        } else {
            missedCallCount
        }

        if (missedCallCountLocal == 0) {
            clearMissedCalls(mContext)
            return
        }
        // The call-log timestamp is used only when the list size equals the count. A count of 2
        // with a three-row list, or a null list, falls back to the current time. newCalls[0] is
        // whichever row CallLogNotificationsHelper returns first.
        val notifyAllCalls = newCalls != null && newCalls.size == missedCallCountLocal
        val newCall = if (notifyAllCalls && newCalls != null) newCalls[0] else null
        val timeMs: Long =
            if (notifyAllCalls) newCall?.dateMs ?: 0L else System.currentTimeMillis()

        val notificationBuilder =
            NotificationCompat.Builder(mContext, mContext.getString(R.string.app_name))

        val collapsedTitle: String
        val collapsedContentResId: Int
        // A single missed call shows the contact name or the number. More calls show a count, for
        // example the missed_calls format filled with "5".
        if (missedCallCountLocal == 1) {
            collapsedTitle = FunctionHelper.getContactNameOrNumber(mContext, number)
            collapsedContentResId = R.string.missed_call_from
        } else {
            collapsedTitle = mContext.getString(R.string.missed_calls, "$missedCallCountLocal")
            collapsedContentResId = R.string.missed_calls_appear_on_your_missed_call_list
        }

        val collapsedContentTitle = mContext.getText(collapsedContentResId)
        // The public version is shown on a secure lock screen in place of the full notification.
        // It has a generic title and the summary line, but no name, number or count.
        val collapsedVersion =
            NotificationCompat.Builder(mContext, mContext.getString(R.string.app_name)).apply {
                setSmallIcon(android.R.drawable.stat_notify_missed_call)
                setColor(mContext.getColor(R.color.notification_color))
                setContentTitle(mContext.getText(R.string.colapsed_content_text))
                setContentText(collapsedContentTitle)
                setContentIntent(createCallLogPendingIntent(mContext))
                setAutoCancel(true)
                setWhen(timeMs)
                setDeleteIntent(createClearMissedCallsPendingIntent(mContext))
            }

        // The main notification puts the summary line as the title and the name, number or count
        // as the text.
        notificationBuilder.apply {
            setSmallIcon(android.R.drawable.stat_notify_missed_call)
            setColor(mContext.getColor(R.color.notification_color))
            setContentTitle(collapsedContentTitle)
            setContentText(collapsedTitle)
            setContentIntent(createCallLogPendingIntent(mContext))
            setAutoCancel(true)
            setWhen(timeMs)
            setDeleteIntent(createClearMissedCallsPendingIntent(mContext))
        }

        notificationBuilder.setPublicVersion(collapsedVersion.build())
        // Call-back and message buttons appear only when this app is the default dialer, exactly
        // one call was missed, and the number is non-empty and differs from the anonymous
        // placeholder string.
        if (FunctionHelper.isDefaultDialer(mContext) &&
            missedCallCountLocal == 1 &&
            !TextUtils.isEmpty(number) &&
            !TextUtils.equals(number, mContext.getString(R.string.anonymous))
        ) {
            // FLAG_UPDATE_CURRENT replaces the number extra on an existing PendingIntent with the
            // same request code and action. The button therefore dials the number from the latest
            // post.
            val callBackIntent = PendingIntent.getService(
                mContext,
                0,
                Intent(mContext, NotificationActionClickService::class.java)
                    .setAction("CALL_BACK")
                    .putExtra("number", number),
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            notificationBuilder.addAction(
                R.drawable.ic_accept_vector,
                mContext.getString(R.string.recents_call_back_button),
                callBackIntent
            )
            // The !! cannot fail because TextUtils.isEmpty above already ruled out null. The
            // message button is skipped when isUriNumber reports true.
            if (!FunctionHelper.isUriNumber(number!!)) {
                val textBackIntent = PendingIntent.getService(
                    mContext,
                    0,
                    Intent(mContext, NotificationActionClickService::class.java)
                        .setAction("SMS")
                        .putExtra("number", number),
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                notificationBuilder.addAction(
                    R.drawable.ic_sms_vector,
                    mContext.getString(R.string.missed_call_message),
                    textBackIntent
                )
            }
        }

        try {
            // Without a number, a resource URI for the person drawable stands in for the tel: URI.
            notificationBuilder.addPerson(
                if (!(number == null)) {
                    Uri.fromParts("tel", number, null).toString()
                } else {
                    FunctionHelper.resourceToUri(
                        mContext,
                        R.drawable.ic_person_vector
                    ).toString()
                }
            )
        } catch (_ignored: NullPointerException) {
            _ignored.printStackTrace()
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            a_2.i()
            val channel = a_2.v()

            a_2.y(channel)
            a_2.B(channel)
            a_2.C(channel)

            // Same 2800 ms wait and vibrate pattern as the call channels.
            channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)

            channel.setSound(
                soundUri, AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )

            // This ID must match the channel created just below. On O and later the channel's
            // sound, set above, governs playback.
            notificationBuilder.setChannelId("Missed calls")
            notificationBuilder.setDefaults(Notification.DEFAULT_SOUND)

            getNotificationManager(mContext)?.createNotificationChannel(channel)
        }

        // Posting under ID 1 replaces any earlier missed-call notification, so the count and
        // buttons reflect only the latest update.
        getNotificationManager(mContext)?.notify(
            1,
            notificationBuilder.build()
        )
    }

    /**
     * Shows a reminder (ID 1002) for the number and name read from the intent's NUMBER and NAME
     * extras, with Call and Message buttons.
     */
    @Suppress("deprecation")
    fun showCallReminderNotification(context: Context, intent: Intent) {
        val number = intent.getStringExtra("NUMBER")
        val name = intent.getStringExtra("NAME")

        // The contact photo may be null, in which case no large icon is set below.
        val bitmap = FunctionHelper.getContactBitmapFromURI(context, number)

        // Both PendingIntents share request code 1002 but differ by action, so they stay distinct.
        // FLAG_UPDATE_CURRENT refreshes the number extra when a later reminder reuses them.
        val smsPendingIntent = PendingIntent.getService(
            context, 1002,
            Intent(context, NotificationActionClickService::class.java)
                .setAction("SMS")
                .putExtra("number", number), PendingIntent.FLAG_ONE_SHOT
                    or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val callPendingIntent = PendingIntent.getService(
            context, 1002,
            Intent(context, NotificationActionClickService::class.java)
                .setAction("CALL_BACK")
                .putExtra("number", number), PendingIntent.FLAG_ONE_SHOT
                    or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )


        val notificationBuilder = NotificationCompat.Builder(
            context, "Remind calls"
        ).apply {
            // A null NAME is formatted by String.format as the text "null".
            setContentTitle(
                String.format(
                    context.getString(R.string.remind_notification_title),
                    name
                )
            )
            setContentText(number)
            setAutoCancel(false)
            // The sound set here applies before O. On O and later the channel decides playback.
            setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            setSmallIcon(R.drawable.ic_phone_vector)
            addAction(R.drawable.ic_accept_vector, context.getString(R.string.call), callPendingIntent)
            addAction(
                R.drawable.ic_sms_vector,
                context.getString(R.string.message),
                smsPendingIntent
            )
            // This later call overrides the earlier setAutoCancel(false), so the built
            // notification has auto-cancel enabled.
            setAutoCancel(true)
            setColor(ContextCompat.getColor(context, R.color.notification_color))
        }
        if (bitmap != null) notificationBuilder.setLargeIcon(bitmap)
        // A null NUMBER makes Uri.fromParts throw, which leaves the reminder without a person.
        try {
            notificationBuilder.addPerson(
                Uri.fromParts("tel", number, null).toString()
            )
        } catch (_ignored: NullPointerException) {
            _ignored.printStackTrace()
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            a_2.i()
            val channel = a_2.x(
                context.getString(R.string.app_name)
            )

            a_2.y(channel)
            a_2.B(channel)
            a_2.C(channel)

            channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)

            // The builder posts under "Remind calls", whatever channel is created below.
            notificationBuilder.setChannelId("Remind calls")

            getNotificationManager(context)?.createNotificationChannel(channel)
        }

        getNotificationManager(context)
            ?.notify(1002, notificationBuilder.build())
    }

    /**
     * Returns the platform NotificationManager, or null when the lookup yields none. Every post in
     * this object goes through it and quietly does nothing on null.
     */
    fun getNotificationManager(mContext: Context): NotificationManager? {
        return mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
    }

    /**
     * Replaces the ringing card under ID 1008 with an ongoing-call card. API 34 and later use the
     * CallStyle template, while older versions use a plain notification with a Hang up action.
     */
    fun updateNotificationToHangUp(call: Call?, activity: Activity) {
        if (Build.VERSION.SDK_INT >= 34) {
            updateNotificationToHangUpAbove14(call, activity)
        } else {
            updateNotificationToHangUpBelow14(call, activity)
        }
    }

    /**
     * Builds the ongoing-call card with NotificationCompat.CallStyle, which draws its own hang-up
     * button. That button sends the same Decline action the ringing card uses.
     */
    @Suppress("deprecation")
    private fun updateNotificationToHangUpAbove14(call: Call?, activity: Activity) {
        val fullScreenPendingIntent = PendingIntent.getActivity(
            activity, 1, Intent(Intent.ACTION_MAIN, null).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_USER_ACTION
                setClass(activity, CallscreenActivity::class.java)
            }, PendingIntent.FLAG_IMMUTABLE
        )
        val name: String?
        val number: String?
        var bitmap: Bitmap? = null
        // A call with a handle uses the contact name (empty when there is none), the number and
        // the contact photo. Without a handle it uses the unknown_name string, an empty number and
        // the generic person drawable.
        if (call?.details?.handle != null) {
            name = FunctionHelper
                .getContactNameEmptyIfNotAvailable(
                    activity, call.details?.handle?.schemeSpecificPart
                )

            number = call.details?.handle?.schemeSpecificPart

            bitmap = FunctionHelper
                .getContactBitmapFromURI(
                    activity, call.details?.handle
                        ?.schemeSpecificPart
                )
        } else {
            name = activity.getString(R.string.unknown_name)
            number = ""
            bitmap = BitmapFactory.decodeResource(activity.resources, R.drawable.ic_person_vector)
        }

        val hangUpIntent = PendingIntent.getService(
            activity, 0,
            Intent(activity, NotificationActionClickService::class.java).setAction(
                "Decline"
            ), PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

        val notificationBuilder =
            NotificationCompat.Builder(
                activity, activity.getString(R.string.app_name)
            )
        val sound = Settings.System.DEFAULT_NOTIFICATION_URI

        notificationBuilder.apply {
            setSmallIcon(R.drawable.ic_phone_vector)
            setSound(sound)
            setAutoCancel(false)
            // The chronometer runs only for an ACTIVE call and counts from the setWhen value, the
            // connect time. A call connected 90 s ago shows 01:30, and missing details give
            // setWhen 0.
            setUsesChronometer(call != null && call.state == Call.STATE_ACTIVE)
            setColor(ContextCompat.getColor(activity, R.color.notification_color))
            setContentIntent(fullScreenPendingIntent)
            setWhen(call?.details?.connectTimeMillis ?: 0L)

            // With name "" and number "12345" the title is 12345 and there is no subtext. With a
            // contact name the title is the name and the subtext is 12345.
            setContentTitle(
                if (name.isNullOrEmpty()) number else name
            )
            setSubText(if (name.isNullOrEmpty()) null else number)

            // the person is still shown without a uri when it cannot be built
            var uri: Uri? = null
            try {
                uri =
                    if (call?.details?.handle != null) {
                        Uri.fromParts(
                            "tel", (call)
                                .details!!.handle!!.schemeSpecificPart, null
                        )
                    } else {
                        FunctionHelper.resourceToUri(activity, R.drawable.ic_person_vector)
                    }
            } catch (_: Exception) {
            }

            // The person's name falls back to the number and its key is the number. Its icon is
            // the contact drawable when the call has a handle, otherwise the generic person
            // drawable.
            val person = Person.Builder()
                .setName(if (!name.isNullOrEmpty()) name else number)
                .setIcon(
                    IconCompat.createWithResource(
                        activity.resources,
                        activity.packageName,
                        if (call?.details?.handle != null) R.drawable.ic_contact_photo_vector else R.drawable.ic_person_vector
                    )
                )
                .setUri(uri.toString())
                .setKey(number)
                .build()

            if (bitmap != null)
                setLargeIcon(bitmap)

            // forOngoingCall supplies a single hang-up button bound to hangUpIntent.
            setStyle(NotificationCompat.CallStyle.forOngoingCall(person, hangUpIntent))

            setPriority(NotificationCompat.PRIORITY_MAX)
            setCategory(NotificationCompat.CATEGORY_CALL)
            setOngoing(true)
            setFullScreenIntent(fullScreenPendingIntent, true)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            a_2.i()
            val channel = a_2.a()

            a_2.l(channel)

            // This ID must match the channel created just below.
            notificationBuilder.setChannelId("Active calls")

            getNotificationManager(activity)?.createNotificationChannel(channel)
        }

        val notification = notificationBuilder.build()
        // Reusing ID 1008 swaps out the ringing card from createAcceptDeclineNotification.
        getNotificationManager(activity)?.notify(
            1008,
            notification
        )
    }

    /**
     * Pre-API-34 version with the same data choice. It posts a plain ongoing notification with a
     * literal "Hang up" action instead of CallStyle.
     */
    @Suppress("deprecation")
    private fun updateNotificationToHangUpBelow14(call: Call?, activity: Activity) {
        val fullScreenPendingIntent = PendingIntent.getActivity(
            activity, 1, Intent(Intent.ACTION_MAIN, null).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_USER_ACTION
                setClass(activity, CallscreenActivity::class.java)
            }, PendingIntent.FLAG_IMMUTABLE
        )
        val name: String?
        val number: String?
        var bitmap: Bitmap? = null
        if (call?.details?.handle != null) {
            name = FunctionHelper
                .getContactNameEmptyIfNotAvailable(
                    activity, call.details?.handle?.schemeSpecificPart
                )

            number = call.details?.handle?.schemeSpecificPart

            bitmap = FunctionHelper
                .getContactBitmapFromURI(
                    activity, call.details?.handle
                        ?.schemeSpecificPart
                )
        } else {
            name = activity.getString(R.string.unknown_name)
            number = ""
            bitmap =
                BitmapFactory.decodeResource(activity.resources, R.drawable.ic_person_vector)
        }

        val hangUpIntent = PendingIntent.getService(
            activity, 0,
            Intent(activity, NotificationActionClickService::class.java).setAction(
                "Decline"
            ), PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

        val notificationBuilder = NotificationCompat.Builder(
            activity, activity.getString(R.string.app_name)
        )
        notificationBuilder.apply {
            setSmallIcon(R.drawable.ic_phone_vector)
            setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            setAutoCancel(false)
            setOngoing(true)
            // Same rule as the CallStyle version: the chronometer runs only while the call is
            // ACTIVE and counts from the connect time.
            setUsesChronometer(call != null && call.state == Call.STATE_ACTIVE)
            setColor(ContextCompat.getColor(activity, R.color.notification_color))
            addAction(
                R.drawable.ic_decline_vector, "Hang up",
                hangUpIntent
            )
            setContentIntent(fullScreenPendingIntent)
            setWhen(call?.details?.connectTimeMillis ?: 0L)
            setContentTitle(
                if (name.isNullOrEmpty()) number else name
            )
            setSubText(if (name.isNullOrEmpty()) null else number)

            try {
                // The person is a tel: URI or, without a handle, the person drawable's URI. Any
                // exception here is logged and leaves the notification without a person.
                addPerson(
                    (if (call?.details?.handle != null) {
                        Uri.fromParts(
                            "tel", (call)
                                .details!!.handle!!.schemeSpecificPart, null
                        ).toString()
                    } else {
                        FunctionHelper.resourceToUri(activity, R.drawable.ic_person_vector)
                    }).toString()
                )
            } catch (_ignored: Exception) {
                _ignored.printStackTrace()
            }

            // Inside apply, notificationBuilder is the same object as the receiver, so this sets
            // the large icon on the notification being built.
            if (bitmap != null) notificationBuilder.setLargeIcon(bitmap)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            a_2.i()
            val channel = a_2.a()

            a_2.l(channel)

            notificationBuilder.setChannelId("Active calls")

            getNotificationManager(activity)?.createNotificationChannel(channel)
        }

        val notification = notificationBuilder.build()

        getNotificationManager(activity)?.notify(
            1008,
            notification
        )
    }

}
