package com.meldalor.debugsettings.impl.domain.repository

import com.jakewharton.rxrelay2.BehaviorRelay
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.debugsettings.api.domain.data.DebugSettings
import com.meldalor.debugsettings.api.domain.repository.IDebugSettingsRepository
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Debug builds offer the debug settings from the start; a release build offers them once they were
 * opened (through their deep link) in this run of the app.
 */
class DebugSettingsRepository @Inject constructor(
    appMetaInfo: IAppMetaInfo,
) : IDebugSettingsRepository {

    private val relay = BehaviorRelay.createDefault(DebugSettings(isAvailable = appMetaInfo.isDebug))

    override val rxDebugSettings: Observable<DebugSettings> = relay.distinctUntilChanged()

    override fun setDebugSettingsAvailable(isAvailable: Boolean) {
        relay.accept(DebugSettings(isAvailable))
    }
}
