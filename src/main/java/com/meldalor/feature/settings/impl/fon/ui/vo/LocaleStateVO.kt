package com.meldalor.feature.settings.impl.fon.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IStringVO

/** The settings' language row: its title and the chips it shows. */
data class LocaleStateVO(
    val id: String,
    val title: IStringVO,
    val payload: LocalePickerVO,
) : IViewObject
