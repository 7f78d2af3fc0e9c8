package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.core.pocket.di.PocketsComponent

/**
 * The payment's pockets module: its pocket list for [paymentId] on the SDK's network, with the
 * core's pockets repository and the payment's summary (its [SdkComponents]).
 */
internal class PocketsModuleFactory(private val paymentId: String) : () -> PocketsModule {
    override fun invoke(): PocketsModule = PocketsModule(
        paymentId,
        NetworkModule.instance,
        ComponentRegistry.getOrCreate(paymentId, SdkComponents::class.java) {
            SdkComponents(
                paymentId,
                NetworkModule.instance,
                ContextClientHolder(AppDependencies.getInstance()),
                StateProvider { NetworkModule.instance.retrofit.create(PaymentApi::class.java) },
                ServiceLocator.resolve(CybertonicaApiProvider::class.java, CybertonicaApiProviderFactory),
            )
        },
        PocketsComponent.getOrCreate(paymentId),
    )
}
