package ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * The JSON field "actionType" picks the subclass: "redirectPost" gives RedirectPost, and
 * "register" gives Register.
 */
@Serializable
@JsonClassDiscriminator("actionType")
internal sealed class PaymentAction(@SerialName("actionType") val type: PaymentActionType) : Parcelable {

    @Serializable
    @SerialName("redirectPost")
    data class RedirectPost(
        val title: String = "",
        val message: String = "",
        val url: String,
        val params: Map<String, List<String>> = emptyMap(),
    ) : PaymentAction(PaymentActionType.REDIRECT_POST) {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(message)
            parcel.writeString(url)
            // The count goes first so the reader knows how many key/list pairs follow. For
            // example, two entries write 2, then key, list, key, list.
            parcel.writeInt(params.size)
            params.forEach {
                parcel.writeString(it.key)
                parcel.writeStringList(it.value)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RedirectPost> = object : Parcelable.Creator<RedirectPost> {
                // Keys and values are taken from the parcel as they are, without null checks.
                @Suppress("UNCHECKED_CAST")
                override fun createFromParcel(parcel: Parcel): RedirectPost {
                    // Reads must follow the order writeToParcel uses: title, message, url, the
                    // entry count, then one key and string list per entry. Reordering either side
                    // shifts every later field.
                    return RedirectPost(
                        title = parcel.readString()!!,
                        message = parcel.readString()!!,
                        url = parcel.readString()!!,
                        params = (0 until parcel.readInt()).associate { parcel.readString() to parcel.createStringArrayList() } as Map<String, List<String>>
                    )
                }

                override fun newArray(size: Int): Array<RedirectPost?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    @Serializable
    @SerialName("register")
    class Register : PaymentAction(PaymentActionType.REGISTER) {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // This int carries no data. CREATOR reads it back and discards it, so a change here
            // must be matched there.
            parcel.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Register> = object : Parcelable.Creator<Register> {
                override fun createFromParcel(parcel: Parcel): Register {
                    parcel.readInt()
                    return Register()
                }

                override fun newArray(size: Int): Array<Register?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
