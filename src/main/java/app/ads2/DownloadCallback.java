/*
 * Receives the outcome of a call-button file download and moves the follow-up work onto the
 * activity's lifecycle coroutine scope. A failure shows an error toast and closes the progress
 * dialog on the main dispatcher. A finished download is handed to CallButtonZipLoader on the IO
 * dispatcher, and because both jobs run in lifecycleScope they are cancelled if the activity is
 * destroyed.
 */
package app.ads2;

import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.androidnetworking.error.ANError;
import com.torteren.call.dialer.contacts.call_button.CallButtonsActivity;
import com.torteren.call.dialer.contacts.models.CallButtonEntity;

import com.androidnetworking.interfaces.DownloadListener;

import java.io.File;

public final class DownloadCallback
implements DownloadListener {
    public final CallButtonsActivity activity;
    /**
     * Target the download was written to; passed unchanged to the loader together with data.
     */
    public final File file;
    public final CallButtonEntity.Data data;

    public DownloadCallback(CallButtonsActivity callButtonsActivity, File file, CallButtonEntity.Data data) {
        this.activity = callButtonsActivity;
        this.file = file;
        this.data = data;
    }

    @Override
    public final void onError(ANError aNError) {
        CallButtonsActivity callButtonsActivity = this.activity;
        LifecycleCoroutineScope lifecycleCoroutineScope = LifecycleOwnerKt.getLifecycleScope(callButtonsActivity);
        BuildersKt.launch(lifecycleCoroutineScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ErrorToastAndDismiss(callButtonsActivity, null));
    }

    @Override
    public final void onDownloadComplete() {
        CallButtonsActivity callButtonsActivity = this.activity;
        // A finishing activity gets no follow-up, so nothing is done with the downloaded file
        // here.
        if (callButtonsActivity.isFinishing()) {
            return;
        }
        LifecycleCoroutineScope lifecycleCoroutineScope = LifecycleOwnerKt.getLifecycleScope(callButtonsActivity);

        CallButtonEntity.Data data = this.data;
        File file = this.file;
        BuildersKt.launch(lifecycleCoroutineScope, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> new CallButtonZipLoader(file, data, callButtonsActivity).load(continuation));
    }
}
