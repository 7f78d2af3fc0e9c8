package com.meldalor.feature.settings.impl.fon.ui.view

import android.view.View
import com.meldalor.feature.settings.impl.fon.R
import com.meldalor.feature.settings.impl.fon.ui.viewmodel.ISettingsViewModel
import com.meldalor.visualsettings.commons.data.VisualSettingsMode
import com.meldalor.visualsettings.impl.fon.ui.delegate.VisualSettingsViewDelegate

/**
 * The settings screen's side of the visual settings: the search field and the confirm and reset
 * buttons show only on the choice of favourite disciplines, and a chosen theme is applied to the
 * host (which the theme manager recreates).
 */
class SettingsViewStateDelegate(
    private val fragment: SettingsFragment,
    viewModel: ISettingsViewModel,
) : VisualSettingsViewDelegate(viewModel) {

    override fun updateMode(mode: VisualSettingsMode) {
        val visibility = if (mode == VisualSettingsMode.SELECT_DISCIPLINES) View.VISIBLE else View.GONE
        val view = fragment.view ?: return
        listOf(R.id.discipline_filter_widget, R.id.confirm_button, R.id.reset_button).forEach {
            view.findViewById<View>(it).visibility = visibility
        }
    }

    override fun changeTheme(themeId: String) {
        fragment.activity?.let { fragment.themeManager.setTheme(it, themeId) }
    }
}
