/*
 * Builds and caches, per payment id, the objects that supply a message repository bound to that
 * payment and backed by the client from HttpClientComponent.
 */
package ru.zalvovik.mobile.core.message.di

import ru.zalvovik.mobile.core.di.PaymentComponentRegistry
import ru.zalvovik.mobile.core.httpclient.di.HttpClientComponent
import ru.zalvovik.mobile.core.message.data.MessageRepositoryImpl
import ru.zalvovik.mobile.core.message.domain.MessageRepository

internal class MessageComponent private constructor(
    private val paymentId: String,
    private val httpClientComponent: HttpClientComponent
) {

    /**
     * Built on first access and then reused for the lifetime of this component.
     */
    val messageRepository: MessageRepository by lazy {
        MessageRepositoryImpl(paymentId, httpClientComponent.zalvovikHttpClient)
    }

    companion object {
        fun getOrCreate(paymentId: String): MessageComponent {
            // Lookup goes through the registry keyed by payment id and this class; the lambda only
            // describes how to build one.
            return PaymentComponentRegistry.getOrCreate(paymentId, MessageComponent::class) {
                MessageComponent(
                    paymentId = paymentId,
                    httpClientComponent = HttpClientComponent.getOrCreate()
                )
            }
        }
    }
}
