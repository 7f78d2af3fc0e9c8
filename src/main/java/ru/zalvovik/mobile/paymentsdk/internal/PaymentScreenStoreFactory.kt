/*
 * Builds a PaymentActionsComponent for the payment id given at construction, and ignores the
 * string argument. It wires the component with the shared NetworkModule instance, DbProvider and
 * logging lookups from ServiceLocator, and an OptionsApiProvider taken from ComponentRegistry
 * under that payment id. It also adds the open session's service provider and an SBP
 * payment-details fetcher.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class PaymentScreenStoreFactory(
    private val paymentId: String
) : (String) -> PaymentActionsComponent {

    /**
     * requireNotNull throws IllegalArgumentException with the session message when
     * SdkDependencies.dependencies is null, so this invocation fails unless a session is open.
     */
    override fun invoke(it: String) = PaymentActionsComponent(
            paymentId,
            NetworkModule.instance,
            ServiceLocator.resolve(DbProvider::class.java, DbProviderFactory),
            ServiceLocator.resolve(LoggingComponentKey::class.java, LoggingComponentKey.DefaultSdkCreator),
            ComponentRegistry.getOrCreate(paymentId, OptionsApiProvider::class.java) {
                OptionsApiProvider(NetworkModule.instance)
            },
            requireNotNull(SdkDependencies.dependencies) { "The payment's session is not open" }.serviceProvider,
            SbpPaymentDetailsFetcher(paymentId, NetworkModule.instance.retrofit.create(SbpPaymentDetailsApi::class.java)),
            ServiceLocator.resolve(DbProvider::class.java, DbProviderFactory).handler,
        )
    }
