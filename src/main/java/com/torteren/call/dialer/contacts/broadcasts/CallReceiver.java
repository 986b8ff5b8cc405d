/*
 * Reacts to call-state callbacks from PhoneCallReceiver. While a call rings or dials, it shows an
 * on-screen call window with banner ads, speech and camera-flash alerts; when the call ends, it
 * presents a call summary. During ringing or dialing, showCallAlert drives the shared
 * incomingCallAlert and flashHelper fields, and answering an incoming call stops speech and flash.
 * Every end or miss goes through handleCallEnd, with a type label and a time phrase from
 * formatCallTime. If the app may draw overlays, the summary activity opens directly; otherwise two
 * notifications are posted, one leading to the overlay-permission screen and one to the summary.
 */
package com.torteren.call.dialer.contacts.broadcasts;

import androidx.core.app.NotificationCompat;

import ids.NotificationIdProvider;

import channels.NotificationChannelFactory;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdView;
import com.jeremyliao.liveeventbus.core.a_2;
import com.torteren.call.dialer.contacts.R;
import com.torteren.call.dialer.contacts.call_info.CallInfoActivity;
import com.torteren.call.dialer.contacts.helper.BannerAdUtils;
import com.torteren.call.dialer.contacts.helper.CallHelper;
import com.torteren.call.dialer.contacts.helper.FlashHelper;
import com.torteren.call.dialer.contacts.helper.IncomingCallAlert;
import com.torteren.call.dialer.contacts.helper.JobSchedulerHelper;
import com.torteren.call.dialer.contacts.helper.Preferences;
import com.torteren.call.dialer.contacts.intro.IntroOverlayPermissionActivity;
import com.torteren.call.dialer.contacts.models.AdIDsV1;

import java.util.Date;

public final class CallReceiver extends PhoneCallReceiver {
    /**
     * Kept for the receiver's lifetime so that the window opened in showCallAlert can be closed by
     * the same object in handleCallEnd.
     */
    public final IncomingCallAlert incomingCallAlert = new IncomingCallAlert();
    /**
     * The same instance starts the flash pattern while a call rings and stops it on answer, on
     * call end, or when the call is outgoing.
     */
    public final FlashHelper flashHelper = new FlashHelper();

    @Override
    public final void onIncomingCallRinging(@NonNull final Context context, @Nullable final String number, @Nullable final Date start) {
        Log.e("AAAAAAAAAAAAA","onIncomingCallStarted  Number "+number+" start "+start);
        showCallAlert(context, number, true);
    }

    @Override
    public final void onIncomingCallAnswered(@Nullable final String number, @Nullable final Date start) {
        Log.e("AAAAAAAAAAAAA","onIncomingCallAnswered  Number "+number +" start "+start);
        CallHelper.INSTANCE.releaseTTS();
        flashHelper.closeFlash(true);
    }

    @Override
    public final void onIncomingCallEnded(@NonNull final Context context, @Nullable final String number, @Nullable final Date start, @Nullable final Date end) {
        Log.e("AAAAAAAAAAAAA","onIncomingCallEnded  Number "+number +" start "+start + " end " + end);
        // The label comes from string resources, so it follows the device language. The time
        // phrase is turned into a plain String for the intent extra.
        handleCallEnd(context, number, context.getString(R.string.incoming), String.valueOf(formatCallTime(context, start, end)));
    }

    @Override
    public final void onOutgoingCallStarted(@NonNull final Context context, @Nullable final String number, @Nullable final Date start) {
        Log.e("AAAAAAAAAAAAA","onOutgoingCallStarted  Number "+number +" start "+start);
        showCallAlert(context, number, false);
    }

    @Override
    public final void onOutgoingCallEnded(@NonNull final Context context, @Nullable final String number, @Nullable final Date start, @Nullable final Date end) {
        Log.e("AAAAAAAAAAAAA","onOutgoingCallEnded  Number "+number +" start "+start + " end " + end);
        handleCallEnd(context, number, context.getString(R.string.outgoing), String.valueOf(formatCallTime(context, start, end)));
    }

    @Override
    public final void onMissedCall(@NonNull final Context context, @Nullable final String number, @Nullable final Date start) {
        Log.e("AAAAAAAAAAAAA","onMissedCall  Number "+number +" start "+start);
        // No end time is passed, so formatCallTime always returns the never string for missed
        // calls.
        handleCallEnd(context, number, context.getString(R.string.missed), String.valueOf(formatCallTime(context, start, null)));
    }

