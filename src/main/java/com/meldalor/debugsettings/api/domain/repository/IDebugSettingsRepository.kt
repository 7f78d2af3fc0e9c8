package com.meldalor.debugsettings.api.domain.repository

import com.meldalor.debugsettings.api.domain.data.DebugSettings
import io.reactivex.Observable

/** Whether the debug settings are offered; the current value first, then each change. */
interface IDebugSettingsRepository {
    val rxDebugSettings: Observable<DebugSettings>

    fun setDebugSettingsAvailable(isAvailable: Boolean)
}
