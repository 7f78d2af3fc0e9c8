package com.meldalor.visualsettings.impl.fon.ui.view

import android.view.View
import com.meldalor.visualsettings.commons.data.VisualSettingsMode
import com.meldalor.visualsettings.impl.api.R
import com.meldalor.visualsettings.impl.fon.ui.delegate.VisualSettingsViewDelegate
import com.meldalor.visualsettings.impl.fon.ui.viewmodel.IVisualSettingsViewModel

/**
 * The visual settings sheet's side of its view model: the search field and the confirm and reset
 * buttons show only on the choice of favourite disciplines, and a chosen theme is applied to the
 * host (which the theme manager recreates).
 */
class ViewStateDelegate(
    private val fragment: VisualSettingsDialogFragment,
    viewModel: IVisualSettingsViewModel,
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
