package com.meldalor.settings.api.repository

import com.meldalor.settings.api.ui.data.LocaleState
import com.solrerix.core.common.data.Optional
import io.reactivex.Observable

/**
 * The stored languages: the one the user picked for the app (empty until picked) and the device's
 * as last seen, plus the languages the app offers.
 */
interface ILocaleSettingsRepository {
    val rxApplicationLocale: Observable<Optional<String>>

    val localeStates: List<LocaleState>

    fun writeDeviceLocale(deviceLocaleLanguage: String)

    fun readDeviceLocale(): String?

    fun writeApplicationLocale(appLocaleLanguage: String)

    fun readApplicationLocale(): String?
}
