/*
 * Static one-line wrappers around Android calls for notifications, vibration, content queries,
 * receiver registration, strict mode, jobs and the keyguard. Callers build channels with the
 * factory methods here and adjust them with the mutators before registering them with a
 * NotificationManager, because a channel's sound, lights, vibration and badge settings only take
 * effect if set before creation. Two id pairs tie factories to lookups: b and d share the offline
 * channel id, and A and w share the availability id. So a lookup returns null until the matching
 * channel has been created. The class holds no state, and each method passes its arguments
 * straight through.
 */
package com.jeremyliao.liveeventbus.core;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.VibrationEffect;

import com.torteren.call.dialer.contacts.callscreen.CallscreenActivity;

public abstract class a_2 {

    public static void C(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    /**
     * Importance comes from the caller, while the id and the visible name are fixed.
     */
    public static NotificationChannel b(int importance) {
        return new NotificationChannel(
                "offline_notification_channel",
                "AdMob Offline Notifications",
                importance);
    }

    public static NotificationChannel d(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("offline_notification_channel");
    }

    /**
     * Unlike e, both the id and the importance come from the caller, and only the visible name is
     * fixed.
     */
    public static NotificationChannel c(
            int importance, String channelId) {
        return new NotificationChannel(channelId, "Incoming calls", importance);
    }

    /**
     * Passing null for both the sound and the attributes turns the channel's sound off.
     */
    public static void l(NotificationChannel channel) {
        channel.setSound(null, null);
    }

    public static NotificationChannel e(String channelId) {
        return new NotificationChannel(
                channelId, "Incoming fake call", android.app.NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel a() {
        return new NotificationChannel("Active calls", "Active calls", android.app.NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel v() {
        return new NotificationChannel("Missed calls", "Missed calls", NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * Argument order differs from the sibling factories: the id is fixed and the parameter becomes
     * the user-visible name.
     */
    public static NotificationChannel x(String channelId) {
        return new NotificationChannel("Remind calls", channelId, NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel A(String string) {
        return new NotificationChannel("com.google.android.gms.availability", string, NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel w(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static void B(NotificationChannel channel) {
        channel.setLightColor(Color.RED);
    }

    public static void D(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void y(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static NotificationChannel z() {
        return new NotificationChannel("Notification", "Notification", NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * Duration is in milliseconds, so 500 gives one half-second pulse at the device's default
     * strength.
     */
    public static VibrationEffect g(long duration) {
        return VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    public static void i() {
        // Intentionally empty.
    }

    /**
     * Clears the sound but still attaches the given audio attributes, unlike l, which passes null
     * for both.
     */
    public static void m(
            NotificationChannel channel, AudioAttributes audioAudioAttributes) {
        channel.setSound(null, audioAudioAttributes);
    }

    /**
     * Uses the Bundle-based query overload, available from API 26. The resolver may return null
     * instead of a cursor, and the caller must close any cursor it gets.
     */
    public static Cursor f(
            ContentResolver contentResolver,
            Uri uri,
            String[] projection,
            Bundle queryArgs) {
        Cursor cursor = contentResolver.query(uri, projection, queryArgs, null);
        return cursor;
    }

    /**
     * Not exported: broadcasts sent by other apps are not delivered to this receiver.
     */
    public static void r(Context context, BroadcastReceiver commercialCallsReceiver, IntentFilter filter) {
        context.registerReceiver(commercialCallsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Exported: unlike r, broadcasts from other apps also reach this receiver.
     */
    public static void j(Application application, BroadcastReceiver dialpadReceiver, IntentFilter filter) {
        application.registerReceiver(dialpadReceiver, filter, Context.RECEIVER_EXPORTED);
    }

	public static void s(StrictMode.ThreadPolicy.Builder threadPolicy) {
        threadPolicy.detectUnbufferedIo();
	}

	public static void q(JobInfo.Builder builder) {
		builder.setRequiresBatteryNotLow(true);
	}

	/**
	 * With a null callback, whether the keyguard was dismissed is not reported back.
	 */
	public static void k(KeyguardManager manager, CallscreenActivity context) {
        manager.requestDismissKeyguard(context, null);
	}

}
