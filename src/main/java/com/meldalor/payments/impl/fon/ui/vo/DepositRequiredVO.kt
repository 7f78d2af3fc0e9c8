package com.meldalor.payments.impl.fon.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.uikit.widgets.alert.AlertVO

/**
 * The withdrawal form's place when a deposit must come first: an alert whose button opens the deposit
 * (with its payment system, when the server names one); [isFirstAlert] when no payments alert is above it.
 */
data class DepositRequiredVO(
    val depositFacilityID: String?,
    val isFirstAlert: Boolean,
    val alertVO: AlertVO,
) : IViewObject
