/*
 * Supplies the balance repository for one payment id. The component comes from a registry keyed by
 * that id and this class, and it uses the pockets component for the same id.
 */
package ru.zalvovik.mobile.core.unibalance.di

import ru.zalvovik.mobile.core.di.PaymentComponentRegistry
import ru.zalvovik.mobile.core.pocket.di.PocketsComponent
import ru.zalvovik.mobile.core.unibalance.data.UniBalanceRepositoryImpl
import ru.zalvovik.mobile.core.unibalance.domain.UniBalanceRepository

internal class UniBalanceComponent private constructor(
    private val pocketsComponent: PocketsComponent,
) {

    companion object {
        fun getOrCreate(paymentId: String): UniBalanceComponent =
            PaymentComponentRegistry.getOrCreate(paymentId, UniBalanceComponent::class) {
                UniBalanceComponent(
                    PocketsComponent.getOrCreate(paymentId)
                )
            }
    }

    /**
     * Built on first access and then reused for the lifetime of this component.
     */
    val uniBalanceRepository: UniBalanceRepository by lazy {
        UniBalanceRepositoryImpl(
            pocketsRepository = pocketsComponent.pocketsRepository
        )
    }
}
