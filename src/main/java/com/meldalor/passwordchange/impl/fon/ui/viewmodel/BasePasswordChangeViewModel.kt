package com.meldalor.passwordchange.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeViewState
import com.meldalor.passwordchange.impl.fon.ui.viewmodel.orchestrator.IPasswordChangeOrchestratorViewModel
import com.meldalor.process.commons.ui.viewmodel.ProcessPageViewModel

/**
 * A page of the password change over the flow's host: the page sees the host's states whose tag is
 * its [viewStateTag].
 */
abstract class BasePasswordChangeViewModel<S : PasswordChangeViewState>(
    scopeProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider,
    protected val orchestrator: IPasswordChangeOrchestratorViewModel
) : ProcessPageViewModel(scopeProvider, schedulerProvider), IBasePasswordChangeViewModel<S> {

    abstract val viewStateTag: String

    /** Made on first use: [viewStateTag] is set by the subclass after this class is built. */
    @Suppress("UNCHECKED_CAST")
    override val viewState: LiveData<S> by lazy {
        MediatorLiveData<S>().apply {
            addSource(orchestrator.viewState) { state -> if (state.tag == viewStateTag) value = state as S }
        }
    }
}
