package ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain

import android.os.Parcel
import android.os.Parcelable
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.data.FailType

@Serializable
@JsonClassDiscriminator("actionType")
sealed class PaymentAction(val actionType: PaymentActionType) : Parcelable {

    @SerialName("fail")
    @Serializable
    data class Fail(
        val title: String = "",
        val message: String = "",
        val isRepeatableForPaymentId: Boolean = false,
        private val failType: FailType? = FailType.UNKNOWN,
        private val url: String? = null,
        private val params: Map<String, String> = emptyMap()
    ) : PaymentAction(PaymentActionType.FAIL) {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Fail> = FailCreator()
        }

        fun getFailType(): FailType? = failType

        override fun describeContents() = 0

        /**
         * Field order here must match FailCreator.createFromParcel exactly, because the parcel
         * carries no field names.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(title)
            out.writeString(message)
            out.writeInt(if (isRepeatableForPaymentId) 1 else 0)
            // A 0/1 marker comes before the name so that a null failType reads back as null and no
            // name string is read.
            if (failType == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeString(failType.name)
            }
            out.writeString(url)
            // The map goes out as a count followed by key/value pairs. Both sides must keep this
            // layout.
            out.writeInt(params.size)
            params.forEach {
                out.writeString(it.key)
                out.writeString(it.value)
            }

        }

        class FailCreator : Parcelable.Creator<Fail> {
            override fun createFromParcel(parcel: Parcel): Fail {
                val title = parcel.readString()!!
                val message = parcel.readString()!!
                val isRepeatableForPaymentId = parcel.readInt() != 0
                // valueOf throws for a name that is not a FailType constant, so renaming a
                // constant breaks reading parcels written with the old name.
                val failType = if (parcel.readInt() == 0) null else FailType.valueOf(parcel.readString()!!)
                val url = parcel.readString()
                val size = parcel.readInt()
                // LinkedHashMap keeps the pairs in the order they were written.
                val params = LinkedHashMap<String, String>(size)
                (0 until size).forEach { _ ->
                    params[parcel.readString()!!] = parcel.readString()!!
                }

                return Fail(
                    title = title,
                    message = message,
                    isRepeatableForPaymentId = isRepeatableForPaymentId,
                    failType = failType,
                    url = url,
                    params = params
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<Fail>(size)
        }

    }

    @SerialName("form")
    @Serializable
    class Form : PaymentAction(PaymentActionType.FORM) {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Form> = FormCreator()
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // This placeholder int is read and discarded in FormCreator. Writing and reading must
            // stay paired.
            out.writeInt(1)
        }

        class FormCreator : Parcelable.Creator<Form> {
            override fun createFromParcel(parcel: Parcel): Form {
                parcel.readInt()
                return Form()
            }

            override fun newArray(size: Int) = arrayOfNulls<Form>(size)
        }
    }

    @SerialName("pollWaiting")
    @Serializable
    data class PollWaiting(
        @StatusPollingActionReferenceKey
        val referenceKey: String? = null,
        private val timeTotalMs: Int? = null,
        private val timeBetweenRequestsMs: Int? = null
    ) : PaymentAction(PaymentActionType.POLL_WAITING) {

        fun getDefaultPollSettings(): PollSettings {
            val timeTotal = timeTotalMs?.milliseconds ?: 0.milliseconds
            // The interval is 300 ms when the server omits it.
            val timeBetweenRequests = timeBetweenRequestsMs?.milliseconds ?: 300.milliseconds

            // Fail-safe for time overriding
            val timeout =
                if (timeTotal != 0.milliseconds) timeTotal * 2
                else 10.seconds

            return PollSettings(timeout, timeBetweenRequests)
        }

    }

    @SerialName("success")
    @Serializable
    data class Success(
        val url: String? = null,
        val signature: String? = null,
        @PaymentIdDependentActionUrl
        val isRepeatableForPaymentId: Boolean = false
    ) : PaymentAction(PaymentActionType.SUCCESS) {

        fun setJoinedRequestData(@UnderdevelopmentZalvovikManagerApi
                                 managerDelegate: ZalvovikPaymentManagerDelegate): Success {
            // A null url stays null and no request data is built.
            val urlWithParams: String? = url?.let {
                val query = createJoinedRequestData(managerDelegate)
                return@let it + query.asURLQuery()
            }

            // copy returns a new instance, and the receiver keeps its original url.
            val cloneData = this.copy(url = urlWithParams)

            return cloneData
        }

        /**
         * Creates a map of the [signature] injected into the [url]
         *
         * [HashMap] must have a capacity [url] + 2, including [REQUEST_SIGNATURE] and [REQUEST_IS_VISIBLE] parameters
         */
        private fun createJoinedRequestData(@UnderdevelopmentZalvovikManagerApi
                                            managerDelegate: ZalvovikPaymentManagerDelegate): MutableMap<String, String> {
            val hashMap = hashMapOf<String, String>().apply {
                safeLet(managerDelegate.getManagerData().rawData.marketId,
                        managerDelegate.getManagerData().rawData.paymentId.get(),
                        signature)
                { marketId, paymentId, signature ->
                    put(REQUEST_MARKET_ID, marketId)
                    put(REQUEST_PAYMENT_ID, paymentId)
                    put(REQUEST_SIGNATURE, signature)
                }

                // The visibility flag is put on every call, whether or not the entries above were
                // added.
                put(REQUEST_IS_VISIBLE,
                    if (managerDelegate.getManagerSubject().isVisible.get()) REQUEST_IS_VISIBLE_STATUS_1
                    else REQUEST_IS_VISIBLE_STATUS_0)
            }

            return hashMap
        }

    }

}
