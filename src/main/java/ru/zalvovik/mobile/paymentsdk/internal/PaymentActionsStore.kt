/*
 * Declares the MVIKotlin store contract for the payment actions screen. Intents bring user clicks
 * in, and State holds what the screen renders. Labels carry one-off effects out, such as going
 * back, showing success or loading, toggling the system back button, opening the SMS code step or
 * a phone call, and showing an error dialog. The store that implements this contract is not in
 * this file.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import com.arkivanov.mvikotlin.core.store.Store
import kotlinx.parcelize.Parcelize
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendMessageResponse

internal interface PaymentActionsStore : Store<PaymentActionsStore.Intent, PaymentActionsStore.State, PaymentActionsStore.Label> {

  /**
   * Every intent is a parameterless object, so an intent tells which button was pressed and
   * carries no data.
   */
  sealed class Intent {
    object BackClick : Intent()

    object RefreshClick : Intent()

    object ConfirmClick : Intent()

    object RetryClick : Intent()

    object CloseScreen : Intent()
  }

  /**
   * Labels are one-off events, kept apart from State so they are consumed once and do not survive
   * state restoration.
   */
  sealed class Label {
    object NavigateBack : Label()

    object ShowSuccess : Label()

    object ShowLoading : Label()

    data class SystemBackButtonEnableChanged(val isEnable: Boolean) : Label()

    /**
     * Carries everything the SMS code step needs: the summary, the withdrawal and the response
     * returned when the message was sent.
     */
    data class OpenSmsCode(
      val summary: PaymentSummary,
      val bankAccountWithdrawal: BankAccountWithdrawal,
      val sendMessageResponse: SendMessageResponse,
    ) : Label()

    data class OpenPaymentActions(val paymentSummary: PaymentSummary) : Label()
    data class OpenPhoneCallApplication(val phoneNumber: String) : Label()
    data class ShowBehaviorErrorDialog(val behaviorError: BehaviorError) : Label()
  }

  /**
   * Parcelize generates the Parcelable code, so every field type must itself be parcelable. A null
   * paymentInfo is allowed, while items may be empty but not null.
   */
  @Parcelize
  data class State(
    val navIcon: Int,
    val title: Int,
    val bankAccountWithdrawal: BankAccountWithdrawal,
    val paymentInfo: PaymentInfoViewState?,
    val items: List<PaymentInfoItem>,
    val supportPhone: String,
    val loading: Boolean,
    val processText: Int,
  ) : Parcelable
}
