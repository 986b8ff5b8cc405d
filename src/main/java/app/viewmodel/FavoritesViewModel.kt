package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State the main screen shares with its tabs (activityViewModels): whether the list of the tab on
 * screen reaches below its last fully visible row, and whether the dialpad filters the list.
 */
class FavoritesViewModel : ViewModel() {

    private val hasMoreItems = MutableLiveData(false)

    private val filterApplied = MutableLiveData(false)

    /**
     * Observed by MainActivity for as long as it lives.
     */
    val favorites: LiveData<Boolean>
        get() = hasMoreItems

    fun setHasMoreItems(value: Boolean) {
        hasMoreItems.value = value
    }

    /**
     * The favourites tab's name for setHasMoreItems.
     */
    fun setCanLoadMore(value: Boolean) {
        hasMoreItems.value = value
    }

    /**
     * Set by a tab that has no list of its own (the home tab passes true).
     */
    fun updateState(value: Boolean) {
        hasMoreItems.value = value
    }

    fun isFilterApplied(value: Boolean) {
        filterApplied.value = value
    }
}
