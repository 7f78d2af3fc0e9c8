package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import kotlinx.coroutines.CancellationException
import kotlinx.parcelize.Parcelize
import ru.zalvovik.mobile.core.wallet.domain.WalletRepository
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.ErrorMapper.Companion.toErrorModel
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

/**
 * The wallet screen's store ([WalletFragment], viewed by [PaymentSummaryViewHolder]), made once from
 * [WalletStoreFactory] under the name "WalletStore". Its executor is [WalletStoreExecutor]: intents go
 * to [WalletBackExecutor] (Back) and [WalletPayExecutor] (the main button), the opening [Action.Idle] to
 * [InitActionExecutor] (a refill's balance left after the payment).
 */
internal class WalletStore(
    factory: WalletStoreFactory,
) : Store<WalletStore.Intent, WalletStore.State, WalletStore.Label> by factory.storeFactory.create(
    name = "WalletStore",
    initialState = factory.initialState,
    bootstrapper = SimpleBootstrapper<Action>(Action.Idle),
    executorFactory = factory.executor,
    reducer = WalletReducer,
) {

    sealed class Intent {
        object Back : Intent()
        object PaymentDetailsClicked : Intent()
        object AnnouncementCloseClicked : Intent()

        /** The main button: the payment starts from the wallet's pocket. */
        object ActionClicked : Intent()
        object ScreenOpened : Intent()
    }

    sealed class Action {
        object Idle : Action()
    }

    /**
     * [headerTitle]/[headerBalance]: the wallet's pocket row; [notificationAmount]: a refill's balance less the
     * amount with fees (negative: the notice of a short balance shows).
     */
    @Parcelize
    data class State(
        @StringRes val title: Int,
        @DrawableRes val icon: Int,
        val paymentDetails: PaymentSummaryState?,
        val isAnnouncementsVisible: Boolean,
        val announcementDescription: String,
        val headerTitle: String,
        val headerBalance: String?,
        val notificationAmount: MoneyAmount?,
        val commission: MoneyAmount?,
        val isRefill: Boolean,
        val amount: MoneyAmount,
        val isProcessing: Boolean,
        @StringRes val actionTitle: Int,
    ) : Parcelable

    sealed class Label {
        object CloseScreen : Label()

        /** The payment started: its end action (success, wait, ...) on the actions screen. */
        data class OpenActions(val paymentSummary: PaymentSummary) : Label()

        data class Error(val behaviorError: BehaviorError) : Label()
    }

    sealed class Message {
        data class ShowCommission(val amount: MoneyAmount) : Message()
        data class Loading(val isLoading: Boolean) : Message()
    }

    companion object {
        /** The screen's opening state: the payment's details, its announcement and the wallet's pocket. */
        fun initialState(operation: PocketOperation): State {
            val info = operation.paymentScenarioInfo
            val summary = info.paymentSummary
            val announcement = info.announcementsResponse?.text.orEmpty()
            return State(
                title = R.string.cp_zalvovik_wallet,
                icon = R.drawable.cp_ic_arrow_left_back,
                paymentDetails = PaymentInfoViewState.PaymentInfoViewStateFactory.create(summary),
                isAnnouncementsVisible = announcement.isNotBlank(),
                announcementDescription = announcement,
                headerTitle = operation.pocket.pocketName,
                headerBalance = summary.walletBalance?.let { MoneyAmount(it).formatAmount() },
                notificationAmount = null,
                commission = summary.customerFeesAmount?.let { MoneyAmount(it) },
                isRefill = operation is PocketOperation.Refill,
                amount = MoneyAmount(summary.amount),
                isProcessing = false,
                actionTitle = R.string.cp_continue,
            )
        }
    }
}

/** What the wallet store is made from ([FlowFactoryInitializer]) and the state keeper it registers with. */
internal class WalletStoreFactory(
    val storeFactory: StoreFactory,
    val initialState: WalletStore.State,
    val executor: () -> WalletStoreExecutor,
    val stateKeeper: ParcelableStateStorage,
)

/** What the state keeper saves of the wallet store: its state. */
internal object WalletStateSupplier : (WalletStore) -> WalletStore.State {
    override fun invoke(store: WalletStore): WalletStore.State = store.state
}

internal object WalletReducer : Reducer<WalletStore.State, WalletStore.Message> {
    override fun WalletStore.State.reduce(result: WalletStore.Message): WalletStore.State = when (result) {
        is WalletStore.Message.ShowCommission -> copy(notificationAmount = result.amount)
        is WalletStore.Message.Loading -> copy(isProcessing = result.isLoading)
    }
}

/**
 * The main button starts the payment from the wallet's pocket (`start/wallet`, [WalletRepository]) and opens its
 * end action; a refusal shows its error and the button is free again.
 */
internal class WalletPayExecutor(
    private val operation: PocketOperation,
    private val walletRepository: WalletRepository,
    private val logger: TaggedLogger,
) : IntentExecutor<WalletStore.Intent, WalletStore.State, WalletStore.Message, WalletStore.Label> {

    override suspend fun execute(
        eventHandler: EventHandler<in WalletStore.Intent, *, WalletStore.State, WalletStore.Message, WalletStore.Label>,
        action: WalletStore.Intent,
    ) {
        if (action != WalletStore.Intent.ActionClicked || eventHandler.state.isProcessing) return
        eventHandler.dispatch(WalletStore.Message.Loading(true))
        try {
            walletRepository.startWallet(operation.pocket.pocketCode.orEmpty())
            eventHandler.publish(WalletStore.Label.OpenActions(operation.paymentScenarioInfo.paymentSummary))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logger.logException(e) { "Failed to start the wallet payment" }
            eventHandler.publish(WalletStore.Label.Error(e.toErrorModel(true)))
        }
        eventHandler.dispatch(WalletStore.Message.Loading(false))
    }
}
