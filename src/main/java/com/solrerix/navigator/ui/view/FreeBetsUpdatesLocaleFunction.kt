/*
 * Returns the given locale unchanged and ignores the balance argument.
 */
package com.solrerix.navigator.ui.view

import java.util.Locale

private object FreeBetsUpdatesLocaleFunction : Function2<Long, Locale, Locale> {
    override fun invoke(balance: Long, locale: Locale): Locale {
        return locale
    }
}
