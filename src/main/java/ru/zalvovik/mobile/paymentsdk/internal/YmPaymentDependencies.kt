package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R

/**
 * The Ym wallet screen's parts for one payment ([YmPaymentFragment]): its opening state, the web
 * payment API (`start/pocket`), the screen's router and state keeper, the logger and the anti-fraud
 * token. [storeRegistry] makes the store's parts; a kept state (after the process is recreated)
 * wins over the opening one.
 */
internal class YmPaymentDependencies(
    val paymentId: String,
    val initialParams: YmPaymentState,
    val webPaymentApiProvider: WebPaymentApiProvider,
    val navigation: PaymentScreenDependencies,
    val loggingComponent: SdkContainer2,
    val cybertonicaApiProvider: CybertonicaApiProvider,
) {
    val coroutineComponent: FeatureDependencies = AppDependencies.getInstance()

    val storeRegistry: WebPaymentUiState by lazy {
        val loggerFactory = loggingComponent.navigator
        val submit = OnNextClickedIntentExecutor(
            paymentId = paymentId,
            initParams = initialParams,
            webPaymentApiService = webPaymentApiProvider.getPaymentApi(),
            smsCodeServiceApi = NetworkModule.instance.retrofit.create(SmsCodeServiceApi::class.java),
            errorHandler = ErrorMapper(),
            cybertonicaWrapper = cybertonicaApiProvider.walletApi,
            loggerFactory = loggerFactory,
        )
        val hooks = setOf<ActionExecutor<YmWalletStore.Action, YmWalletStore.State, WebPaymentUiState.WebPaymentUiAction, YmWalletStore.Effect>>(
            StateActionExecutor(), PaymentStatusExecutor(), PocketSelectionReducer(), ActionExecutor2(), SbpActionHandler(), submit,
        )
        WebPaymentUiState(
            storeFactory = coroutineComponent.storeFactory,
            initialState = navigation.store.restoreParcelable(STATE_KEY) ?: initialState(),
            // The Java store extends the executor raw: its intents, results and labels are the store's.
            executor = @Suppress("UNCHECKED_CAST") {
                SbpStore(coroutineComponent.dispatchers, hooks, loggingComponent.navigator.createLogger("YmStore"))
                    as EventHandler<YmWalletStore.Action, Unit, YmWalletStore.State, WebPaymentUiState.WebPaymentUiAction, YmWalletStore.Effect>
            },
            reducer = YmReducer,
            stateKeeper = navigation.store,
        )
    }

    /** The list of the label's pockets, the first one chosen; no pockets: the wallet is entered on the next step and may be saved. */
    private fun initialState(): YmWalletStore.State {
        val info = initialParams.paymentScenarioInfo
        val summary = info.paymentSummary
        val announcement = info.announcementsResponse?.text
        return YmWalletStore.State(
            navIcon = R.drawable.cp_ic_arrow_left_back,
            title = R.string.cp_ym_title,
            ymItems = initialParams.pockets.mapIndexed { index, pocket -> YmItemWrapper(pocket, index == 0) },
            paymentInfo = PaymentInfoViewState.PaymentInfoViewStateFactory.create(summary),
            amount = MoneyAmount(summary.amount),
            commission = summary.customerFeesAmount?.let { MoneyAmount(it) },
            announcementsText = announcement.orEmpty(),
            hasAnnouncements = !announcement.isNullOrBlank(),
            showAnnouncements = !announcement.isNullOrBlank(),
            isSaveWalletVisible = initialParams.pockets.isEmpty(),
            isSaveWalletChecked = false,
            isNextButtonEnabled = true,
            isLoading = false,
            processingViewTitle = R.string.cp_payment_processing_payment,
            mainButtonText = initialParams.actionTextRes(),
        )
    }

    private companion object {
        const val STATE_KEY = "ym_state"
    }
}

/** The Ym store's reducer: Reset ends the progress; the submit's progress; the chosen pocket; the save switch. */
internal object YmReducer : com.arkivanov.mvikotlin.core.store.Reducer<YmWalletStore.State, WebPaymentUiState.WebPaymentUiAction> {
    override fun YmWalletStore.State.reduce(msg: WebPaymentUiState.WebPaymentUiAction): YmWalletStore.State = when (msg) {
        WebPaymentUiState.WebPaymentUiAction.Reset -> copy(isLoading = false)
        is WebPaymentUiState.WebPaymentUiAction.ShowProgress ->
            copy(isLoading = msg.isLoading, processingViewTitle = msg.processingViewTitle, mainButtonText = msg.initParams.actionTextRes())
        is WebPaymentUiState.WebPaymentUiAction.PocketsUpdated -> copy(ymItems = msg.pockets)
        is WebPaymentUiState.WebPaymentUiAction.SaveWalletChanged -> copy(isSaveWalletChecked = msg.value)
    }
}

/** What the state keeper saves of the Ym store: its state. */
internal object YmStateSupplier : (YmStoreWrapper) -> YmWalletStore.State? {
    override fun invoke(store: YmStoreWrapper): YmWalletStore.State = store.state
}
