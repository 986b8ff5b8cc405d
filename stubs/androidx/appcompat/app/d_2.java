// Stand-in for the shortened name androidx.appcompat.app.d_2: AlertController.AlertParams (restricted), the
// params a dialog builder fills before create(): d = title, f = message, k = cancelable, n = list adapter,
// o = its click listener. applyTo hands them on to the public AlertDialog.Builder setters.
package androidx.appcompat.app;

import android.content.DialogInterface;
import android.widget.ListAdapter;

public class d_2 {
    public CharSequence d;
    public CharSequence f;
    public boolean k = true;
    public ListAdapter n;
    public DialogInterface.OnClickListener o;

    public void applyTo(AlertDialog.Builder builder) {
        if (d != null) {
            builder.setTitle(d);
        }
        if (f != null) {
            builder.setMessage(f);
        }
        builder.setCancelable(k);
        if (n != null) {
            builder.setAdapter(n, o);
        }
    }
}
