package com.solrerix.betsoperationswithdrawal.impl.ui.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solrerix.betsoperationswithdrawal.api.ui.utils.IManualPagingUpdater

/** Holds the pages' last word on swiping; the pager observes it. Swiping is on until a page turns it off. */
class ManualPagingUpdater : IManualPagingUpdater {
    private val pagingEnabled = MutableLiveData(true)

    override fun setManualPagingEnabled(isEnabled: Boolean) {
        pagingEnabled.postValue(isEnabled)
    }

    override fun isPagingEnabled(): LiveData<Boolean> = pagingEnabled
}
