package com.meldalor.feature.settings.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.feature.settings.impl.fon.domain.data.MarketingToggle
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.visualsettings.impl.fon.ui.delegate.IVisualSettingsVMDelegate
import java.util.Locale

/**
 * The settings screen: its rows (language, visual, security and service sections, footer), the
 * favourite disciplines' confirm and reset buttons, and what the rows do.
 */
interface ISettingsViewModel : IViewModel, IFooterVMDelegate, IVisualSettingsVMDelegate {
    val items: LiveData<List<IViewObject>>
    val isSubmittable: LiveData<Boolean>
    val isResetEnabled: LiveData<Boolean>
    val currentLocale: LiveData<Locale>

    fun acceptMarketingToggleCheckedChange(type: MarketingToggle, isChecked: Boolean)

    fun setLocale(locale: Locale)

    fun updateHideBetsProfit(hideBetsProfit: Boolean)

    fun reloadProfile()
}