    /**
     * The summary intent is built first so that both branches carry the same phoneNumber, callType
     * and callDuration extras.
     */
    public final void handleCallEnd(@NonNull Context context, @Nullable String number, String callType, String callDuration) {
        Log.e("AAAAAAAAAAAAA","--handleCallEnd  Number "+number );
        Intent callInfoIntent = new Intent(context, CallInfoActivity.class);
        callInfoIntent.putExtra("phoneNumber", number);
        callInfoIntent.putExtra("callType", callType);
        callInfoIntent.putExtra("callDuration", callDuration);
        // Permission to draw over other apps decides the path: with it, the window is closed and
        // the activity started directly; without it, the user is led on through notifications.
        if (Settings.canDrawOverlays(context)) {
            CallHelper.INSTANCE.releaseTTS();
            incomingCallAlert.closeWindow();
            JobSchedulerHelper.INSTANCE.scheduleBackgroundJob(context);
            if (Preferences.INSTANCE.getEnableFlashOnCall(context)) {
                flashHelper.closeFlash(true);
            }
            try {
                // A broadcast receiver's context is not an activity, so NEW_TASK is required to
                // start one. CLEAR_TASK clears any activities already in that task before the
                // summary starts.
                callInfoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                callInfoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(callInfoIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            CallHelper.INSTANCE.releaseTTS();
            if (Preferences.INSTANCE.getEnableFlashOnCall(context)) {
                flashHelper.closeFlash(true);
            }
            // Tapping this notification opens the overlay-permission screen, with
            // is_from_notification set to true.
            Intent APP_IntentNotification = new Intent("android.intent.action.MAIN", null);
            APP_IntentNotification.setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP|
                            Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            APP_IntentNotification.setClass(context, IntroOverlayPermissionActivity.class);
            APP_IntentNotification.putExtra("is_from_notification",true);
            PendingIntent APP_pendingNotification = PendingIntent.getActivity(
                    context,1,APP_IntentNotification , PendingIntent.FLAG_IMMUTABLE);
            String APP_CHANNEL_ID_NOTIFY = "Caller ID";

            /*Tạo notification để điều hướng về app*/
            NotificationManager APP_notificationManager;
            String APP_NotificationDesTextNotify = "";
            APP_notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from API 26. The created channel must carry the id Caller ID
            // that the builder posts to, or the notification will not show on those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                a_2.i();
                NotificationChannel APP_CHANNEL = NotificationChannelFactory.createCallerIdChannel();
                NotificationChannelFactory.configureChannel(APP_CHANNEL);

                if (APP_notificationManager != null) {
                    APP_notificationManager.createNotificationChannel(APP_CHANNEL);
                }
            }
            NotificationCompat.Builder APP_builderNotify = new NotificationCompat.Builder(context, APP_CHANNEL_ID_NOTIFY);
            APP_builderNotify.setChannelId(APP_CHANNEL_ID_NOTIFY);
            APP_builderNotify.setSmallIcon(R.drawable.icon_noti_caller_id);
            APP_builderNotify.setContentIntent(APP_pendingNotification);
            APP_builderNotify.setContentTitle(context.getString(R.string.caller_id_notification_title));
            APP_NotificationDesTextNotify = context.getString(R.string.caller_id_notification_description);
            APP_builderNotify.setContentText(APP_NotificationDesTextNotify);
            NotificationCompat.BigTextStyle NotifyStyleSetup = new NotificationCompat.BigTextStyle();
            NotifyStyleSetup.bigText(APP_NotificationDesTextNotify);
            APP_builderNotify.setStyle(NotifyStyleSetup);
            APP_builderNotify.setAutoCancel(true);
            APP_builderNotify.setOngoing(false);
            int APP_IMPORTANCE_MAX = 2;
            // Below API 26 this priority ranks the notification; from API 26 the channel's
            // importance decides instead.
            APP_builderNotify.setPriority(APP_IMPORTANCE_MAX);
            TaskStackBuilder APP_stackBuilder;
            APP_stackBuilder = TaskStackBuilder.create(context);
            APP_stackBuilder.addNextIntent(APP_IntentNotification);
            // Request code 0 with UPDATE_CURRENT means each call end without overlay permission
            // refreshes the same pending intent instead of adding another. IMMUTABLE stops other
            // apps from changing its intent.
            int FLAG_NOTIFICATION_MUTABLE = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            APP_builderNotify.setContentIntent(APP_stackBuilder.getPendingIntent(0, FLAG_NOTIFICATION_MUTABLE));
            Notification NOTIFY_FOR_NOTIFY = APP_builderNotify.build();
            if (NOTIFY_FOR_NOTIFY != null) {
                // ORs a fixed mask into the built flags, a wider mask above API 30. The compound
                // assignment and the outer assignment store the same value.
                NOTIFY_FOR_NOTIFY.flags = Build.VERSION.SDK_INT > 30 ? (NOTIFY_FOR_NOTIFY.flags |= 67108866) : (NOTIFY_FOR_NOTIFY.flags |= 2);
            }
            // A fixed id means that a later call end replaces this notification instead of
            // stacking a second copy.
            int CALL_NOTIFY_ID = 1023;
            if (APP_notificationManager != null) {
                APP_notificationManager.notify(CALL_NOTIFY_ID, NOTIFY_FOR_NOTIFY);
            }

            // Flags for a launch from a notification tap, in place of the direct start used when
            // overlays are allowed.
            callInfoIntent.setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP|
                            Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            /*Tạo một pending Intent để chờ sự kiện nhấn từ notification*/
            @SuppressLint("UnspecifiedImmutableFlag") PendingIntent callInfoPendingIntent = PendingIntent.getActivity(context, 1, callInfoIntent, PendingIntent.FLAG_IMMUTABLE);

            /*Khai báo channel id và tạo thông báo*/
            String callInfoChannelID = "Call Info";
            NotificationManager callInfoNotificationManager;
            callInfoNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                a_2.i();
                NotificationChannel callInfoNotificationChannel = NotificationChannelFactory.createCallInfoChannel();
                NotificationChannelFactory.configureChannel(callInfoNotificationChannel);

                if (callInfoNotificationManager != null) {
                    callInfoNotificationManager.createNotificationChannel(callInfoNotificationChannel);
                }
            }

            NotificationCompat.Builder builderNotify = new NotificationCompat.Builder(context, callInfoChannelID);
            //1.Tạo một builder cấu hình nội dung cho notification
            builderNotify.setChannelId(callInfoChannelID);
            builderNotify.setSmallIcon(R.drawable.icon_call_end);
            builderNotify.setContentIntent(callInfoPendingIntent);
            builderNotify.setContentTitle(context.getString(R.string.call_end_notification_title));
            String notificationDesText = context.getString(R.string.call_end_notification_description);
            builderNotify.setContentText(notificationDesText);
            //2. Hỗ trợ phần bung ra của notification nếu nội dung bị dài hơn
            NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle();
            notificationStyle.bigText(notificationDesText);
            builderNotify.setStyle(notificationStyle);
            //4. khai báo mức độ ưu tiên hiển thị notification

            builderNotify.setAutoCancel(true);
            builderNotify.setOngoing(false);

            builderNotify.setPriority(Notification.PRIORITY_MAX);
            //5.khi nhấn notification thì pendingIntent sẽ đươc gọi
            int callInfoNotifyId = NotificationIdProvider.INSTANCE.nextId();
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(callInfoIntent);
            builderNotify.setContentIntent(stackBuilder.getPendingIntent(callInfoNotifyId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));


            Notification notificationForNotify = builderNotify.build();

            if (notificationForNotify != null) {
                notificationForNotify.flags = Build.VERSION.SDK_INT > 30 ? (notificationForNotify.flags |= 67108866) : (notificationForNotify.flags |= 2);
            }

            if (callInfoNotificationManager != null) {
                callInfoNotificationManager.notify(callInfoNotifyId, notificationForNotify);
            }

        }
    }

