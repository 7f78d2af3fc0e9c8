package com.solrerix.betsoperationswithdrawal.api.ui.utils

/** Lets a page turn the swiping between the history pages on and off (off while it is dragged). */
interface IManualPagingUpdater {
    fun setManualPagingEnabled(isEnabled: Boolean)
}
