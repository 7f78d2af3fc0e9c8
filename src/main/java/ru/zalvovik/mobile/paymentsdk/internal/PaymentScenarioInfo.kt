/*
 * Bundles a payment scenario's summary, announcements, options, offer URL, SDK config, restart
 * case and payment id into one Parcelable. Writing and reading are hand-written: each field's own
 * writeToParcel or CREATOR is called in a fixed sequence. Reading must mirror that sequence
 * exactly, or later fields are parsed from the wrong bytes.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.options.data.OptionsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

internal data class PaymentScenarioInfo(
    val paymentSummary: PaymentSummary,
    val announcementsResponse: AnnouncementsResponse?,
    val options: OptionsResponse,
    val offerUrl: String?,
    val config: ZalvovikPaymentSdkContract.Payment.Config,
    val splashCase: RestartCase,
    val paymentId: String,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        paymentSummary.writeToParcel(dest, flags)

        // Announcements may be null, so a 1 or 0 marker comes before them. The reader checks that
        // marker before it parses the object.
        if (announcementsResponse != null) {
            writeInt(1)
            announcementsResponse.writeToParcel(dest, flags)
        } else {
            writeInt(0)
        }

        options.writeToParcel(dest, flags)
        writeString(offerUrl)
        config.writeToParcel(dest, flags)
        writeParcelable(splashCase, flags)
        writeString(paymentId)
    }

    companion object CREATOR : Parcelable.Creator<PaymentScenarioInfo> {
        override fun createFromParcel(source: Parcel) = with(source) {
            // Reads in exactly the write order: summary, presence marker with announcements,
            // options, offer URL, config, restart case, payment id.
            PaymentScenarioInfo(
                paymentSummary = PaymentSummary.CREATOR.createFromParcel(source),
                announcementsResponse =
                    if (readInt() == 0) {
                        null
                    } else {
                        parcelableCreator<AnnouncementsResponse>().createFromParcel(source)
                    },
                options = OptionsResponse.CREATOR.createFromParcel(source),
                offerUrl = readString(),
                config = ZalvovikPaymentSdkContract.Payment.Config.CREATOR.createFromParcel(source),
                splashCase = readParcelable<RestartCase>(PaymentScenarioInfo::class.java.classLoader)!!,
                paymentId = readString()!!
            )
        }

        override fun newArray(size: Int): Array<PaymentScenarioInfo?> = arrayOfNulls(size)
    }
}
