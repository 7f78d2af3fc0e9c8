/*
 * Assembles the parts of an MVIKotlin store for the bank account withdrawal screen: a new executor
 * on each call of store, one shared reducer and an initial state. The executor runs the injected
 * intent delegates and emits Result values. The reducer folds each LoadingChanged into
 * PaymentActionsStore.State. buildState gives the initial state and prefers one saved in
 * stateKeeper over one built from initParams, so a restored screen keeps its loading flag and
 * button text.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.StoreFactory
import ru.zalvovik.mobile.paymentsdk.R

internal class BankAccountInfoFactory(
    val storeFactory: StoreFactory,
    val stateKeeper: ParcelableStateStorage,
    private val dispatchers: DispatcherProvider,
    val initParams: BankAccountInfoParams,
    private val intentDelegates: Set<@JvmSuppressWildcards ActionExecutor<PaymentActionsStore.Intent, PaymentActionsStore.State, Result, PaymentActionsStore.Label>>,
    loggerFactory: LoggerFactory,
) {
    private val logger = loggerFactory.createLogger("BankAccountInfoFactory")

    /**
     * This is a factory, not an instance: each call builds a new executor that shares the same
     * dispatchers, delegates and logger.
     */
    val store: () -> BankAccountInfoStoreExecutor = {
        BankAccountInfoStoreExecutor(
            dispatchers,
            intentDelegates,
            logger
        )
    }

    val reducer: Reducer<PaymentActionsStore.State, Result> = BankAccountInfoReducer()

    /**
     * The only result kind is LoadingChanged. It keeps every other field as is and replaces only
     * loading and processText. A new Result subtype makes this when non-exhaustive, so it needs a
     * branch here.
     */
    private class BankAccountInfoReducer : Reducer<PaymentActionsStore.State, Result> {
        override fun PaymentActionsStore.State.reduce(result: Result): PaymentActionsStore.State {
            return when (result) {
                is Result.LoadingChanged -> {
                    // State is rebuilt by position, so the argument order must match the State
                    // constructor; result.loading and result.processText fill the last two slots.
                    PaymentActionsStore.State(
                        navIcon,
                        title,
                        bankAccountWithdrawal,
                        paymentInfo,
                        items,
                        supportPhone,
                        result.loading,
                        result.processText,
                    )
                }
            }
        }
    }

    sealed class Result {
        data class LoadingChanged(val loading: Boolean, val processText: Int) : Result()
    }

    companion object {
        fun BankAccountInfoFactory.buildState(): PaymentActionsStore.State {
            // A state saved under this key wins, and the fields below are computed only when
            // nothing was restored.
            return stateKeeper.restoreParcelable("bank_account_info_state") ?:
            with(initParams) {
                // Null bank details become empty strings, and filterNot then drops them, so only
                // filled rows reach markFirstAndLast; for example, with bankName and recipientBic
                // null, four of the six rows remain. Spaces in the support phone become
                // non-breaking spaces, and a missing announcement gives an empty phone.
                PaymentActionsStore.State(
                    navIcon = R.drawable.cp_arrow_left_back,
                    title = R.string.cp_title_withdraw,
                    bankAccountWithdrawal = bankAccountWithdrawal,
                    paymentInfo = PaymentInfoViewState.PaymentInfoViewStateFactory.create(paymentSummary),
                    items = arrayOf(
                        PaymentInfoItem(R.string.cp_receiver, bankDetails.recipientName.orEmpty()),
                        PaymentInfoItem(R.string.cp_receiver_account, bankDetails.recipientAccount.orEmpty()),
                        PaymentInfoItem(R.string.cp_bank_name, bankDetails.bankName.orEmpty()),
                        PaymentInfoItem(R.string.cp_bank_bik, bankDetails.recipientBic.orEmpty()),
                        PaymentInfoItem(R.string.cp_correspondent_account, bankDetails.correspondentAccount.orEmpty()),
                        PaymentInfoItem(R.string.cp_payment_purpose, bankDetails.paymentPurpose.orEmpty())
                    ).filterNot { it.value.isBlank() }.markFirstAndLast(),
                    supportPhone = announcementsResponse?.text.orEmpty().replace(' ', '\u00A0'),
                    loading = false,
                    processText = R.string.cp_withdraw,
                )
            }
        }
    }
}
