package com.meldalor.feature.settings.impl.fon.ui.vo

import com.meldalor.settings.api.ui.data.LocaleState
import java.util.Locale

/** The language chips: the app's current locale and the locales to choose from. */
data class LocalePickerVO(
    val currentLocale: Locale,
    val locales: List<LocaleState>,
)
