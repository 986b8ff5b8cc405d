/*
 * Mutable holder pairing a ResolveInfo with a Drawable icon. Both fields start null until their
 * setters run, so readers must handle an entry that is only half filled.
 */
package com.torteren.call.dialer.contacts.models;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

public final class Entry {
    private ResolveInfo bestResolve;
    private Drawable icon;

    public final ResolveInfo getBestResolve() {
        return this.bestResolve;
    }

    public final Drawable getIcon() {
        return this.icon;
    }

    public final void setBestResolve(ResolveInfo resolveInfo) {
        this.bestResolve = resolveInfo;
    }

    public final void setIcon(Drawable drawable) {
        this.icon = drawable;
    }
}
