package ru.zalvovik.mobile.paymentsdk.internal

/** The SDK's payment API ([PaymentApi], what [WebPaymentApiProvider] serves) under the name the pocket starters use. */
internal typealias WebPaymentApiService = PaymentApi
