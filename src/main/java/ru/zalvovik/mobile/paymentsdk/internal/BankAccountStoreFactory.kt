/*
 * Builds the bank-account form store. The screen's params give the first view state, and a reducer
 * folds each Result into a copy of that state. The executor factory makes an EventHandler that
 * passes every action to the injected set of hooks, which dispatch Results. The companion's
 * accessors give the factory's private store factory, initial state, reducer and executor factory
 * to the code that assembles the store.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.annotation.StringRes
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.StoreFactory
import ru.zalvovik.mobile.paymentsdk.internal.BankAccountState.BankAccountAction
import ru.zalvovik.mobile.paymentsdk.internal.BankAccountState.BankAccountEffect
import ru.zalvovik.mobile.paymentsdk.internal.BankAccountState.BankAccountViewState

/**
 * Builds the bank-account form store ([BankAccountStoreImpl]): the initial state from the screen's
 * params, the reducer of [Result]s and an executor that hands each action to the hooks.
 */
internal class BankAccountStoreFactory(
    private val storeFactory: StoreFactory,
    private val participatingUtid: ParcelableStateStorage,
    private val mainThread: DispatcherProvider,
    private val actionWorkHandlers: Set<@JvmSuppressWildcards ActionExecutor<BankAccountAction, BankAccountViewState, Result, BankAccountEffect>>,
    private val router: BankAccountParams,
    navigator: LoggerFactory,
) {
    /**
     * One logger, tagged "BankAccountStore", is shared by every EventHandler the executor factory
     * builds.
     */
    private val logger = navigator.createLogger("BankAccountStore")

    fun create(): BankAccountState = BankAccountStoreImpl(this)

    /** The results the hooks dispatch to the reducer. */
    sealed class Result {
        // The reducer stores bik, bankName, bikError and isBikValid from this result, and
        // isBikMatch alone decides whether submit is enabled.
        data class SetBik(
            val bik: String,
            val bankName: TextResource = TextResource.Plain(""),
            val isBik: Boolean = false,
            val isBikValid: Boolean = false,
            val isBikMatch: Boolean = false,
            val bikError: TextResource? = null,
        ) : Result()

        // isError is a string resource id for the account field (the state's default is
        // R.string.cp_empty); isProcessEnabled becomes isSubmitEnabled.
        data class AccountNumberChanged(
            val accountNumber: String,
            val hasPaymentPurpose: Boolean,
            @StringRes val isError: Int,
            val isProcessEnabled: Boolean,
        ) : Result()

        // Number and recipient are written together, and saveAccount is overwritten here, so an
        // earlier SavePocketChanged value does not outlive a validation.
        data class AccountNumberValidated(
            val number: String,
            @StringRes val errorRes: Int,
            val recipient: String,
            val saveAccount: Boolean,
        ) : Result()

        // Replaces the whole list; this branch does not recompute check or first/last flags, so
        // the sender must set them.
        data class PocketItemsChanged(
            val items: List<SelectableListItem>,
            val hasVisibleFields: Boolean,
            val isSubmitEnabled: Boolean,
        ) : Result()

        data class PurposeChanged(val purpose: String) : Result()

        data class SavePocketChanged(val checked: Boolean) : Result()

        data class LoadingChanged(val isLoading: Boolean) : Result()

        // A plain class, so no two instances are equal; the reducer reads nothing from it and
        // flips showAnnouncements on each one.
        class AnnouncementsVisibilityChanged : Result()

        data class BankAccountRemoved(val bankAccount: SelectableListItem.SavedBankAccountItem) : Result()
    }

    /**
     * Example: two pockets with canAddNewBankAccount true give saved0, saved1 and the new-account
     * item; saved0 is toggled and marked first, the new item is marked last, the fields stay
     * hidden and submit is enabled. With no pockets the list is empty even when adding is allowed,
     * so submit starts disabled.
     */
    private fun initialState(): BankAccountViewState {
        val saved = router.pockets.map { SelectableListItem.SavedBankAccountItem(it, false, false, false) }
        val items: List<SelectableListItem> = if (router.canAddNewBankAccount && saved.isNotEmpty()) {
            saved + SelectableListItem.NewBankAccountItem()
        } else {
            saved
        }
        // The first item starts checked; with no saved account the form is shown at once.
        val marked = items.mapIndexed { index, item ->
            (if (index == 0) item.toggled() else item).withFlags(index == 0, index == items.lastIndex)
        }
        // hasAnnouncements is true only when the announcements response exists and its text is not
        // empty; unset fields keep BankAccountViewState's defaults.
        return BankAccountViewState(
            title = router.title,
            items = marked,
            hasVisibleFields = marked.isEmpty() || marked.first() is SelectableListItem.NewBankAccountItem,
            isSubmitEnabled = marked.firstOrNull() is SelectableListItem.SavedBankAccountItem,
            hasAnnouncements = !router.paymentScenarioInfo.announcementsResponse?.text.isNullOrEmpty(),
        )
    }

    /**
     * Each branch copies only the fields its Result names, so the rest of the state, such as
     * isLoading or the form's purpose, carries over.
     */
    private val reducer = Reducer<BankAccountViewState, Result> { result ->
        when (result) {
            is Result.SetBik -> copy(
                bankAccount = bankAccount.copy(bik = result.bik),
                bankName = result.bankName,
                bikError = result.bikError,
                isBikValid = result.isBikValid,
                isSubmitEnabled = result.isBikMatch,
            )
            is Result.AccountNumberChanged -> copy(
                bankAccount = bankAccount.copy(number = result.accountNumber),
                hasPaymentPurpose = result.hasPaymentPurpose,
                accountNumberError = result.isError,
                isSubmitEnabled = result.isProcessEnabled,
            )
            is Result.AccountNumberValidated -> copy(
                bankAccount = bankAccount.copy(number = result.number, recipient = result.recipient),
                accountNumberError = result.errorRes,
                saveAccount = result.saveAccount,
            )
            is Result.PocketItemsChanged -> copy(
                items = result.items,
                hasVisibleFields = result.hasVisibleFields,
                isSubmitEnabled = result.isSubmitEnabled,
            )
            is Result.PurposeChanged -> copy(bankAccount = bankAccount.copy(purpose = result.purpose))
            is Result.SavePocketChanged -> copy(saveAccount = result.checked)
            is Result.LoadingChanged -> copy(isLoading = result.isLoading)
            is Result.AnnouncementsVisibilityChanged -> copy(showAnnouncements = !showAnnouncements)
            is Result.BankAccountRemoved -> {
                // Example: items A (checked), B, new-account; removing A leaves B and the new item
                // with none checked, so B is toggled.
                val left = items.filterNot { it.isSameItem(result.bankAccount) }
                // The first account left takes the check if the removed one had it.
                val checked = if (left.any { it.isChecked() }) left else left.mapIndexed { i, it -> if (i == 0) it.toggled() else it }
                // First/last flags are rebuilt over the remaining list so its new ends are marked;
                // the fields show when the list is empty or the checked item is the new-account
                // row.
                copy(
                    items = checked.mapIndexed { i, it -> it.withFlags(i == 0, i == checked.lastIndex) },
                    hasVisibleFields = checked.isEmpty() || checked.first { it.isChecked() } is SelectableListItem.NewBankAccountItem,
                )
            }
        }
    }

    companion object {
        fun getStoreFactory(factory: BankAccountStoreFactory): StoreFactory = factory.storeFactory

        fun buildState(factory: BankAccountStoreFactory): BankAccountViewState = factory.initialState()

        fun getReducer(factory: BankAccountStoreFactory): Reducer<BankAccountViewState, Result> = factory.reducer

        /**
         * Returns a lambda that builds a new EventHandler on each call, with the main-thread
         * dispatchers, the hook set and the shared logger.
         */
        fun getExecutorFactory(factory: BankAccountStoreFactory): () -> EventHandler<BankAccountAction, Any, BankAccountViewState, Result, BankAccountEffect> =
            { EventHandler(factory.mainThread, factory.actionWorkHandlers, factory.logger) }
    }
}
