/*
 * Supplies the payment repository for one payment id. The component comes from a registry keyed by
 * that id and this class, and it uses the pockets component for the same id.
 */
package ru.zalvovik.mobile.core.tinkoffpay.di

import ru.zalvovik.mobile.core.di.PaymentComponentRegistry
import ru.zalvovik.mobile.core.pocket.di.PocketsComponent
import ru.zalvovik.mobile.core.tinkoffpay.data.TinkoffPayRepositoryImpl
import ru.zalvovik.mobile.core.tinkoffpay.domain.TinkoffPayRepository

internal class TinkoffPayComponent private constructor(
    private val pocketsComponent: PocketsComponent,
) {

    companion object {
        fun getOrCreate(paymentId: String): TinkoffPayComponent =
            PaymentComponentRegistry.getOrCreate(paymentId, TinkoffPayComponent::class) {
                TinkoffPayComponent(
                    PocketsComponent.getOrCreate(paymentId)
                )
            }
    }

    /**
     * Built on first access and then reused for the lifetime of this component.
     */
    val tinkoffPayRepository: TinkoffPayRepository by lazy {
        TinkoffPayRepositoryImpl(
            pocketsRepository = pocketsComponent.pocketsRepository
        )
    }
}
