package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Each invoke builds a new MerchantComponent from the parent's current context holder.
 */
internal class ComponentProviderLambda(private val parent: PaymentApiComponent) : Function0<MerchantComponent> {
    override fun invoke(): MerchantComponent {
        return MerchantComponent(
            dependencies = parent.contextClientHolder.dependencies,
            merchantInfoStorage = parent.contextClientHolder.client,
            paramsHolder = parent.contextClientHolder.dependencies.settings,
        )
    }
}
