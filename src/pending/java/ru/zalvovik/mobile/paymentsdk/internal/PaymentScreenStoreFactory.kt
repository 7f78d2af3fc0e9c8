package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The string argument is ignored, and all per-payment parts are keyed by the paymentId given here.
 */
internal class PaymentScreenStoreFactory(
    private val paymentId: String
) : (String) -> PaymentActionsComponent {

    /**
     * Options, logout and operation cache come from PaymentComponentStore and are reused for the
     * same paymentId. Device info, SDK container and email token storage come from ComponentStore
     * and are not tied to a payment.
     */
    override fun invoke(it: String) = PaymentActionsComponent(
            paymentId = paymentId,
            networkProvider = NetworkComponentHolder.instance.get(),
            deviceInfoProvider = ComponentStore.getOrCreate(DeviceInfoComponent::class.java) {
                DeviceInfoComponent()
            },
            sdkProvider = ComponentStore.getOrCreate(SdkContainerComponent::class.java) {
                SdkContainerComponent()
            },
            optionsProvider = PaymentComponentStore.getOrCreate(paymentId, OptionsStoreComponent::class.java) {
                OptionsStoreComponent()
            },
            logoutInteractor = PaymentComponentStore.getOrCreate(paymentId, LogoutInteractor::class.java) {
                LogoutInteractor(paymentId)
            },
            operationCacheComponent = PaymentComponentStore.getOrCreate(paymentId, OperationCacheComponent::class.java) {
                OperationCacheComponent(paymentId)
            },
            emailConfirmationTokenStorageComponent = ComponentStore.getOrCreate(
                EmailConfirmationTokenStorageComponent::class.java
            ) {
                EmailConfirmationTokenStorageComponent()
            }
        )
    }
