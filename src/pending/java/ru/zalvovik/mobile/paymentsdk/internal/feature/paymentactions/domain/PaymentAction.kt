package ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain

import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedHashMap
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("actionType")
internal sealed class PaymentAction(
    @SerialName("actionType")
    @EncodeDefault
    val type: PaymentActionType = PaymentActionType.NOT_PARSABLE,
) : Parcelable {

    @Serializable
    @SerialName("authorization")
    class Authorization(val params: Map<String, String> = emptyMap()) : PaymentAction(PaymentActionType.AUTHORIZATION) {

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The count goes first so the reader knows how many key/value pairs follow; for an
            // empty map only 0 is written.
            out.writeInt(params.size)
            for (entry in params) {
                out.writeString(entry.key)
                out.writeString(entry.value)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Authorization> = AuthorizationCreator()
        }

        internal class AuthorizationCreator : Parcelable.Creator<Authorization> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): Authorization {
                val size = parcel.readInt()
                // Insertion order follows the parcel, so entries come back in the order they were
                // written. A negative size makes this constructor throw.
                val params = LinkedHashMap<String?, String?>(size)
                for (i in 0 until size) {
                    // Reads key then value, the same order writeToParcel writes them; a repeated
                    // key keeps the last value read.
                    params[parcel.readString()] = parcel.readString()
                }
                // The generic cast is unchecked, so no per-entry null check happens here.
                return Authorization(params as Map<String, String>)
            }

            override fun newArray(size: Int): Array<out Authorization?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Serializable
    @SerialName("digitalCard3ds")
    internal data class DigitalCard3ds(val params: Map<String, String> = emptyMap()) :
        PaymentAction(PaymentActionType.DIGITAL_CARD_3DS) {

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(params.size)
            for (entry in params) {
                out.writeString(entry.key)
                out.writeString(entry.value)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DigitalCard3ds> = DigitalCard3dsCreator()
        }

        class DigitalCard3dsCreator : Parcelable.Creator<DigitalCard3ds> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): DigitalCard3ds {
                val size = parcel.readInt()
                // Same layout as Authorization: count, then key/value string pairs.
                val params = LinkedHashMap<String?, String?>(size)
                for (i in 0 until size) {
                    params[parcel.readString()] = parcel.readString()
                }
                return DigitalCard3ds(params as Map<String, String>)
            }

            override fun newArray(size: Int): Array<out DigitalCard3ds?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Serializable
    @SerialName("emailConfirmed")
    internal object EmailConfirmed : PaymentAction(PaymentActionType.EMAIL_CONFIRMED) {

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Placeholder int with no meaning; EmailConfirmedCreator reads it back, so both sides
            // must change together.
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<EmailConfirmed> = EmailConfirmedCreator()

        class EmailConfirmedCreator : Parcelable.Creator<EmailConfirmed> {
            override fun createFromParcel(parcel: Parcel): EmailConfirmed {
                // Discards the placeholder and returns the singleton, so identity checks against
                // EmailConfirmed still hold after unparcelling.
                parcel.readInt()
                return EmailConfirmed
            }

            override fun newArray(size: Int): Array<out EmailConfirmed?> {
                return arrayOfNulls(size)
            }
        }
    }

}
