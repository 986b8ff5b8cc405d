/*
 * Inflates dialog_permissions and finds its four permission groups by id in a fixed order, failing
 * on the first one that is missing. The groups are handed to the constructor, which stores them in
 * public final fields for the caller to show or hide.
 */
package common;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import com.torteren.call.dialer.contacts.R;

/**
 * Views of the missing-permission summary dialog: one group per permission kind, each hidden
 * by the caller once its permissions are granted.
 */
public final class PermissionDialogBinding {
    public final ConstraintLayout preferences;
    /** Phone group (call and phone-state permissions). */
    public final Group executor;
    /** Call log group. */
    public final Group queueKey;
    /** Contacts group. */
    public final Group separator;
    /** Notifications group. */
    public final Group queue;

    /**
     * Stores the given views as they are, without checking for null.
     */
    public PermissionDialogBinding(ConstraintLayout preferences, Group executor, Group queueKey, Group separator, Group queue) {
        this.preferences = preferences;
        this.executor = executor;
        this.queueKey = queueKey;
        this.separator = separator;
        this.queue = queue;
    }

    public static PermissionDialogBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialog_permissions, null, false);
        // The index order must match the constructor: 0 phone, 1 call log, 2 contacts, 3
        // notifications.
        int[] ids = {R.id.permission_group_phone, R.id.permission_group_call_log, R.id.permission_group_contacts,
                R.id.permission_group_notifications};
        Group[] groups = new Group[ids.length];
        for (int i = 0; i < ids.length; i++) {
            groups[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (groups[i] == null) {
                // If contacts is missing, the loop throws at i = 2 after finding phone and call
                // log, naming that resource.
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // The layout root is cast to ConstraintLayout, so any other root type throws
        // ClassCastException.
        return new PermissionDialogBinding((ConstraintLayout) view, groups[0], groups[1], groups[2], groups[3]);
    }
}
