package ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import ru.zalvovik.mobile.paymentsdk.internal.IntArrayUtils
import ru.zalvovik.mobile.paymentsdk.internal.StepNames

@Serializable
@JsonClassDiscriminator("actionType")
sealed class PaymentAction(
    val actionType: PaymentActionType
) : Parcelable {

    @Serializable
    @SerialName("waitForClientConfirmation")
    class WaitForClientConfirmation(
        val title: String = "",
        val message: String = "",
    ) : PaymentAction(
        actionType = PaymentActionType.WAIT_FOR_CLIENT_CONFIRMATION,
    ) {
        override fun describeContents(): Int = 0

        /**
         * The write order, title then message, must match the read order in createFromParcel.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(title)
            out.writeString(message)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<WaitForClientConfirmation> {
                override fun createFromParcel(parcel: Parcel): WaitForClientConfirmation {
                    // The !! holds because writeToParcel only ever writes non-null strings.
                    return WaitForClientConfirmation(parcel.readString()!!, parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<WaitForClientConfirmation?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    @Serializable
    @SerialName("waitForEmailChanging")
    data class WaitForEmailChanging(
        val params: Map<String, String> = mapOf()
    ) : PaymentAction(
        actionType = PaymentActionType.WAIT_FOR_EMAIL_CHANGING
    ) {

        // Finds the state whose api value matches params["state"]; unknown values map to state 3.
        fun parseState(): Int = params["state"].orEmpty().let { apiValue ->
            val stepCode = IntArrayUtils.values(3).firstOrNull { StepNames.apiValue(it) == apiValue } ?: 0

            // A match on step code 0 cannot be told apart from no match, so it also falls back to
            // 3.
            stepCode.takeIf { it != 0 } ?: 3
        }


        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The size goes first so createFromParcel knows how many key/value pairs follow. Each
            // pair is written key then value, which is the order the reader expects.
            out.writeInt(params.size)
            params.forEach {
                out.writeString(it.key)
                out.writeString(it.value)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<WaitForEmailChanging> {
                override fun createFromParcel(parcel: Parcel): WaitForEmailChanging {
                    val result = mutableMapOf<String, String>()
                    val n = parcel.readInt()

                    // A count of zero yields an empty map.
                    repeat(n) {
                        result[parcel.readString()!!] = parcel.readString()!!
                    }

                    return WaitForEmailChanging(result)
                }

                override fun newArray(size: Int): Array<WaitForEmailChanging?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
