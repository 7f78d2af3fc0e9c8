package com.meldalor.phonechange.impl.fon.ru.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.phonechange.commons.fon.ui.view.data.PhoneChangeViewState
import com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.orchestrator.IPhoneChangeOrchestratorViewModel
import com.meldalor.process.commons.ui.viewmodel.ProcessPageViewModel

/**
 * A page of the phone change flow over the flow's host: the page sees the host's states whose tag
 * is its [viewStateTag] (read for each state, so a page may follow the host's current tag).
 */
internal abstract class TsupisBasePhoneChangeViewModel<S : PhoneChangeViewState>(
    scopeProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider,
    protected val orchestrator: IPhoneChangeOrchestratorViewModel
) : ProcessPageViewModel(scopeProvider, schedulerProvider), ITsupisBasePhoneChangeViewModel<S> {

    abstract val viewStateTag: String

    /** Made on first use: [viewStateTag] is set by the subclass after this class is built. */
    @Suppress("UNCHECKED_CAST")
    override val viewState: LiveData<S> by lazy {
        MediatorLiveData<S>().apply {
            addSource(orchestrator.viewState) { state -> if (state.tag == viewStateTag) value = state as S }
        }
    }

    override val isPhoneNumberConfirmed: Boolean
        get() = orchestrator.isPhoneNumberConfirmed
}
