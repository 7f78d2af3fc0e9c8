package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.Executor
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.StoreFactory
import ru.zalvovik.mobile.paymentsdk.R

/**
 * What the Ym wallet store ([YmStoreWrapper]) is made from, as [CreateStoreLambda]
 * gives it, and the state keeper it registers with ([YmPaymentFragment]): the executor is
 * [SbpStore] with the hooks, the reducer [YmReducer]. A kept state (after the process is
 * recreated) wins over the opening one. The store's messages are [WebPaymentUiAction]s.
 */
internal class WebPaymentUiState(
    val storeFactory: StoreFactory,
    storage: ParcelableStateStorage,
    dispatchers: DispatcherProvider,
    params: YmPaymentState,
    executors: Set<ActionExecutor<YmWalletStore.Action, YmWalletStore.State, WebPaymentUiAction, YmWalletStore.Effect>>,
    loggerFactory: LoggerFactory,
) {
    val initialState: YmWalletStore.State = storage.restoreParcelable(STATE_KEY) ?: initialState(params)

    // The Java store extends the executor raw: its intents, results and labels are the store's.
    @Suppress("UNCHECKED_CAST")
    val executor: () -> Executor<YmWalletStore.Action, Unit, YmWalletStore.State, WebPaymentUiAction, YmWalletStore.Effect> = {
        SbpStore(dispatchers, executors, loggerFactory.createLogger("YmStore"))
            as EventHandler<YmWalletStore.Action, Unit, YmWalletStore.State, WebPaymentUiAction, YmWalletStore.Effect>
    }

    val reducer: Reducer<YmWalletStore.State, WebPaymentUiAction> = YmReducer

    val stateKeeper: ParcelableStateStorage = storage

    /**
     * The store's messages: on Refresh ([SbpActionHandler]) the progress ends; the submit's progress
     * ([OnNextClickedIntentExecutor]); the chosen pocket ([PocketSelectionReducer]); the save switch ([SaveWalletCheckedExecutor]).
     */
    sealed class WebPaymentUiAction {
        object Reset : WebPaymentUiAction()

        data class ShowProgress(val isLoading: Boolean, val processingViewTitle: Int, val initParams: PaymentMethodState) : WebPaymentUiAction()

        data class PocketsUpdated(val pockets: List<YmItemWrapper>) : WebPaymentUiAction()

        data class SaveWalletChanged(val value: Boolean) : WebPaymentUiAction()
    }

    private companion object {
        const val STATE_KEY = "ym_state"

        /** The list of the label's pockets, the first one chosen; no pockets: the wallet is entered on the next step and may be saved. */
        fun initialState(params: YmPaymentState): YmWalletStore.State {
            val info = params.paymentScenarioInfo
            val summary = info.paymentSummary
            val announcement = info.announcementsResponse?.text
            return YmWalletStore.State(
                navIcon = R.drawable.cp_ic_arrow_left_back,
                title = R.string.cp_ym_title,
                ymItems = params.pockets.mapIndexed { index, pocket -> YmItemWrapper(pocket, index == 0) },
                paymentInfo = PaymentInfoViewState.PaymentInfoViewStateFactory.create(summary),
                amount = MoneyAmount(summary.amount),
                commission = summary.customerFeesAmount?.let { MoneyAmount(it) },
                announcementsText = announcement.orEmpty(),
                hasAnnouncements = !announcement.isNullOrBlank(),
                showAnnouncements = !announcement.isNullOrBlank(),
                isSaveWalletVisible = params.pockets.isEmpty(),
                isSaveWalletChecked = false,
                isNextButtonEnabled = true,
                isLoading = false,
                processingViewTitle = R.string.cp_payment_processing_payment,
                mainButtonText = params.actionTextRes(),
            )
        }
    }
}

/** The Ym store's executor as its Kotlin hooks ([OnNextClickedIntentExecutor], [PocketSelectionReducer]) get it. */
internal typealias YmHandler = EventHandler<in YmWalletStore.Action, *, YmWalletStore.State, WebPaymentUiState.WebPaymentUiAction, YmWalletStore.Effect>
