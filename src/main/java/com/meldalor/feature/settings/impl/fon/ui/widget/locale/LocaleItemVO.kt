package com.meldalor.feature.settings.impl.fon.ui.widget.locale

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.settings.api.ui.data.LocaleState

/**
 * One row of the locale picker: the locale and whether it is the highlighted one.
 */
data class LocaleItemVO(
    val localeState: LocaleState,
    val isSelected: Boolean,
) : IViewObject
