package com.meldalor.email.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.email.impl.fon.ui.data.EmailViewState
import com.meldalor.email.impl.fon.ui.viewmodel.orchestrator.IEmailOrchestratorViewModel
import com.meldalor.process.commons.ui.viewmodel.ProcessPageViewModel

/**
 * A page of the e-mail flow over the flow's host: the page sees the host's states whose tag is its
 * [viewStateTag].
 */
internal abstract class BaseEmailViewModel<S : EmailViewState>(
    scopeProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider,
    protected val orchestrator: IEmailOrchestratorViewModel
) : ProcessPageViewModel(scopeProvider, schedulerProvider), IBaseEmailViewModel<S> {

    abstract val viewStateTag: String

    /** Made on first use: [viewStateTag] is set by the subclass after this class is built. */
    @Suppress("UNCHECKED_CAST")
    override val viewState: LiveData<S> by lazy {
        MediatorLiveData<S>().apply {
            addSource(orchestrator.viewState) { state -> if (state.tag == viewStateTag) value = state as S }
        }
    }

    override val isEmailConfirmed: Boolean
        get() = orchestrator.isEmailConfirmed()
}
