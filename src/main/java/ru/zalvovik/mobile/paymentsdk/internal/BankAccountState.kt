package ru.zalvovik.mobile.paymentsdk.internal

import androidx.annotation.StringRes
import com.arkivanov.mvikotlin.core.store.Store
import ru.zalvovik.mobile.paymentsdk.R

/**
 * The bank-account form store (withdrawal to a bank account): the screen's actions, its view state
 * with the account form inside, and its one-off effects. Its hooks also call it `BankAccountStore`,
 * `PaymentFormContract` and by the bare member names.
 */
internal interface BankAccountState :
    Store<BankAccountState.BankAccountAction, BankAccountState.BankAccountViewState, BankAccountState.BankAccountEffect> {

    abstract class BankAccountAction {
        data class BikChanged(val bik: String) : BankAccountAction()
        data class AccountNumberChanged(val accountNumber: String) : BankAccountAction()
        object ValidateAccountNumber : BankAccountAction()
        data class ItemSelected(val item: SelectableListItem) : BankAccountAction()
        data class PurposeChanged(@JvmField val purpose: String) : BankAccountAction()
        data class SaveCardToggled(val checked: Boolean) : BankAccountAction()
        class AnnouncementsVisibilityToggled : BankAccountAction()
        object SubmitClick : BankAccountAction()
        object MainButtonClick : BankAccountAction()
        data class RemoveCardAction(val account: SelectableListItem.SavedBankAccountItem) : BankAccountAction()
        data class RemoveCardConfirmationApproved(val item: SelectableListItem.SavedBankAccountItem) : BankAccountAction()
    }

    /** The entered account: BIK, the 20-digit number and the recipient's name. */
    data class BankAccountForm(
        val bik: String = "",
        val number: String = "",
        val recipient: String = "",
        val purpose: String = "",
    )

    data class BankAccountViewState(
        val title: String?,
        val items: List<SelectableListItem>,
        val bankAccount: BankAccountForm = BankAccountForm(),
        val bankName: TextResource = TextResource.Plain(""),
        val bikError: TextResource? = null,
        val isBikValid: Boolean = false,
        @StringRes val accountNumberError: Int = R.string.cp_empty,
        val hasPaymentPurpose: Boolean = true,
        val hasVisibleFields: Boolean,
        val isSubmitEnabled: Boolean = false,
        val saveAccount: Boolean = true,
        val isLoading: Boolean = false,
        val hasAnnouncements: Boolean = false,
        val showAnnouncements: Boolean = false,
    )

    sealed class BankAccountEffect {
        data class ShowError(val error: BehaviorError) : BankAccountEffect()
        data class Dialog(val error: BehaviorError) : BankAccountEffect()
        object Submit : BankAccountEffect()
        data class ShowBankAccountInfo(val params: BankAccountInfoParams) : BankAccountEffect()
        data class RemoveAccount(val account: SelectableListItem.SavedBankAccountItem) : BankAccountEffect()
    }
}
