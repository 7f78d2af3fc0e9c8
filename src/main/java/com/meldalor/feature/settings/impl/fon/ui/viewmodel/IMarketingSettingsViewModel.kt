/*
 * Contract the marketing settings fragment talks to: it observes items to build its rows, passes
 * toggle flips back, and gets footer actions and the system push dialog event through the extended
 * delegates.
 */
package com.meldalor.feature.settings.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.feature.settings.impl.fon.domain.data.MarketingToggle
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogVMDelegate
import com.meldalor.footer.api.ui.IFooterVMDelegate

/**
 * The marketing settings screen: its rows (toggles, dividers, footer) and the toggle changes.
 */
interface IMarketingSettingsViewModel : IViewModel, IFooterVMDelegate, ISystemPushSettingsDialogVMDelegate {
    val items: LiveData<List<IViewObject>>

    /**
     * Receives the flipped toggle's type and its new checked state.
     */
    fun acceptMarketingToggleCheckedChange(type: MarketingToggle, isChecked: Boolean)
}
