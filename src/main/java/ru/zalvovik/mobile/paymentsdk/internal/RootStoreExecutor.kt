package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The root store's executor: on the bootstrapper's [ScreenStore.BaseAction.DefaultAction] the
 * payment flow begins by opening the splash, in a bottom sheet when the host asked for that mode.
 */
internal class RootStoreExecutor(
    private val holder: RootStoreHolder,
    dispatchers: DispatcherProvider,
    logger: TaggedLogger,
) : EventHandler<ScreenStore.BaseLabel, ScreenStore.BaseAction, ScreenStore.StoreMessage, Unit, ScreenStore.BaseState>(
    dispatcherProvider = dispatchers,
    logger = logger,
) {
    override suspend fun runSideEffects(action: ScreenStore.BaseAction, sink: EffectSink) {
        if (action is ScreenStore.BaseAction.DefaultAction) {
            emitLabel(ScreenStore.BaseState.OpenSplashState(holder.paymentConfig.isBottomSheetMode))
        }
    }
}
