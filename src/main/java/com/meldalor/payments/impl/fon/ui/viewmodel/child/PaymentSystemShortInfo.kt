package com.meldalor.payments.impl.fon.ui.viewmodel.child

/**
 * Short description of Payment Service
 */
internal data class PaymentSystemShortInfo(
    val id: String,
    val ident: String,
    val hasAmountField: Boolean,
)
