/*
 * Holds shared dependencies for the payment screens and is reached through getInstance. It lazily
 * creates a single AppRouter and a single SavedStateKeeperImpl, and returns that same keeper as
 * both eventsSource and store.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class PaymentServiceLocator private constructor() : PaymentScreenDependencies {

    companion object {

        // Returns the shared locator, creating it on first use
        fun getInstance(): PaymentScreenDependencies =
            ServiceLocator.getOrCreate(PaymentServiceLocator::class.java) { PaymentServiceLocator() }
    }

    @JvmName("paymentServiceInstance")
    private fun getPaymentService(): SavedStateKeeperImpl = paymentService

    override val router: AppRouter by lazy {  AppRouter() }

    /**
     * The first read of eventsSource or store creates the keeper, and both properties then return
     * that one instance.
     */
    override val eventsSource: StateSaver by lazy {
        getPaymentService()
    }

    override val store: ParcelableStateStorage by lazy {
        getPaymentService()
    }

    /**
     * This is declared after its users, which works only because they read it lazily after
     * construction.
     */
    private val paymentService: SavedStateKeeperImpl by lazy { SavedStateKeeperImpl() }
}
