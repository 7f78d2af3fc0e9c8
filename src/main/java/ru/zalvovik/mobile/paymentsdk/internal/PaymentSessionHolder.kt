package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The payment session's dependencies (its parameters, lazily built holders and socket component),
 * set by RootActivity when the payment screen first opens and reused by its recreations.
 */
internal object PaymentSessionHolder {
    @Volatile
    var dependencies: ScreenDependencies3? = null
}
