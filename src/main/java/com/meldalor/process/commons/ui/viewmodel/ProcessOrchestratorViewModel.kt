package com.meldalor.process.commons.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.process.commons.domain.handle.IProcessHandle

/**
 * Base of the process screens' host view models: the process [handle] handles (polls, takes steps)
 * from the view model's creation until it is cleared.
 */
abstract class ProcessOrchestratorViewModel<VS>(
    scopeProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider,
    private val handle: IProcessHandle
) : BaseViewModel(scopeProvider, schedulerProvider), IProcessOrchestratorViewModel<VS> {

    override val isShowingBlockingProgressDialog = MutableLiveData<Boolean>()

    init {
        handle.startHandling()
    }

    override fun onCleared() {
        handle.stopHandling()
        super.onCleared()
    }
}
