package com.meldalor.payments.api.ui.data

/** Which side of the payment screen is opened; stored by name in PaymentPayload parcels. */
enum class PaymentType {
    DEPOSIT,
    WITHDRAWAL
}
