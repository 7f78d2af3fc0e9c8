/*
 * Pairs an optional deposit offer with an optional alert, and either or both may be null.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import com.meldalor.core.uikit.widgets.alert.AlertVO
import com.meldalor.payments.impl.fon.ui.widget.DepositOfferVO

internal data class OfferViewState(
    val offerVO: DepositOfferVO?,
    val alertVO: AlertVO?,
)
