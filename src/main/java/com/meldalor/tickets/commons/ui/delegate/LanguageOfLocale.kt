/*
 * Maps a locale to its language code, as Locale.getLanguage returns it.
 */
package com.meldalor.tickets.commons.ui.delegate

import java.util.Locale

internal object LanguageOfLocale : (Locale) -> String {
    override fun invoke(locale: Locale): String = locale.language
}
