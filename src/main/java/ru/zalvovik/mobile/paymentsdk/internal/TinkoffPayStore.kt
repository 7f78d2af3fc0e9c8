/*
 * Declares the store contract for a Tinkoff Pay screen: the intents the view sends, the state it
 * renders, and one-shot labels for navigation, processing, error dialogs and back-button handling.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import com.arkivanov.mvikotlin.core.store.Store
import kotlinx.parcelize.Parcelize
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

internal interface TinkoffPayStore :
    Store<TinkoffPayStore.Intent, TinkoffPayStore.State, TinkoffPayStore.Label> {

    /**
     * Parcelable, so the whole screen state can be written to a Parcel and restored. iconUrl and
     * paymentInfo are the only nullable fields.
     */
    @Parcelize
    data class State(
        val navIcon: Int,
        val title: Int,
        val operatorDisplayName: String,
        val iconUrl: String?,
        val paymentInfo: PaymentInfoViewState?,
        val hasAnnouncements: Boolean,
        val showAnnouncements: Boolean,
        val announcements: String,
        val mobileWalletNumber: String,
        val mobileWalletNumberError: Int,
        val isNextButtonEnabled: Boolean,
        val isLoading: Boolean,
        val processingViewTitle: Int,
        val mainButtonText: Int,
    ) : Parcelable

    /**
     * Labels are one-time events outside State, so they are not part of the parcelled state.
     */
    sealed class Label {
        object NavigateBack : Label()
        data class OpenActions(val paymentSummary: PaymentSummary) : Label()
        object ShowProcessing : Label()
        data class ShowBehaviorErrorDialog(val behaviorError: BehaviorError) : Label()
        data class SystemBackButtonEnableChanged(val isEnable: Boolean) : Label()
    }

    /**
     * OnMobileWalletChanged carries the entered text as it stands, and the other intents carry no
     * data.
     */
    sealed class Intent {
        object OnRetryClicked : Intent()
        object OnCloseClicked : Intent()
        object OnPayClicked : Intent()
        data class OnMobileWalletChanged(val changedText: String) : Intent()
        object OnAnnouncementsClicked : Intent()
    }
}
