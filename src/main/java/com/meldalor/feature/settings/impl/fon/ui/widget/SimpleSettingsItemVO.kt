package com.meldalor.feature.settings.impl.fon.ui.widget

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.solrerix.ui.core.common.vo.IStringVO

/** A settings row that opens the screen of its [payload]. */
data class SimpleSettingsItemVO(
    val id: String,
    val title: IStringVO,
    val payload: BaseScreenPayload,
) : IViewObject
