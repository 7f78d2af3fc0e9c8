package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.arkivanov.mvikotlin.core.store.Store
import kotlinx.parcelize.Parcelize
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendMessageResponse

/**
 * Defines the contract for managing the state and interactions of the YM wallet payment screen within the payment SDK.
 * This interface outlines the MVIKotlin components for handling user actions, state transitions, and side effects.
 */
internal interface YmWalletStore : Store<YmWalletStore.Action, YmWalletStore.State, YmWalletStore.Effect> {

    /**
     * Represents the different actions that can be dispatched to the store.
     * These actions encapsulate user interactions or internal events that trigger state changes.
     */
    sealed class Action {
        /**
         * Action is sealed, so an exhaustive `when` over it fails to compile until a newly added
         * subclass is handled there too.
         */
        object Retry : Action()

        /**
         * Dispatched when an item in the YM pocket list is clicked.
         * @param ymItem The [YmItemWrapper] object that was clicked.
         */
        internal data class ItemClicked(val ymItem: YmItemWrapper) : Action()

        /**
         * Object actions carry no payload and are a single shared instance, so repeated dispatches
         * of the same one compare equal.
         */
        internal object Refresh : Action()

        /**
         * Dispatched when the user presses the dismiss button.
         */
        internal object Dismiss : Action()

        /**
         * Dispatched when the submit button is clicked.
         */
        internal object Submit : Action()

        /**
         * Dispatched when the "save wallet" checkbox state changes.
         * @param checked True if the checkbox is checked, false otherwise.
         */
        internal data class OnSaveWalletChecked(val checked: Boolean) : Action()
    }

    /**
     * Represents the current UI state for the YM wallet payment screen.
     * This data class holds all the information necessary to render the screen.
     */
    @Parcelize
    data class State(
        @DrawableRes val navIcon: Int,
        @StringRes val title: Int,
        val ymItems: List<YmItemWrapper>,
        val paymentInfo: PaymentSummaryState?,
        val amount: MoneyAmount,
        val commission: MoneyAmount?,

        val announcementsText: String,
        val hasAnnouncements: Boolean,
        val showAnnouncements: Boolean,

        val isSaveWalletVisible: Boolean,
        val isSaveWalletChecked: Boolean,

        val isNextButtonEnabled: Boolean,
        val isLoading: Boolean,
        val processingViewTitle: Int,
        @StringRes val mainButtonText: Int,
    ) : Parcelable

    /**
     * Represents side effects that can occur and should be handled by the UI.
     * These effects are typically one-time events, like showing a dialog or navigating.
     */
    sealed class Effect {

        /**
         * Effect is sealed, so an exhaustive `when` over it must handle every subclass. Effects
         * are not fields of the Parcelable State, so they are not restored with it.
         */
        object Finish : Effect()
        /**
         * Effect to show a behavior-specific error dialog.
         * @param behaviorError The details of the error to be displayed.
         */
        data class ShowBehaviorErrorDialog(val behaviorError: BehaviorError) : Effect()

        /**
         * Effect to enable or disable the system back button.
         * @param isEnable True to enable, false to disable.
         */
        data class SystemBackButtonChanged(val isEnable: Boolean) : Effect()

        /**
         * Effect to close the current payment screen.
         */
        object CloseScreen : Effect()

        /**
         * Effect to open the actions for the given payment summary.
         */
        data class OpenActions(val paymentSummary: PaymentSummary) : Effect()

        /**
         * Effect to trigger navigation to the SMS code confirmation screen.
         * @param summary Payment summary data.
         * @param pocketCode Code of the selected pocket.
         * @param pocketName Name of the selected pocket.
         * @param rememberPocket Whether the pocket should be saved.
         * @param sendMessageResponse Data needed for the SMS code screen.
         */
        data class OpenSmsCode(
            internal val summary: PaymentSummary,
            internal val pocketCode: String,

            internal val pocketName: String,
            internal val rememberPocket: Boolean,
            internal val sendMessageResponse: SendMessageResponse,
        ) : Effect()

    }
}
