/*
 * Calls loadMoreItems when a scroll leaves the last adapter item visible, unless the subclass
 * reports a load in progress or no further pages.
 */
package com.torteren.call.dialer.contacts.helper

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class PaginationScrollListener(private val layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        if (!isLoading() && !isLastPage()) {
            // For example, 10 visible items from position 90 of 100 give 100 >= 100, so more items
            // load. The >= 0 check skips the -1 that an empty list returns. It fires on every
            // scroll event while true, so isLoading must return true once loadMoreItems starts.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount &&
                firstVisibleItemPosition >= 0
            ) {
                loadMoreItems()
            }
        }
    }

    abstract fun loadMoreItems()
    abstract fun isLastPage(): Boolean
    abstract fun isLoading(): Boolean
}
