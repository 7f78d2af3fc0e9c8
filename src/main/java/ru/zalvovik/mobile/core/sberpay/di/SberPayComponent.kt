/*
 * Wires SberPay for one payment. getOrCreate asks PaymentComponentRegistry for the component keyed
 * by paymentId and this class, and passes a factory that builds it with the PocketsComponent for
 * the same paymentId.
 */
package ru.zalvovik.mobile.core.sberpay.di

import ru.zalvovik.mobile.core.di.PaymentComponentRegistry
import ru.zalvovik.mobile.core.pocket.di.PocketsComponent
import ru.zalvovik.mobile.core.sberpay.data.SberPayRepositoryImpl
import ru.zalvovik.mobile.core.sberpay.domain.SberPayRepository

class SberPayComponent private constructor(
    private val pocketsComponent: PocketsComponent
) {
    /**
     * Built on first access from the pockets repository of this payment's PocketsComponent.
     */
    val sberPayRepository: SberPayRepository by lazy {
        SberPayRepositoryImpl(pocketsComponent.pocketsRepository)
    }

    companion object {
        fun getOrCreate(paymentId: String): SberPayComponent {
            return PaymentComponentRegistry.getOrCreate(paymentId, SberPayComponent::class) {
                SberPayComponent(PocketsComponent.getOrCreate(paymentId))
            }
        }
    }
}
