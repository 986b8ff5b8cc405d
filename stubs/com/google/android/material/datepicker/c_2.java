// Stand-in for the shortened name com.google.android.material.datepicker.c_2: the app's own view
// bindings of several layouts (FAQ, privacy policy, rating dialog, contact item, call-button item,
// choose-ringtone screen) merged into one class. It keeps the views handed to it as a to h, in the
// order given; the nine-view form takes the layout's root first and keeps it as root.
package com.google.android.material.datepicker;

public final class c_2 {
    public final Object root;
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;
    public final Object h;

    public c_2(Object a, Object b, Object c, Object d, Object e, Object f, Object g, Object h) {
        this(a, a, b, c, d, e, f, g, h);
    }

    public c_2(Object root, Object a, Object b, Object c, Object d, Object e, Object f, Object g, Object h) {
        this.root = root;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
    }
}
