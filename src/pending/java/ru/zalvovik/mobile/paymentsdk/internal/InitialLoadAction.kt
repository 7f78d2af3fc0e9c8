package ru.zalvovik.mobile.paymentsdk.internal

internal class InitialLoadAction(private val store: SbpPullOutViewModel) {

    suspend fun execute() {
        // The loader goes up first so it stays visible while refresh suspends.
        store.updateState { state ->
            state.copy(loaderState = LoaderViewState.PaymentMethodType.getDefaultLoaderState())
        }
        val repository = store.paymentRepository
        repository.dataSource.refresh(repository.paymentId)
        // Navigation happens only after refresh completes.
        store.appRouter.navigate(
            state = PaymentScreenState(
                paymentSummary = store.paymentSummary,
            )
        )
    }
}
