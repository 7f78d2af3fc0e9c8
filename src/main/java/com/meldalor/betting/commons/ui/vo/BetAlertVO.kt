package com.meldalor.betting.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.uikit.widgets.alert.AlertVO
import com.meldalor.navigation.api.screen.BaseScreenPayload

/**
 * An alert shown above the bet slip, with the screen its action opens.
 */
data class BetAlertVO(
    val alertVO: AlertVO,
    val navigationPayload: BaseScreenPayload,
) : IViewObject
