package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import androidx.annotation.StringRes
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import kotlinx.coroutines.CancellationException
import kotlinx.parcelize.Parcelize
import ru.zalvovik.mobile.core.wallet.domain.WalletRepository
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.ErrorMapper.Companion.toErrorModel
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

/**
 * The wallet screen's store ([WalletFragment]), made once from [WalletStoreFactory] under the name "WalletStore".
 */
internal class WalletStore(
    factory: WalletStoreFactory,
) : Store<WalletStore.Intent, WalletStore.State, WalletStore.Label> by factory.storeFactory.create(
    name = "WalletStore",
    initialState = factory.initialState,
    executorFactory = factory.executor,
    reducer = WalletReducer,
) {

    sealed class Intent {
        object Back : Intent()

        /** The main button: the payment starts from the wallet's pocket. */
        object Pay : Intent()
    }

    /**
     * [notEnoughMoney]: a refill larger than the wallet's balance (the balance less the amount with fees is
     * negative); the notice shows.
     */
    @Parcelize
    data class State(
        @StringRes val title: Int,
        val paymentInfo: PaymentSummaryState?,
        val pocketName: String,
        val announcementsText: String,
        val notEnoughMoney: Boolean,
        val isLoading: Boolean,
        @StringRes val mainButtonText: Int,
    ) : Parcelable

    sealed class Label {
        object Close : Label()

        /** The payment started: its end action (success, wait, ...) on the actions screen. */
        data class OpenActions(val paymentSummary: PaymentSummary) : Label()

        data class Error(val behaviorError: BehaviorError) : Label()
    }

    sealed class Message {
        data class Loading(val isLoading: Boolean) : Message()
    }
}

/** What the wallet store is made from ([FlowFactoryInitializer]) and the state keeper it registers with. */
internal class WalletStoreFactory(
    val storeFactory: StoreFactory,
    val initialState: WalletStore.State,
    val executor: () -> WalletExecutor,
    val stateKeeper: ParcelableStateStorage,
)

/** What the state keeper saves of the wallet store: its state. */
internal object WalletStateSupplier : (WalletStore) -> WalletStore.State {
    override fun invoke(store: WalletStore): WalletStore.State = store.state
}

internal object WalletReducer : Reducer<WalletStore.State, WalletStore.Message> {
    override fun WalletStore.State.reduce(result: WalletStore.Message): WalletStore.State = when (result) {
        is WalletStore.Message.Loading -> copy(isLoading = result.isLoading)
    }
}

/**
 * Pay starts the payment from the wallet's pocket (`start/wallet`, [WalletRepository]) and opens its end
 * action; a refusal shows its error and the button is free again.
 */
internal class WalletExecutor(
    dispatchers: DispatcherProvider,
    private val operation: PocketOperation,
    private val walletRepository: WalletRepository,
    private val logger: TaggedLogger,
) : EventHandler<WalletStore.Intent, Unit, WalletStore.State, WalletStore.Message, WalletStore.Label>(dispatchers, emptySet(), logger) {

    override suspend fun handleIntent(intent: WalletStore.Intent, sink: EffectSink) = when (intent) {
        WalletStore.Intent.Back -> publish(WalletStore.Label.Close)
        WalletStore.Intent.Pay -> pay()
    }

    private suspend fun pay() {
        if (state.isLoading) return
        dispatch(WalletStore.Message.Loading(true))
        try {
            walletRepository.startWallet(operation.pocket.pocketCode.orEmpty())
            publish(WalletStore.Label.OpenActions(operation.paymentScenarioInfo.paymentSummary))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logger.logException(e) { "Failed to start the wallet payment" }
            publish(WalletStore.Label.Error(e.toErrorModel(true)))
        }
        dispatch(WalletStore.Message.Loading(false))
    }

    companion object {
        /** The screen's opening state: the payment's details, the wallet's pocket and the notice of a short balance. */
        fun initialState(operation: PocketOperation): WalletStore.State {
            val info = operation.paymentScenarioInfo
            val summary = info.paymentSummary
            val announcement = info.announcementsResponse?.text
            val balance = summary.walletBalance
            val amountWithFees = summary.amountWithFees
            return WalletStore.State(
                title = R.string.cp_zalvovik_wallet,
                paymentInfo = PaymentInfoViewState.PaymentInfoViewStateFactory.create(summary),
                pocketName = operation.pocket.pocketName,
                announcementsText = announcement.orEmpty(),
                notEnoughMoney = operation is PocketOperation.Refill && balance != null && amountWithFees != null &&
                    balance < amountWithFees,
                isLoading = false,
                mainButtonText = R.string.cp_continue,
            )
        }
    }
}
