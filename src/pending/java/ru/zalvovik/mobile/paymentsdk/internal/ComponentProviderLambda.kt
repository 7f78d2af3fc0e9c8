package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Each invoke builds a new MerchantComponent from the parent's current modules.
 */
internal class ComponentProviderLambda(private val parent: PaymentApiComponent) : Function0<MerchantComponent> {
    override fun invoke(): MerchantComponent {
        return MerchantComponent(
            dependencies = parent.dependencies,
            merchantInfoStorage = parent.storageModule.merchantInfoStorage,
            paramsHolder = parent.paramsModule.settings,
        )
    }
}
