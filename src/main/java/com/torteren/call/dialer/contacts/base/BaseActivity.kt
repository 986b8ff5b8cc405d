package com.torteren.call.dialer.contacts.base

import android.database.Cursor
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import k0.a_2
import l0.b_2

abstract class BaseActivity : AppCompatActivity(), a_2 {
    abstract fun displayCursor(cursor: Cursor?)
    abstract fun getContentUri(): Uri
    abstract fun getProjection(): Array<String>?
    abstract fun getSelection(): String?
    abstract fun getSelectionArgs(): Array<String>?
    abstract fun getSortOrder(): String?

    final override fun e(id: Int): b_2 {
        // The id argument is ignored, so every id gets the same query built from the subclass's
        // five hooks.
        return b_2(
            applicationContext, getContentUri(), getProjection(),
            getSelection(), getSelectionArgs(), getSortOrder()
        )
    }

    override fun c(loader: b_2) {
        resetLoader(loader)
    }

    override fun b(loader: b_2, data: Any?) {
        // Data must be a Cursor or null; any other type throws ClassCastException here.
        handleCursor(loader, data as Cursor?)
    }

    abstract fun resetLoader(loader: b_2)

    override fun onDestroy() {
        super.onDestroy()
        k0.b_2.a(this).c()
    }

    /**
     * Open so subclasses can act on the cursor before or instead of displayCursor.
     */
    open fun handleCursor(loader: b_2, data: Cursor?) {
        displayCursor(data)
    }
}
