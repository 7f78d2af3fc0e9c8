/*
 * Maps a Locale to the language code that Locale.getLanguage returns.
 */
package com.meldalor.line.impl.fon.ui.viewmodel

import java.util.Locale

internal object LocaleLanguage : (Locale) -> String {
    override fun invoke(locale: Locale) = locale.language
}
