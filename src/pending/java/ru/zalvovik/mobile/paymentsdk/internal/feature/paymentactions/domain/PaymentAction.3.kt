package ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * The "actionType" JSON field holds one of the SerialName values below to pick the subclass.
 */
@Serializable
@JsonClassDiscriminator("actionType")
internal sealed class PaymentAction(
    val actionType: PaymentActionType = PaymentActionType.NOT_PARSABLE,
) : Parcelable {

    // region Html

    @Serializable
    @SerialName("html")
    internal data class Html(
        @SerialName("innerHTML")
        val innerHtml: String,
        val baseUrl: String = "https://pay.example",
    ) : PaymentAction(PaymentActionType.HTML) {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) = out.run {
            writeString(innerHtml)
            writeString(baseUrl)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Html> = HtmlCreator()
        }

        internal class HtmlCreator : Parcelable.Creator<Html> {
            /**
             * Fields are read in the same order writeToParcel writes them, and `!!` throws if
             * either string comes back null.
             */
            override fun createFromParcel(parcel: Parcel): Html = Html(
                parcel.readString()!!,
                parcel.readString()!!,
            )

            override fun newArray(size: Int): Array<Html?> = arrayOfNulls(size)
        }
    }
    // endregion

    // region Не распознали тип действия
    @Serializable
    internal object NotParsable : PaymentAction(PaymentActionType.NOT_PARSABLE) {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        internal class NotParsableCreator : Parcelable.Creator<NotParsable> {
            override fun newArray(size: Int): Array<NotParsable?> = arrayOfNulls(size)

            override fun createFromParcel(parcel: Parcel): NotParsable {
                // The single int written by writeToParcel is consumed here, and the shared object
                // is returned, so unparcelling keeps one NotParsable instance.
                parcel.readInt()
                return NotParsable
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<NotParsable> = NotParsableCreator()
    }
    // endregion

    // region OTP
    @Serializable
    @SerialName("otp")
    internal data class Otp(
        val operationId: Long,
        val params: OtpParams = mapOf(),
    ) : PaymentAction(PaymentActionType.OTP) {

        /**
         * Null when params has no pocketCode entry.
         */
        val pocketCode: String? get() = params[OTP_POCKET_CODE_KEY]

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) =
            out.run {
                writeLong(operationId)
                // The count goes first so the reader knows how many key/value pairs follow.
                writeInt(params.size)
                params.forEach {
                    writeString(it.key)
                    writeString(it.value)
                }
            }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Otp> = OtpCreator()

            const val OTP_POCKET_CODE_KEY = "pocketCode"
        }

        internal class OtpCreator : Parcelable.Creator<Otp> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): Otp = Otp(
                operationId = parcel.readLong(),
                params = parcel.run {
                    val otpParamsSize = readInt()
                    // Keys and values are stored exactly as read, nulls included
                    val result = LinkedHashMap<String?, String?>(otpParamsSize)
                    for (i in 0 until otpParamsSize) {
                        // The key is read before its value, matching the write order, and
                        // LinkedHashMap keeps the pairs in the order they were written.
                        result[readString()] = readString()
                    }
                    // The cast is not checked at runtime, so whatever pairs were read, nulls
                    // included, pass through as a Map<String, String>.
                    result as Map<String, String>
                }
            )

            override fun newArray(size: Int): Array<Otp?> = arrayOfNulls(size)
        }
    }

    @Serializable
    @SerialName("extPayAuth")
    internal data class SfApprove(
        val iframeId: String,
        val params: List<FormParam>,
    ) : PaymentAction(PaymentActionType.SF_APPROVE)

    @Serializable
    @SerialName("authenticatedFraudAction")
    internal data class SfMsisdn(
        val iframeId: String,
        val params: List<FormParam>,
    ) : PaymentAction(PaymentActionType.SF_MSISDN)
    // endregion
}

internal typealias OtpParams = Map<String, String>
