/*
 * Runnable that starts CallscreenActivity from the call service's application context with a fixed
 * set of numeric intent flags, then posts true on the "update_call_list" event so listeners
 * refresh their call list.
 */
package app.call.service;

import android.content.Intent;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torteren.call.dialer.contacts.callscreen.CallscreenActivity;
import com.torteren.call.dialer.contacts.services.MyCallService;

public final class CallScreenLauncher implements Runnable {
    public final MyCallService service;
    public final int type;

    public CallScreenLauncher(MyCallService myCallService, int type) {
        this.type = type;
        this.service = myCallService;
    }

    @Override
    public final void run() {
        int intExtra = MyCallService.DEFAULT_CODE;
        Intent intent = new Intent(this.service.getApplicationContext(), CallscreenActivity.class).addFlags(268435456).addFlags(4).addFlags(67108864).addFlags(4194304);
        this.service.startActivity(intent);
        // Posted as soon as startActivity returns, which can be before the activity is on screen.
        LiveEventBus.get("update_call_list", Boolean.TYPE).post(Boolean.TRUE);
    }
}
