package com.meldalor.visualsettings.impl.fon.ui.delegate

import androidx.lifecycle.LiveData
import com.meldalor.visualsettings.api.VisualEventMode
import com.meldalor.visualsettings.commons.data.VisualSettingsMode
import com.meldalor.visualsettings.impl.fon.ui.vo.VisualSettingsState
import io.reactivex.Observable

/**
 * The visual settings' logic that a screen's view model takes on (the visual settings sheet, the
 * settings screen): the shown state, the page (main or the choice of favourite disciplines), the
 * theme changes to apply, and what the rows do.
 */
interface IVisualSettingsVMDelegate {
    val rxVisualSettingsState: Observable<VisualSettingsState>

    val settingsMode: LiveData<VisualSettingsMode>

    val themeChangedEvent: LiveData<String>

    fun proceedToMode(mode: VisualSettingsMode)

    fun search(text: String?)

    fun disciplineToggle(id: Int)

    fun changeMode(mode: VisualEventMode)

    fun changeTheme(id: String)

    fun saveFavoriteDisciplines()

    fun resetFavoriteDisciplines()

    fun saveSettings()
}
