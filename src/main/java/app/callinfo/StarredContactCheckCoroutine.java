/*
 * Answers whether a contact lookup key belongs to a starred contact, as the result of a coroutine
 * body that never suspends. It queries the phone-data table through the activity's content
 * resolver and reports true only when at least one row matches; any exception along the way yields
 * false.
 */
package app.callinfo;

import C5.m_2;

import Q5.p_2;

import a6.v_2;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.torteren.call.dialer.contacts.call_info.CallInfoActivity;

public final class StarredContactCheckCoroutine extends I5.i_2 implements p_2 {
    public final String lookupKey;
    public final CallInfoActivity activity;

    public StarredContactCheckCoroutine(String lookupKey, CallInfoActivity activity,
            G5.d_2 completion) {
        super(2, completion);
        this.lookupKey = lookupKey;
        this.activity = activity;
    }

    @Override
    public final G5.d_2 create(Object value, G5.d_2 completion) {
        return new StarredContactCheckCoroutine(this.lookupKey, this.activity, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((StarredContactCheckCoroutine) this.create((v_2) value,
                (G5.d_2) completion))
                .invokeSuspend(m_2.a);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        H5.a_2 suspended = H5.a_2.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(value);
        boolean starred = false;
        String key = this.lookupKey;
        // A null or empty key, or one blank, gives false without running a query.
        if (key != null) {
            try {
                if (key.length() != 0 && !kotlin.text.StringsKt.isBlank(key)) {
                    Cursor contact;
                    try {
                        // Matching rows must have both this lookup key and starred set to 1; the
                        // sort order does not affect the yes-or-no answer.
                        contact = this.activity.getContentResolver().query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                "lookup= ? AND starred= ?",
                                new String[]{key, "1"}, "display_name COLLATE LOCALIZED ASC");
                    } catch (Exception e) {
                        // A failed query is treated the same as no match.
                        contact = null;
                    }
                    if (contact != null) {
                        // Only the presence of a first row matters, and the cursor is closed on
                        // both branches before the result is set.
                        if (contact.moveToFirst()) {
                            contact.close();
                            starred = true;
                        } else {
                            contact.close();
                        }
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        }
        // Returned as a boxed Boolean, the body's final result.
        return starred;
    }
}
