package com.solrerix.data.locale.api

import java.util.Locale
import kotlinx.coroutines.flow.Flow

/**
 * The app's locale for the coroutine code. An abstract class rather than an interface, so that the
 * [locale] property and [getLocale], which callers use side by side, can both exist on the JVM.
 */
abstract class ILocaleRepository {

    /** The locale now and after every change. */
    abstract fun getLocale(): Flow<Locale>

    /** The same stream as [getLocale]. */
    val locale: Flow<Locale>
        @JvmName("getLocaleStream")
        get() = getLocale()

    /** The language of the current locale, e.g. "en". */
    abstract fun getLang(): String
}
