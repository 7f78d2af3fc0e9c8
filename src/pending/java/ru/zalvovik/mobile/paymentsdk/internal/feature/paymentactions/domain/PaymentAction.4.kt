package ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * The JSON field "actionType" selects the subclass by its SerialName: "qrCode" gives QrCode,
 * "redirectGet" gives RedirectGet. Absent fields take their defaults, except RedirectGet.url,
 * which has none and so must be present.
 */
@Serializable
@JsonClassDiscriminator("actionType")
internal sealed class PaymentAction : Parcelable {

    @Serializable
    @SerialName("qrCode")
    class QrCode(
        val title: String = "",
        val message: String = "",
        val params: Map<String, List<String>> = emptyMap()
    ) : PaymentAction(PaymentActionType.QR_CODE) {

        override fun describeContents(): Int = 0

        /**
         * The write order here (title, message, entry count, then each key followed by its list)
         * must match QrCodeCreator's read order exactly, or every later field is misread.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(message)
            // The count lets the reader loop a fixed number of times. An empty map writes 0 and
            // reads back empty.
            parcel.writeInt(params.size)
            params.forEach {
                parcel.writeString(it.key)
                parcel.writeStringList(it.value)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as QrCode

            if (title != other.title) return false
            if (message != other.message) return false
            if (params != other.params) return false

            return true
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + message.hashCode()
            result = 31 * result + params.hashCode()
            return result
        }

        override fun toString(): String {
            return "QrCode(title=$title, message=$message, params=$params)"
        }

        class QrCodeCreator : Parcelable.Creator<QrCode> {
            override fun createFromParcel(parcel: Parcel): QrCode {
                // The fields are non-null, so the writer never writes null here. A mismatched
                // parcel throws NullPointerException.
                val title = parcel.readString()!!
                val message = parcel.readString()!!
                val size = parcel.readInt()
                // Entries are read as written, without null checks on keys or values
                val params = LinkedHashMap<String?, List<String>?>(size)
                // LinkedHashMap keeps the entries in the order they were written. A repeated key
                // would overwrite the earlier entry.
                repeat(size) {
                    params[parcel.readString()] = parcel.createStringArrayList()
                }
                @Suppress("UNCHECKED_CAST")
                return QrCode(title, message, params as Map<String, List<String>>)
            }

            override fun newArray(size: Int): Array<QrCode?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<QrCode> = QrCodeCreator()
        }
    }

    /**
     * Редирект с параметрами на [url]
     *
     * @property title заголовок действия.
     * @property message сообщение.
     * @property url адрес куда необходимо отправить GET-запрос
     * @property params параметры запроса, отправляемые на [url]
     */
    @Serializable
    @SerialName("redirectGet")
    class RedirectGet(
        val title: String = "",
        val message: String = "",
        val url: String,
        val params: Map<String, List<String>> = emptyMap()
    ) : PaymentAction(PaymentActionType.REDIRECT_GET) {

        override fun describeContents(): Int = 0

        /**
         * Same layout as QrCode, with url inserted after message. RedirectGetCreator reads in this
         * order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(message)
            parcel.writeString(url)
            parcel.writeInt(params.size)
            params.forEach {
                parcel.writeString(it.key)
                parcel.writeStringList(it.value)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as RedirectGet

            if (title != other.title) return false
            if (message != other.message) return false
            if (url != other.url) return false
            if (params != other.params) return false

            return true
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + message.hashCode()
            result = 31 * result + url.hashCode()
            result = 31 * result + params.hashCode()
            return result
        }

        override fun toString(): String {
            return "RedirectGet(title=$title, message=$message, url=$url, params=$params)"
        }

        class RedirectGetCreator : Parcelable.Creator<RedirectGet> {
            override fun createFromParcel(parcel: Parcel): RedirectGet {
                val title = parcel.readString()!!
                val message = parcel.readString()!!
                val url = parcel.readString()!!
                val size = parcel.readInt()
                // Entries are read as written, without null checks on keys or values
                val params = LinkedHashMap<String?, List<String>?>(size)
                repeat(size) {
                    params[parcel.readString()] = parcel.createStringArrayList()
                }
                @Suppress("UNCHECKED_CAST")
                return RedirectGet(title, message, url, params as Map<String, List<String>>)
            }

            override fun newArray(size: Int): Array<RedirectGet?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RedirectGet> = RedirectGetCreator()
        }
    }

}
