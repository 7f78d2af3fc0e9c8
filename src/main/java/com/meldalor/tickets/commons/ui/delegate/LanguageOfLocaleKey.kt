/*
 * Maps a locale to its language code, the same result as LanguageOfLocale.
 */
package com.meldalor.tickets.commons.ui.delegate

import java.util.Locale

internal object LanguageOfLocaleKey : (Locale) -> String {
    override fun invoke(locale: Locale): String = locale.language
}
