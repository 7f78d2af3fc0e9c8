package ru.zalvovik.mobile.paymentsdk.internal

/** A payment screen's state whose loader is its payment method's ([PaymentStateCopier] resets it to its start). */
internal data class PaymentMethodLoaderViewState(
    val paymentMethod: LoaderViewState,
)
