package com.meldalor.payments.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.payments.commons.domain.model.FirstDepositPromo

/**
 * What the deposit screen's form list shows: the form's items (with the footer after them) and,
 * when the back office runs one, the first-deposit promo shown above the amount.
 */
data class DepositFormStateVO(
    val formState: List<IViewObject>,
    val firstDepositPromo: FirstDepositPromo?,
)
