/*
 * Runs one content-resolver query as a coroutine body and returns the resulting cursor directly,
 * without ever suspending. The query parameters are captured at construction and copied by create
 * into each new instance, and invoke builds a fresh instance per call before running its body. On
 * API 26 and later the sort, selection and selection arguments travel in a Bundle of query
 * arguments; on older releases they go through the classic query overload with an SQL sort string.
 */
package app.callinfo;

import C5.m_2;

import Q5.p_2;

import a6.v_2;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

public final class ContactsQueryCoroutine extends I5.i_2 implements p_2 {
    public final ContentResolver resolver;
    public final Uri uri;
    public final String[] projection;
    public final String selection;
    public final String[] selectionArgs;
    public final String sortOrder;

    public ContactsQueryCoroutine(ContentResolver resolver, Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder, G5.d_2 completion) {
        super(2, completion);
        this.resolver = resolver;
        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
    }

    @Override
    public final G5.d_2 create(Object value, G5.d_2 completion) {
        String[] args = this.selectionArgs;
        String sort = this.sortOrder;
        return new ContactsQueryCoroutine(this.resolver, this.uri, this.projection, this.selection, args, sort, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((ContactsQueryCoroutine) (Object) this.create(value, (kotlin.coroutines.Continuation<?>) completion))
                .invokeSuspend(m_2.a);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        H5.a_2 suspended = H5.a_2.COROUTINE_SUSPENDED;
        // Rethrows when the resume value carries a failure, before any query runs.
        kotlin.ResultKt.throwOnFailure(value);
        int sdkInt = Build.VERSION.SDK_INT;
        String sort = this.sortOrder;
        if (sdkInt >= 26) {
            Bundle args = new Bundle();
            // A null sort, or one blank, adds no sort keys. Direction 1 is
            // descending, matching the " DESC" used below.
            if (sort != null && !kotlin.text.StringsKt.isBlank(sort)) {
                // The sort string becomes the only sort column, so a value such as date sorts by
                // that one column.
                args.putStringArray("android:query-arg-sort-columns", new String[]{sort});
                args.putInt("android:query-arg-sort-direction", 1);
            }
            String selectionStr = this.selection;
            if (selectionStr != null && !kotlin.text.StringsKt.isBlank(selectionStr)) {
                args.putString("android:query-arg-sql-selection", selectionStr);
            }
            String[] selectionArgsArr = this.selectionArgs;
            // Selection arguments are added even when the selection itself was blank and left out.
            if (selectionArgsArr != null) {
                args.putStringArray("android:query-arg-sql-selection-args", selectionArgsArr);
            }
            return com.jeremyliao.liveeventbus.core.a_2.f(this.resolver, this.uri, this.projection, args);
        } else {
            // Builds the SQL order clause by hand: a sort of date becomes date DESC, while a null
            // or blank sort leaves the clause empty.
            StringBuilder builder = new StringBuilder();
            if (sort != null && !kotlin.text.StringsKt.isBlank(sort)) {
                builder.append(sort);
                builder.append(" DESC");
            }
            String sortClause = builder.toString();
            String selectionStr = this.selection;
            String[] selectionArgsArr = this.selectionArgs;
            return this.resolver.query(this.uri, this.projection, selectionStr, selectionArgsArr, sortClause);
        }
    }
}
