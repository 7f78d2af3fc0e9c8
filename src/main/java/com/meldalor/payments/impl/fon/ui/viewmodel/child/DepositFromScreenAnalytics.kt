package com.meldalor.payments.impl.fon.ui.viewmodel.child

import com.meldalor.analytics.api.domain.ProductAnalyticEvent
import com.meldalor.payments.api.ui.data.PaymentPayload

/**
 * The analytics source of a deposit opened from this screen: the source of the same name, or
 * unknown for screens the analytics has no source for (bonuses, header, withdrawal).
 */
fun PaymentPayload.DepositFromScreen.toAnalyticEventDepositFrom(): ProductAnalyticEvent.DepositFrom =
    ProductAnalyticEvent.DepositFrom.values().firstOrNull { it.name == name }
        ?: ProductAnalyticEvent.DepositFrom.unknown
