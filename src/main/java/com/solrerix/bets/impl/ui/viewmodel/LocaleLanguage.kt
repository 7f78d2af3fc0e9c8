/*
 * Extracts the language code from a locale.
 */
package com.solrerix.bets.impl.ui.viewmodel

import java.util.Locale

internal object LocaleLanguage : @kotlin.ParameterName(name = "it") Function1<Locale, String> {
		override fun invoke(it: Locale)
		= it.language
}
