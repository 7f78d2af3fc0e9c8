package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Builds a payment's [StompComponent] (its STOMP socket session) on the SDK's loggers, the
 * payment's lazily built holders and the device identity the socket handshake carries.
 */
internal class NavigatorFactory(private val paymentId: String) : () -> StompComponent {
    override fun invoke(): StompComponent = StompComponent(
        paymentId,
        SdkLoggingContainer.Factory.createSdk,
        PaymentScopeStorage.getOrCreate(paymentId, DependencyHolder::class.java, StringToDependencyHolderMapper),
        DeviceIdentitySubcomponent,
    )

    /** The device identity: its storage and the interceptor that sends it. */
    private object DeviceIdentitySubcomponent : SubcomponentHolder {
        private val storage: TokenStorage
            get() = ServiceLocator.resolve(DbProvider::class.java, DbProviderFactory).handler

        override fun getSettings(): DeviceIdentityInterceptor = DeviceIdentityInterceptor(storage)

        override fun getTokenStorage(): TokenStorage = storage
    }
}
