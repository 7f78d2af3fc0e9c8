/*
 * Declares locale access: the current Locale as a value and an Observable stream, an Observable of
 * an optional application locale string, and two update calls.
 */
package com.meldalor.core.api.ui.locale

import com.solrerix.core.common.data.Optional

import io.reactivex.Observable

import java.util.Locale

interface ILocaleManager {

    val rxLocale: Observable<Locale>

    val rxApplicationLocale: Observable<Optional<String>>

    val locale: Locale

    fun updateApplicationLocale(newLocale: Locale)

    fun onDeviceLocaleConfigurationChanged(newLocale: Locale)
}
