/*
 * Opens the SDK's root activity for a payment and turns that activity's result back into a typed
 * outcome. createIntent targets the activity by class name and passes the payment id and the
 * parcelable Config as extras. Config writes its own parcel, so writeToParcel and CREATOR must
 * handle the same fields in the same order. Result pairs each outcome with a result code, and only
 * Failed carries data back in an extra.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import kotlinx.parcelize.Parcelize

/**
 * The host's contract with the payment screen: a [Payment] opens RootActivity with the extras it
 * reads (EXTRA_PAYMENT_ID, EXTRA_PAYMENT_CONFIG); the activity result comes back as a [Result].
 */
class ZalvovikPaymentSdkContract : ActivityResultContract<ZalvovikPaymentSdkContract.Payment, ZalvovikPaymentSdkContract.Result>() {

    /**
     * setClassName uses the caller's own package, so the intent is explicit and needs no intent
     * filter. The config travels as a Parcelable through Config.CREATOR.
     */
    override fun createIntent(context: Context, input: Payment): Intent =
        Intent().setClassName(context, ROOT_ACTIVITY)
            .putExtra(EXTRA_PAYMENT_ID, input.paymentId)
            .putExtra(EXTRA_PAYMENT_CONFIG, input.config)

    override fun parseResult(resultCode: Int, intent: Intent?): Result = Result.fromActivityResult(resultCode, intent)

    data class Payment(
        val paymentId: String,
        val config: Config = Config.DEFAULT,
    ) {
        data class Config(
            val isBottomSheetMode: Boolean = false,
            val iconTheme: IconTheme = IconTheme.AUTO,
            val sberPay: SberPay = SberPay(),
            val sbpC2cTransferRecipientPhoneNumber: String? = null,
            val recipientMessage: String? = null,
            private val isKmpEnabled: Boolean = false,
        ) : Parcelable {

            /** Chooses the newer core (ktor) backend over the Retrofit one where both exist. */
            fun useKmp(): Boolean = isKmpEnabled

            enum class IconTheme { LIGHT, DARK, AUTO }

            @Parcelize
            data class SberPay(val isEnabled: Boolean = false) : Parcelable

            override fun describeContents(): Int = 0

            /**
             * Booleans are written as 1 or 0 ints and the icon theme as its enum name.
             * createFromParcel reads the fields back in exactly this order, so adding, removing or
             * reordering a field here needs the same change there.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(if (isBottomSheetMode) 1 else 0)
                parcel.writeString(iconTheme.name)
                parcel.writeInt(if (sberPay.isEnabled) 1 else 0)
                parcel.writeString(sbpC2cTransferRecipientPhoneNumber)
                parcel.writeString(recipientMessage)
                parcel.writeInt(if (isKmpEnabled) 1 else 0)
            }

            companion object {
                @JvmField
                val DEFAULT = Config()

                @JvmField
                val CREATOR: Parcelable.Creator<Config> = object : Parcelable.Creator<Config> {
                    // A null theme string throws at the non-null assertion. A name that is not an
                    // IconTheme constant makes valueOf throw.
                    override fun createFromParcel(parcel: Parcel): Config = Config(
                        isBottomSheetMode = parcel.readInt() == 1,
                        iconTheme = IconTheme.valueOf(parcel.readString()!!),
                        sberPay = SberPay(parcel.readInt() == 1),
                        sbpC2cTransferRecipientPhoneNumber = parcel.readString(),
                        recipientMessage = parcel.readString(),
                        isKmpEnabled = parcel.readInt() == 1,
                    )

                    override fun newArray(size: Int): Array<Config?> = arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * The SDK's own codes start at RESULT_FIRST_USER, so they never clash with RESULT_OK (-1) or
     * RESULT_CANCELED (0). That gives Failed 1, WaitForMerchantConfirmation 2 and Unknown 3.
     */
    sealed class Result(val resultCode: Int) {
        object Success : Result(Activity.RESULT_OK)
        data class Failed(val error: String) : Result(RESULT_FAILED)
        object Cancelled : Result(Activity.RESULT_CANCELED)
        object WaitForMerchantConfirmation : Result(RESULT_WAIT_FOR_MERCHANT_CONFIRMATION)
        object Unknown : Result(RESULT_UNKNOWN)

        /**
         * Only Failed gets a result intent, with its error under EXTRA_ERROR. Every other outcome
         * returns null and is told apart by its code alone.
         */
        fun createResultIntent(): Intent? = (this as? Failed)?.let { Intent().putExtra(EXTRA_ERROR, it.error) }

        /**
         * The simple class name is printed, so a Failed result shows as "Failed" without its error
         * text.
         */
        override fun toString(): String = this::class.java.simpleName

        companion object {
            /**
             * For example, code RESULT_FIRST_USER with a null intent gives Failed(""), because the
             * missing extra falls back to an empty string. Any code outside the four listed cases,
             * such as RESULT_FIRST_USER + 2, ends up as Unknown.
             */
            internal fun fromActivityResult(resultCode: Int, intent: Intent?): Result = when (resultCode) {
                Activity.RESULT_OK -> Success
                Activity.RESULT_CANCELED -> Cancelled
                RESULT_FAILED -> Failed(intent?.getStringExtra(EXTRA_ERROR).orEmpty())
                RESULT_WAIT_FOR_MERCHANT_CONFIRMATION -> WaitForMerchantConfirmation
                else -> Unknown
            }
        }
    }

    companion object {
        private const val ROOT_ACTIVITY = "ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity"
        const val EXTRA_PAYMENT_ID = "EXTRA_PAYMENT_ID"
        const val EXTRA_PAYMENT_CONFIG = "EXTRA_PAYMENT_CONFIG"
        private const val EXTRA_ERROR = "EXTRA_ERROR"
        private const val RESULT_FAILED = Activity.RESULT_FIRST_USER
        private const val RESULT_WAIT_FOR_MERCHANT_CONFIRMATION = Activity.RESULT_FIRST_USER + 1
        private const val RESULT_UNKNOWN = Activity.RESULT_FIRST_USER + 2
    }
}
