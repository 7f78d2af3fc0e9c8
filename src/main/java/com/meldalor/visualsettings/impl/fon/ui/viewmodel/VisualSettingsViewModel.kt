package com.meldalor.visualsettings.impl.fon.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.visualsettings.impl.fon.ui.delegate.IVisualSettingsVMDelegate
import com.meldalor.visualsettings.impl.fon.ui.vo.VisualSettingsState

/**
 * The visual settings sheet's view model: the visual settings' delegate (on the same scopes, so
 * its subscriptions end with the view model) and its state as live data.
 */
class VisualSettingsViewModel(
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    visualSettingsVMDelegate: IVisualSettingsVMDelegate,
) : BaseViewModel(scopesProvider, schedulersProvider),
    IVisualSettingsViewModel,
    IVisualSettingsVMDelegate by visualSettingsVMDelegate {

    override val state = MutableLiveData<VisualSettingsState>()

    init {
        rxVisualSettingsState.subscribeTo(state)
    }
}
