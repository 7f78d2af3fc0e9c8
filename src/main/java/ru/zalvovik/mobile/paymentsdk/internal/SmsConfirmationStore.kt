/*
 * Declares the MVIKotlin store contract for SMS code confirmation: the screen sends Intents, the
 * store keeps a parcelable SmsConfirmationState, and it emits Labels for one-off effects such as
 * closing, dialogs, navigation and back-button toggling. The state writes and reads itself by hand
 * so it can be saved to a Parcel, which means the write and read orders must stay matched.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcel
import android.os.Parcelable

import com.arkivanov.mvikotlin.core.store.Store

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

internal interface SmsConfirmationStore : Store<SmsConfirmationStore.Intent, SmsConfirmationStore.SmsConfirmationState, SmsConfirmationStore.Label> {
    data class SmsConfirmationState(
        val loaderViewState: LoaderViewState,
        val navIcon: Int,
        val title: Int,
        val description: String,
        val smsCode: String,
        val smsTimer: Long,
        val showNoAccessToPhoneButton: Boolean,
        val paymentInfo: PaymentSummaryState?
    ) : Parcelable {
        /**
         * Fields go out in declaration order; only paymentInfo gets a 0/1 presence flag, because
         * it is the one nullable field.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(loaderViewState, flags)
            parcel.writeInt(navIcon)
            parcel.writeInt(title)
            parcel.writeString(description)
            parcel.writeString(smsCode)
            parcel.writeLong(smsTimer)
            parcel.writeInt(if (showNoAccessToPhoneButton) 1 else 0)
            if (paymentInfo == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                paymentInfo.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<SmsConfirmationState> {
            /**
             * Kotlin evaluates arguments left to right, so reading inline in constructor order
             * matches the write order. The !! on the parcelable and the two strings throws if any
             * of them comes back null.
             */
            override fun createFromParcel(parcel: Parcel): SmsConfirmationState {
                return SmsConfirmationState(
                    parcel.readParcelable(SmsConfirmationState::class.java.classLoader)!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else PaymentSummaryState.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<SmsConfirmationState?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Inputs from the screen; OnSmsCodeChanged carries the current code text and
     * OnInterruptPaymentDialogResult the dialog's result code.
     */
    sealed class Intent {
        object ScreenOpenedIntent : Intent()
        data class OnSmsCodeChanged(val smsCode: String) : Intent()
        object ResendCodeIntent : Intent()
        object BackIntent : Intent()
        object NoAccessToPhoneIntent : Intent()
        data class OnInterruptPaymentDialogResult(val resultCode: Int) : Intent()
        object PaymentDetailsIntent : Intent()
    }

    /**
     * One-shot outputs for the screen, kept out of the saved state.
     */
    sealed class Label {
        object ScreenOpenedLabel : Label()
        object CloseLabel : Label()
        object ResendCodeLabel : Label()
        data class SystemBackButtonEnableChanged(val isEnable: Boolean) : Label()
        object NoAccessToPhoneLabel : Label()
        data class ShowBehaviorErrorDialog(val behaviorError: BehaviorError) : Label()
        data class OpenStatus(val statusParams: StatusParams) : Label()
        /**
         * transferMessage and hideSbpLogo have defaults, so a caller can pass only the summary.
         */
        data class OpenActions(
            val paymentSummary: PaymentSummary,
            val transferMessage: String? = null,
            val hideSbpLogo: Boolean = false
        ) : Label()

        object SmsTimerExpiredLabel : Label()
    }

    /**
     * Kept apart from Intent; StartTimer carries the number of seconds still remaining.
     */
    sealed class TimerIntent {
        data class StartTimer(val remainingSeconds: Long) : TimerIntent()
    }
}
