/*
 * On any broadcast, posts an accept/decline notification for a simulated incoming call, using the
 * caller name and number saved in preferences. A null context skips the work, and any failure
 * while building the notification is printed instead of escaping the receiver.
 */
package com.torteren.call.dialer.contacts.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torteren.call.dialer.contacts.helper.NotificationHelper;
import com.torteren.call.dialer.contacts.helper.Preferences;

public final class FakeCallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null) {
            try {
                NotificationHelper.INSTANCE.createAcceptDeclineFakeNotification(
                        Preferences.INSTANCE.getFakeCallerName(context),
                        Preferences.INSTANCE.getFakeCallerNumber(context), context
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
