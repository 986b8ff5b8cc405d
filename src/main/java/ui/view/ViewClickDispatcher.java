/*
 * One click listener shared by several widgets: kind, fixed at construction, decides which type
 * step is cast to and what the click does. A kind and step that do not match give a
 * ClassCastException at click time. Kinds 0–4 handle an item selection, an alert-style dialog
 * button, ending a contextual mode, collapsing a toolbar's expanded action view, and toggling a
 * calendar between year and day views. Any other kind handles a bottom-sheet dialog outside click.
 */
package ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.f_2;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.X0_2;

import com.google.android.material.datepicker.s_2;

import menu.CollapsibleMenuItem;

import sheets.BottomSheetDialog;

public final class ViewClickDispatcher implements View.OnClickListener {
    public final Object step;
    public final int kind;

    public ViewClickDispatcher(Object obj, int kind) {
        this.kind = kind;
        this.step = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                items.ItemDetails details = (items.ItemDetails) this.step;
                ViewStateHolder resources = details.stateHolder;
                // With no state holder attached, the click is ignored.
                if (resources != null) {
                    resources.resourceHolder.select(details);
                    return;
                }
                return;
            case 1:
                f_2 dialog = (f_2) this.step;
                Message message = null;
                // Message.obtain(Message) sends a fresh copy, so the stored message stays usable
                // for later clicks; a view matching none of the three fields, or a field that is
                // null, sends nothing.
                if (view == dialog.i_3 && dialog.k != null) {
                    message = Message.obtain(dialog.k);
                } else if (view == dialog.l && dialog.n != null) {
                    message = Message.obtain(dialog.n);
                } else if (view == dialog.o && dialog.q != null) {
                    message = Message.obtain(dialog.q);
                }
                if (message != null) {
                    message.sendToTarget();
                }
                // This second message is sent on every click in this case, whether or not a button
                // message was sent.
                dialog.E.obtainMessage(1, dialog.b).sendToTarget();
                return;
            case 2:
                ((modes.ContextualMode) this.step).finish();
                return;
            case 3:
                Toolbar toolbar = (Toolbar) this.step;
                X0_2 arrowMenuButton = toolbar.j0;
                // When the toolbar field is null, there is nothing to collapse and the click is
                // ignored.
                CollapsibleMenuItem actionMenuItem = arrowMenuButton == null ? null : arrowMenuButton.v;
                if (actionMenuItem != null) {
                    actionMenuItem.collapseActionView();
                    return;
                }
                return;
            case 4:
                s_2 materialCalendar = (s_2) this.step;
                s_2.a_2 calendarDisplayMode = materialCalendar.A;
                s_2.a_2 calendarDisplayMode2 = s_2.a_2.YEAR;
                // YEAR switches to DAY and DAY switches to YEAR; any other display mode is left
                // unchanged.
                if (calendarDisplayMode == calendarDisplayMode2) {
                    materialCalendar.m(s_2.a_2.DAY);
                    return;
                } else {
                    if (materialCalendar.A == s_2.a_2.DAY) {
                        materialCalendar.m(calendarDisplayMode2);
                        return;
                    }
                    return;
                }
            default:
                BottomSheetDialog dialog2 = (BottomSheetDialog) this.step;
                // Clicks are ignored unless the D flag is set and the dialog is showing.
                if (dialog2.D && dialog2.isShowing()) {
                    // Read windowCloseOnTouchOutside once and cache it
                    if (!dialog2.F) {
                        int[] attrs = {android.R.attr.windowCloseOnTouchOutside};
                        Context context = dialog2.getContext();
                        TypedArray attributes = context.obtainStyledAttributes(attrs);
                        // The attribute defaults to true when the theme does not set it, so the
                        // dialog cancels unless the theme turns it off; recycle returns the
                        // TypedArray once the value is read.
                        dialog2.E = attributes.getBoolean(0, true);
                        attributes.recycle();
                        dialog2.F = true;
                    }
                    if (dialog2.E) {
                        dialog2.cancel();
                    }
                    return;
                }
                return;
        }
    }
}
