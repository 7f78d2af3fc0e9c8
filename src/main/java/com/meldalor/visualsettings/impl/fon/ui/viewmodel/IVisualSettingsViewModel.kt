package com.meldalor.visualsettings.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.visualsettings.impl.fon.ui.delegate.IVisualSettingsVMDelegate
import com.meldalor.visualsettings.impl.fon.ui.vo.VisualSettingsState

/** The visual settings sheet's view model: the visual settings' logic and the state it shows. */
interface IVisualSettingsViewModel : IViewModel, IVisualSettingsVMDelegate {
    val state: LiveData<VisualSettingsState>
}
