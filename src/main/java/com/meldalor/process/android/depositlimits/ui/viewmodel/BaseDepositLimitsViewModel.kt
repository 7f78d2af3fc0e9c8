package com.meldalor.process.android.depositlimits.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.process.android.depositlimits.ui.view.data.DepositLimitsViewState
import com.meldalor.process.android.depositlimits.ui.viewmodel.orchestrator.IDepositLimitsOrchestratorViewModel
import com.meldalor.process.commons.ui.viewmodel.ProcessPageViewModel

/**
 * A page of the deposit limits process over the flow's host: the page sees the host's states whose
 * tag is its [viewStateTag].
 */
abstract class BaseDepositLimitsViewModel<S : DepositLimitsViewState>(
    scopeProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider,
    protected val orchestrator: IDepositLimitsOrchestratorViewModel,
    appFeatures: IAppFeatures,
) : ProcessPageViewModel(scopeProvider, schedulerProvider), IBaseDepositLimitsViewModel<S> {

    abstract val viewStateTag: String

    override val useBettingTermsV2: Boolean = appFeatures.useBettingTermsV2

    /** Made on first use: [viewStateTag] is set by the subclass after this class is built. */
    @Suppress("UNCHECKED_CAST")
    override val viewState: LiveData<S> by lazy {
        MediatorLiveData<S>().apply {
            addSource(orchestrator.viewState) { state -> if (state.tag == viewStateTag) value = state as S }
        }
    }
}
