/*
 * Maps every key to a new ViewModelHolder for the stored payment ID, ignoring the key itself.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class PaymentIdMapper(
    private val paymentId: String?,
) : (String) -> ViewModelHolder {

    override fun invoke(key: String): ViewModelHolder =
        ViewModelHolder(
            paymentId,
            AppDependencies.getInstance(),
        )
}
