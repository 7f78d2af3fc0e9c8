/*
 * Declares the contract of the payment SDK's MVIKotlin store. The UI sends the listed intents, and
 * the store emits labels as one-off navigation and exit events. It also exposes a parcelable
 * screen state for rendering.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import com.arkivanov.mvikotlin.core.store.Store
import kotlinx.parcelize.Parcelize
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

internal interface PaymentSdkStore :
    Store<PaymentSdkStore.Intent, PaymentSdkStore.State, PaymentSdkStore.Label> {

    sealed class Intent {
        object Back : Intent()
        object Close : Intent()
        object Retry : Intent()
        object Pay : Intent()
        object Refresh: Intent()
    }

    /**
     * Idle is the only view action declared here.
     */
    sealed class ViewAction {
        object Idle: ViewAction()
    }

    /**
     * Labels are one-shot effects for the host to act on, unlike State, which the store keeps and
     * re-emits.
     */
    sealed class Label {
        object Dismiss : Label()
        object Finish : Label()
        object Reset : Label()
        data class OpenAlfaClick(val url: String) : Label()
        data class OpenUniversalLink(val url: String) : Label()
        data class OpenLegalInfo(val legalInfoCaseParams: BankSelectionState) : Label()
        data class ReplaceStatusScreen(val statusParams: StatusParams) : Label()
        data class ExitSdk(val result: ZalvovikPaymentSdkContract.Result) : Label()
        data class OpenSignIn(
            val paymentId: String,
            val phone: String,
            val paymentSummary: PaymentSummary,
        ) : Label()
    }

    /**
     * Parcelize generates the Parcelable code so this state can be saved and restored, so every
     * field type must be one Parcelize can write.
     */
    @Parcelize
    data class State(
        val icon: Int,
        val iconTint: Int?,
        val title: TextResource,
        val message1: TextResource,
        val message2: TextResource,
        val sbpPaymentDetails: SbpPaymentDetailsState?,
        val paymentInfoViewState: PaymentInfoViewState?,
        val mainButtonState: ButtonState,
        val secondaryButtonState: ButtonState?,
        val tertiaryButtonState: ButtonState?,
        val showSbpIcon: Boolean,
    ): Parcelable
}