    /**
     * Runs for both call directions; isIncoming picks the label and decides whether speech and
     * flash start or stop.
     */
    public final void showCallAlert(Context context, String number, boolean isIncoming) {
        // Ads load only when no payload is stored. A banner already held is destroyed before the
        // reload, so the old one is released before a new load starts.
        if(Preferences.INSTANCE.getPayload(context) == null){
            // show banner ad all large
            AdView bannerAdAllLarge = BannerAdUtils.INSTANCE.getBannerAdAllLarge();
            if (bannerAdAllLarge == null) {
                AdIDsV1 admobAdIDs = Preferences.INSTANCE.getAdmobAdJsonV1(context);
                // If no ad ids are stored, a null unit id is passed to the loader unchanged.
                BannerAdUtils.INSTANCE.loadAdmobBannerAdAllLarge(context, admobAdIDs != null ? admobAdIDs.getBCallBack() : null);
            } else {
                BannerAdUtils.INSTANCE.destroyBannerAdAllLarge();
                AdIDsV1 admobAdIDs = Preferences.INSTANCE.getAdmobAdJsonV1(context);
                BannerAdUtils.INSTANCE.loadAdmobBannerAdAllLarge(context, admobAdIDs != null ? admobAdIDs.getBCallBack() : null);
            }
        }



        String callType = context.getString(isIncoming ? R.string.incoming : R.string.outgoing);
        incomingCallAlert.showWindow(context, number, callType);
        if (isIncoming) {
            // Speech starts only for incoming calls and is given the caller's number.
            CallHelper.INSTANCE.checkAndSpeckTTS(context, number);
            if (Preferences.INSTANCE.getEnableFlashOnCall(context)) {
                try {
                    // The on and off durations come from preferences. Any flash failure is
                    // printed, and the alert goes on without flash.
                    flashHelper.callAlert(context, Preferences.INSTANCE.getFlashOnTime(context), Preferences.INSTANCE.getFlashOffTime(context));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // An outgoing call stops any speech or flash left over from an earlier ringing call.
            CallHelper.INSTANCE.releaseTTS();
            if (Preferences.INSTANCE.getEnableFlashOnCall(context)) {
                flashHelper.closeFlash(true);
            }
        }
    }

    /**
     * Returns the never string when either time is missing. Otherwise it describes end relative to
     * start, abbreviated, with 1 ms resolution: start 10:00:00 and end 10:02:00 give a phrase like
     * in 2 min., not a clock duration.
     */
    public static CharSequence formatCallTime(@NonNull final Context context, @Nullable final Date start, @Nullable final Date end) {
        if (start == null || end == null) {
            return context.getString(R.string.never);
        } else {
            return DateUtils.getRelativeTimeSpanString((end.getTime()), start.getTime(), 1L, DateUtils.FORMAT_ABBREV_RELATIVE);
        }
    }
}
