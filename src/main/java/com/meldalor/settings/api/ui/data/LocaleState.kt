package com.meldalor.settings.api.ui.data

import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import java.util.Locale

/** A language the app offers: its tag, locale, its name in the app's language and in its own, and its flag. */
data class LocaleState(
    val localeTag: String,
    val locale: Locale,
    val localeCaption: IStringVO,
    val nativeCaption: IStringVO,
    val flag: IImageVO?,
)
