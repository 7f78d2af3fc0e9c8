/*
 * Bridges the locale manager's Rx locale stream to a Flow, and reads the language straight from
 * its current locale.
 */
package com.solrerix.data.locale.impl

import com.meldalor.core.api.ui.locale.ILocaleManager
import com.solrerix.data.locale.api.ILocaleRepository
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlow

/**
 * The locale manager's locale stream as a flow.
 */
class LocaleRepository @Inject constructor(
    private val localeManager: ILocaleManager,
) : ILocaleRepository() {

    /**
     * Each collection subscribes to the Rx stream anew, and cancelling the collector disposes that
     * subscription.
     */
    override fun getLocale(): Flow<Locale> = localeManager.rxLocale.asFlow()

    override fun getLang(): String = localeManager.locale.language
}
