/*
 * Handles the telecom broadcast that asks a dialer to show missed-call notifications. It stores
 * the reported count, then passes the count and the number to MissedCallNotificationsService to
 * update the notification. Any other action, or a null intent, is ignored.
 */
package com.torteren.call.dialer.contacts.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telecom.TelecomManager;

import com.torteren.call.dialer.contacts.services.MissedCallNotificationsService;

public final class MissedCallNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        if (TelecomManager.ACTION_SHOW_MISSED_CALLS_NOTIFICATION.equals(action)) {
            // A broadcast without the count extra stores and forwards -1, which marks the count as
            // absent.
            int count = intent.getIntExtra(TelecomManager.EXTRA_NOTIFICATION_COUNT, -1);
            try {
                SharedPreferences.Editor editor = null;
                if (context != null) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences(
                            "preference",
                            Context.MODE_PRIVATE
                    );
                    if (sharedPreferences != null) {
                        editor = sharedPreferences.edit();
                    }
                }
                if (editor != null) {
                    editor.putInt("MissedCount", count);
                }
                // apply writes to disk in the background, so the service may start before the new
                // count is saved, though in-memory reads see it at once.
                if (editor != null) editor.apply();
                String number = intent.getStringExtra(TelecomManager.EXTRA_NOTIFICATION_PHONE_NUMBER);
                int CODE_MISSED_CALL = MissedCallNotificationsService.DEFAULT_CODE;
                Intent service = new Intent(context, MissedCallNotificationsService.class);
                // The action string tells the service which job to run, and the extras carry the
                // count and the number; the number is null if the broadcast lacked it.
                service.setAction("com.torteren.call.dialer.contacts.services.UPDATE_MISSED_CALL_NOTIFICATIONS");
                service.putExtra("MISSED_CALL_COUNT", count);
                service.putExtra("MISSED_CALL_NUMBER", number);
                try {
                    if (context != null) context.startService(service);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
