package com.solrerix.betsoperationswithdrawal.api.ui.utils

import androidx.lifecycle.LiveData

/** Lets a page turn the swiping between the history pages on and off (off while it is dragged). */
interface IManualPagingUpdater {
    fun setManualPagingEnabled(isEnabled: Boolean)

    /** Whether the pager may be swiped, as the pages last set it. */
    fun isPagingEnabled(): LiveData<Boolean>
}
