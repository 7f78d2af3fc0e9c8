package ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * The JSON field "actionType" selects the subclass by its SerialName, "sbp" or "sbpInit", and each
 * subclass passes in its matching PaymentActionType.
 */
@Serializable
@JsonClassDiscriminator(discriminator = "actionType")
internal sealed class PaymentAction(
    @SerialName("actionType")
    open val type: PaymentActionType,
) : Parcelable {

    @Serializable
    @SerialName("sbp")
    internal class Sbp(
        val title: String = "",
        val message: String = "",
        val params: Map<String, List<String>> = mapOf(),
    ) : PaymentAction(PaymentActionType.SBP) {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Sbp> = object : Parcelable.Creator<Sbp> {
                // The map is filled with nullable reads and then cast to non-null types.
                @Suppress("UNCHECKED_CAST")
                override fun createFromParcel(parcel: Parcel) = with(parcel) {
                    // Fields must be read in exactly the order writeToParcel wrote them.
                    Sbp(
                        title = readString()!!,
                        message = readString()!!,
                        params = readInt().let { size ->
                            LinkedHashMap<String?, List<String>?>(size).apply {
                                repeat(size) {
                                    // LinkedHashMap keeps the keys in the order they were written.
                                    // Each key is read and then its list.
                                    put(readString(), createStringArrayList())
                                }
                            }
                        } as Map<String, List<String>>,
                    )
                }

                override fun newArray(size: Int): Array<Sbp?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        /**
         * The write order is title, message, entry count, then key and list pairs.
         * createFromParcel reads in the same order, so change both together.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeString(title)
            writeString(message)
            // The count comes first, so the reader knows how many key and list pairs follow.
            writeInt(params.size)
            params.forEach { (key, value) ->
                writeString(key)
                writeStringList(value)
            }
        }

        /**
         * type is fixed for each subclass, so only the constructor fields are compared.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Sbp) return false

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
            return "Sbp(title=$title, message=$message, params=$params)"
        }

    }

    @Serializable
    @SerialName("sbpInit")
    internal class SbpInit(
        val operationId: Long,
        val message: String = "",
        val params: Map<String, List<String>> = mapOf(),
    ) : PaymentAction(PaymentActionType.SBP_INIT) {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SbpInit> = object : Parcelable.Creator<SbpInit> {
                @Suppress("UNCHECKED_CAST")
                override fun createFromParcel(parcel: Parcel) = with(parcel) {
                    SbpInit(
                        operationId = readLong(),
                        message = readString()!!,
                        params = readInt().let { size ->
                            LinkedHashMap<String?, List<String>?>(size).apply {
                                repeat(size) {
                                    put(readString(), createStringArrayList())
                                }
                            }
                        } as Map<String, List<String>>,
                    )
                }

                override fun newArray(size: Int): Array<SbpInit?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        /**
         * The layout matches Sbp, with the long operationId in place of title.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeLong(operationId)
            writeString(message)
            writeInt(params.size)
            params.forEach { (key, value) ->
                writeString(key)
                writeStringList(value)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SbpInit) return false

            if (operationId != other.operationId) return false
            if (message != other.message) return false
            if (params != other.params) return false

            return true
        }

        override fun hashCode(): Int {
            var result = operationId.hashCode()
            result = 31 * result + message.hashCode()
            result = 31 * result + params.hashCode()
            return result
        }

        override fun toString(): String {
            return "SbpInit(operationId=$operationId, message=$message, params=$params)"
        }

    }

}
