package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.core.wallet.di.WalletComponent

/**
 * [ComponentContext]'s wallet store factory ([WalletStoreFactory]): a kept state (after the process is
 * recreated) wins over the opening one; the start goes through the payment's [WalletComponent].
 */
internal class FlowFactoryInitializer(private val context: ComponentContext) : () -> WalletStoreFactory {

    override fun invoke(): WalletStoreFactory {
        val operation = context.requestStore
        val dependencies = context.analyticsTracker
        val stateKeeper = context.paymentRepository.store
        return WalletStoreFactory(
            storeFactory = dependencies.storeFactory,
            initialState = stateKeeper.restoreParcelable(STATE_KEY) ?: WalletExecutor.initialState(operation),
            executor = {
                WalletExecutor(
                    dependencies.dispatchers,
                    operation,
                    WalletComponent.getOrCreate(context.sessionId).walletRepository,
                    context.networkRouter.navigator.createLogger("WalletStore"),
                )
            },
            stateKeeper = stateKeeper,
        )
    }

    private companion object {
        const val STATE_KEY = "wallet_state"
    }
}
