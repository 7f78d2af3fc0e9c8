package com.meldalor.payments.impl.fon.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.uikit.widgets.alert.AlertVO

/** The form's place when the chosen payment system cannot be used now: an alert with a retry. */
data class PaymentFacilityUnavailableVO(val alertVO: AlertVO) : IViewObject
