package ru.zalvovik.mobile.paymentsdk.internal

internal class StateProviderLambda(private val owner: PaymentComponentHolder): () -> ImageLoaderHolder {
    /**
     * owner.component is read again on every call.
     */
    override fun invoke(): ImageLoaderHolder = owner.component.imageLoaderHolder.value
}
