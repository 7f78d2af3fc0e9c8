/*
 * Builds the wallet store's factory from the parts a ComponentContext carries, with a restored
 * state when one exists and an executor that is created only when the factory calls its lambda.
 * The executor gets two hook sets: the back and pay hooks, and the init executor for the store's
 * bootstrapper actions.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.core.wallet.di.WalletComponent

/**
 * [ComponentContext]'s wallet store factory ([WalletStoreFactory]): a kept state (after the process is
 * recreated) wins over the opening one; the start goes through the payment's [WalletComponent].
 */
internal class FlowFactoryInitializer(private val context: ComponentContext) : () -> WalletStoreFactory {

    /**
     * Each call makes a new factory; the logger factory and wallet repository are looked up inside
     * the executor lambda, not here.
     */
    override fun invoke(): WalletStoreFactory {
        val operation = context.requestStore
        val dependencies = context.analyticsTracker
        val stateKeeper = context.paymentRepository.store
        return WalletStoreFactory(
            storeFactory = dependencies.storeFactory,
            initialState = stateKeeper.restoreParcelable(STATE_KEY) ?: WalletStore.initialState(operation),
            executor = {
                val loggerFactory = context.networkRouter.navigator
                WalletStoreExecutor(
                    dependencies.dispatchers,
                    setOf(
                        WalletBackExecutor(),
                        WalletPayExecutor(
                            operation,
                            WalletComponent.getOrCreate(context.sessionId).walletRepository,
                            loggerFactory.createLogger("WalletStore"),
                        ),
                    ),
                    setOf(InitActionExecutor(operation, ErrorMapper(), loggerFactory)),
                    loggerFactory.createLogger("WalletStore"),
                )
            },
            stateKeeper = stateKeeper,
        )
    }

    /**
     * The restore key; a state kept under another key is not found, so the store starts from the
     * opening state.
     */
    private companion object {
        const val STATE_KEY = "wallet_state"
    }
}
