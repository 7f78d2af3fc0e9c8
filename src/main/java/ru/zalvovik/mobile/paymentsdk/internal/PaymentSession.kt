package ru.zalvovik.mobile.paymentsdk.internal

/**
 * A payment's session as the session factories name it: the payment's [SdkComponents] (its
 * summary repository on the SDK's network), one per payment id in [PaymentScopeStorage].
 */
internal typealias PaymentSession = SdkComponents
