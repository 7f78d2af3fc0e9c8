package ru.zalvovik.mobile.paymentsdk.internal

import androidx.annotation.DrawableRes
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

        // The form view's ([PaymentFormScreen]) and its hooks' actions; no hook of the store handles them yet.
        object BackClick : BankAccountAction()
        object PaymentDetailsClick : BankAccountAction()
        object AddNewClick : BankAccountAction()
        data class BankChipClick(val pocketId: String) : BankAccountAction()
        data class AccountFocusChanged(val hasFocus: Boolean) : BankAccountAction()
        object Close : BankAccountAction()
        object Retry : BankAccountAction()

        abstract class Check : BankAccountAction() {
            object Failed : Check()
        }
    }

    /** The entered account: BIK, the 20-digit number and the recipient's name. */
    data class BankAccountForm(
        val bik: String = "",
        val number: String = "",
        val recipient: String = "",
        val purpose: String = "",
        val purposeMaxLength: Int = Int.MAX_VALUE,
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
        // Read by [PaymentFormScreen]; the store sets none of them yet.
        @DrawableRes val navigationIcon: Int = R.drawable.cp_arrow_left_back,
        val paymentDetails: PaymentSummaryState? = null,
        val announcementText: String = "",
        val processingTitle: String = "",
        val mainButtonTitle: String = "",
    )

    sealed class BankAccountEffect {
        data class ShowError(val error: BehaviorError) : BankAccountEffect()
        data class Dialog(val error: BehaviorError) : BankAccountEffect()
        object Submit : BankAccountEffect()
        data class ShowBankAccountInfo(val params: BankAccountInfoParams) : BankAccountEffect()
        data class RemoveAccount(val account: SelectableListItem.SavedBankAccountItem) : BankAccountEffect()
    }
}
