package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

/**
 * What a button of the status screen does when pressed (kept in the screen's saved state).
 */
internal sealed class PaymentStatusAction : Parcelable {

    @Parcelize
    data object Continue : PaymentStatusAction()

    /** [fromFailure] tells a retryable failure from the Retry status. */
    @Parcelize
    data class Retry(val fromFailure: Boolean) : PaymentStatusAction()

    @Parcelize
    @TypeParceler<ZalvovikPaymentSdkContract.Result, ResultParceler>
    data class Finish(val result: ZalvovikPaymentSdkContract.Result) : PaymentStatusAction()

    /** [finish] closes the SDK after opening [url]. */
    @Parcelize
    data class Redirect(val url: String, val finish: Boolean) : PaymentStatusAction()

    @Parcelize
    data class Pending(val url: String?, val paymentSummary: PaymentSummary?) : PaymentStatusAction()

    /** A result is kept the way an activity result carries it: its code and its intent. */
    object ResultParceler : Parceler<ZalvovikPaymentSdkContract.Result> {
        @Suppress("DEPRECATION")
        override fun create(parcel: Parcel): ZalvovikPaymentSdkContract.Result =
            ZalvovikPaymentSdkContract.Result.fromActivityResult(parcel.readInt(), parcel.readParcelable(Intent::class.java.classLoader))

        override fun ZalvovikPaymentSdkContract.Result.write(parcel: Parcel, flags: Int) {
            parcel.writeInt(resultCode)
            parcel.writeParcelable(createResultIntent(), flags)
        }
    }
}
