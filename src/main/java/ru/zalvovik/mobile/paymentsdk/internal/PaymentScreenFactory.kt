/*
 * Builds a pockets module for one payment, getting or creating its session and pockets component
 * under that payment id.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.core.pocket.di.PocketsComponent

/**
 * Создаёт [PocketsModule] для платежа, переиспользуя [PaymentSession],
 * сохранённую по идентификатору платежа.
 */
internal class PaymentScreenFactory(
    private val paymentId: String
) : (String) -> PocketsModule {
    /**
     * The argument is ignored, and only the constructor's id is used.
     */
    override fun invoke(it: String): PocketsModule =
        PocketsModule(
            paymentId,
            NetworkModule.instance,
            PaymentScopeStorage.getOrCreate(paymentId, PaymentSession::class.java, PaymentSessionFactory(paymentId)),
            PocketsComponent.getOrCreate(paymentId)
        )
}
