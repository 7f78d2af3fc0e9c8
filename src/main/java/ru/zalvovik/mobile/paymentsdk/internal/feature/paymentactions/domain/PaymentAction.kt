/*
 * Models the payment actions the server can return as a sealed hierarchy, one subclass per action.
 * kotlinx.serialization picks the subclass from the "actionType" JSON field by matching each
 * subclass's SerialName. Every subclass passes its own PaymentActionType to the base constructor,
 * and `type` exposes that value. Each subclass can also cross an Android Parcel: some get the code
 * generated by @Parcelize, others write fields by hand and ship a CREATOR that reads them back in
 * the same order. A few actions derive data: PollWaiting builds poll limits, Success appends
 * request data to its url, and the two email-wait actions map a "state" parameter to an int code.
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain

import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedHashMap
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.data.FailType
import kotlinx.parcelize.Parcelize
import ru.zalvovik.mobile.paymentsdk.internal.IntArrayUtils
import ru.zalvovik.mobile.paymentsdk.internal.StepNames
import ru.zalvovik.mobile.paymentsdk.internal.ScreenStepNames

/**
 * The NOT_PARSABLE default is only a constructor fallback. Every subclass below passes its own
 * PaymentActionType, so an instance always reports the type of its concrete class.
 */
@Serializable
@JsonClassDiscriminator("actionType")
internal sealed class PaymentAction(
    @SerialName("actionType")
    @EncodeDefault
    val actionType: PaymentActionType = PaymentActionType.NOT_PARSABLE,
) : Parcelable {

    /**
     * Read-only alias that returns actionType unchanged, so both names always give the same value.
     */
    val type: PaymentActionType get() = actionType

    @Serializable
    @SerialName("authorization")
    class Authorization(val params: Map<String, String> = emptyMap()) : PaymentAction(PaymentActionType.AUTHORIZATION) {

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The count goes first so the creator knows how many pairs to read. Any change to this
            // order has to be mirrored in AuthorizationCreator, or later reads will take the wrong
            // strings.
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
                // The read count is the initial capacity, and LinkedHashMap keeps pairs in the
                // order they were written. Example: a parcel holding 2, "a", "1", "b", "2" gives
                // {a=1, b=2}.
                val params = LinkedHashMap<String?, String?>(size)
                for (i in 0 until size) {
                    params[parcel.readString()] = parcel.readString()
                }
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
            // EmailConfirmed carries no data, so it writes a single int marker. The creator reads
            // that int back and ignores it, so both sides consume the same number of bytes.
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<EmailConfirmed> = EmailConfirmedCreator()

        class EmailConfirmedCreator : Parcelable.Creator<EmailConfirmed> {
            override fun createFromParcel(parcel: Parcel): EmailConfirmed {
                parcel.readInt()
                // Returns the existing singleton, so an unparceled EmailConfirmed is the same
                // object as the one that was written.
                return EmailConfirmed
            }

            override fun newArray(size: Int): Array<out EmailConfirmed?> {
                return arrayOfNulls(size)
            }
        }
    }




    /**
     * failType is private and read through getFailType. Its default is UNKNOWN, but an explicit
     * null is allowed and survives a parcel round trip.
     */
    @SerialName("fail")
    @Serializable
    data class Fail(
        val title: String = "",
        val message: String = "",
        val isRepeatableForPaymentId: Boolean = false,
        private val failType: FailType? = FailType.UNKNOWN,
        private val url: String? = null,
        val params: Map<String, String> = emptyMap()
    ) : PaymentAction(PaymentActionType.FAIL) {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Fail> = FailCreator()
        }

        /**
         * Returns the stored value as is, which may be null.
         */
        fun getFailType(): FailType? = failType

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(title)
            out.writeString(message)
            // The boolean is stored as 1 or 0. The creator treats any non-zero int as true.
            out.writeInt(if (isRepeatableForPaymentId) 1 else 0)
            // A presence flag comes before the enum. 0 means null, and no name follows. 1 is
            // followed by the constant's name, so FailType.UNKNOWN is written as 1 then "UNKNOWN".
            if (failType == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeString(failType.name)
            }
            // url is nullable and the creator reads it without !!, so a null url comes back as
            // null.
            out.writeString(url)
            out.writeInt(params.size)
            params.forEach {
                out.writeString(it.key)
                out.writeString(it.value)
            }

        }

        class FailCreator : Parcelable.Creator<Fail> {
            override fun createFromParcel(parcel: Parcel): Fail {
                // title and message are written from non-null properties. If a parcel has null
                // here, the !! throws NullPointerException.
                val title = parcel.readString()!!
                val message = parcel.readString()!!
                val isRepeatableForPaymentId = parcel.readInt() != 0
                // Reads the presence flag first and the name only when the flag is non-zero.
                // FailType.valueOf throws IllegalArgumentException for a name that is not a
                // FailType constant.
                val failType = if (parcel.readInt() == 0) null else FailType.valueOf(parcel.readString()!!)
                val url = parcel.readString()
                val size = parcel.readInt()
                // Unlike the Authorization creator, this creator checks every key and value with
                // !!, so a null entry throws instead of entering the map.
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
    @Parcelize
    data class PollWaiting(
        @StatusPollingActionReferenceKey
        val referenceKey: String? = null,
        private val timeTotalMs: Int? = null,
        private val timeBetweenRequestsMs: Int? = null
    ) : PaymentAction(PaymentActionType.POLL_WAITING) {

        /**
         * Derives the poll timeout from timeTotalMs. A missing or zero total gives a 10-second
         * timeout; any other total is doubled, so 5000 ms gives 10 s and 20000 ms gives 40 s. The
         * interval between requests is timeBetweenRequestsMs, or 300 ms when missing.
         */
        fun getDefaultPollSettings(): PollSettings {
            val timeTotal = timeTotalMs?.milliseconds ?: 0.milliseconds
            val timeBetweenRequests = timeBetweenRequestsMs?.milliseconds ?: 300.milliseconds

            // Fail-safe for time overriding
            val timeout =
                if (timeTotal != 0.milliseconds) timeTotal * 2
                else 10.seconds

            // The timeout is passed first and the interval second, matching the PollSettings
            // parameter order.
            return PollSettings(timeout, timeBetweenRequests)
        }

    }

    @SerialName("success")
    @Serializable
    @Parcelize
    data class Success(
        val title: String = "",
        val message: String = "",
        val url: String? = null,
        val signature: String? = null,
        @PaymentIdDependentActionUrl
        val isRepeatableForPaymentId: Boolean = false
    ) : PaymentAction(PaymentActionType.SUCCESS) {

        /**
         * Returns a copy and leaves this instance unchanged. When url is null, the copy keeps a
         * null url and createJoinedRequestData is never called, so the delegate is not read.
         */
        fun setJoinedRequestData(@UnderdevelopmentZalvovikManagerApi
                                 managerDelegate: ZalvovikPaymentManagerDelegate): Success {
            val urlWithParams: String? = url?.let {
                val query = createJoinedRequestData(managerDelegate)
                // No separator is added here. Whatever asURLQuery returns is appended to the url
                // as is.
                return@let it + query.asURLQuery()
            }

            // copy keeps title, message, signature and isRepeatableForPaymentId, and replaces only
            // url.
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
            // The map is a HashMap, so its iteration order is not guaranteed to match the order of
            // the put calls.
            val hashMap = hashMapOf<String, String>().apply {
                // Passes the market id, the payment id (read through get()) and this action's
                // signature to safeLet. The three REQUEST_ keys are set only inside its block.
                safeLet(managerDelegate.getManagerData().rawData.marketId,
                        managerDelegate.getManagerData().rawData.paymentId.get(),
                        signature)
                { marketId, paymentId, signature ->
                    put(REQUEST_MARKET_ID, marketId)
                    put(REQUEST_PAYMENT_ID, paymentId)
                    put(REQUEST_SIGNATURE, signature)
                }

                // This entry is put outside the safeLet block, so the visibility key is set on
                // every call. Its value is REQUEST_IS_VISIBLE_STATUS_1 when isVisible.get() is
                // true, and REQUEST_IS_VISIBLE_STATUS_0 otherwise.
                put(REQUEST_IS_VISIBLE,
                    if (managerDelegate.getManagerSubject().isVisible.get()) REQUEST_IS_VISIBLE_STATUS_1
                    else REQUEST_IS_VISIBLE_STATUS_0)
            }

            return hashMap
        }

    }




    // region Html

    @Serializable
    @SerialName("html")
    internal data class Html(
        @SerialName("innerHTML")
        val innerHtml: String,
        val baseUrl: String = "https://pay.example",
    ) : PaymentAction(PaymentActionType.HTML) {
        override fun describeContents(): Int = 0

        /**
         * Writes innerHtml, read from the JSON field "innerHTML", and then baseUrl. Both are
         * non-null properties, which the creator relies on with its !! reads.
         */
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
             * The arguments are positional: the first string read becomes innerHtml and the second
             * becomes baseUrl. Swapping the two writes would swap the fields without any error.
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
        /**
         * The fallback action for an unrecognised type. It uses the same single-int marker parcel
         * as EmailConfirmed.
         */
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        internal class NotParsableCreator : Parcelable.Creator<NotParsable> {
            override fun newArray(size: Int): Array<NotParsable?> = arrayOfNulls(size)

            override fun createFromParcel(parcel: Parcel): NotParsable {
                parcel.readInt()
                // Returns the singleton, so identity holds after unparceling.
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
         * Looks up the "pocketCode" entry in params and yields null when that key is absent.
         */
        val pocketCode: String? get() = params[OTP_POCKET_CODE_KEY]

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) =
            out.run {
                // The long operationId is written first, then the count, then key and value pairs.
                // OtpCreator has to read them in this exact order.
                writeLong(operationId)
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
            /**
             * Named arguments are evaluated in the order they are written at the call site. That
             * is why operationId is read before the map, and reordering these arguments would
             * change the read order.
             */
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): Otp = Otp(
                operationId = parcel.readLong(),
                params = parcel.run {
                    val otpParamsSize = readInt()
                    // Keys and values are stored exactly as read, nulls included
                    val result = LinkedHashMap<String?, String?>(otpParamsSize)
                    for (i in 0 until otpParamsSize) {
                        result[readString()] = readString()
                    }
                    result as Map<String, String>
                }
            )

            override fun newArray(size: Int): Array<Otp?> = arrayOfNulls(size)
        }
    }

    @Serializable
    @SerialName("extPayAuth")
    @Parcelize
    internal data class SfApprove(
        val iframeId: String,
        val params: List<FormParam>,
    ) : PaymentAction(PaymentActionType.SF_APPROVE)

    /**
     * Has the same shape as SfApprove but is decoded from the JSON name "authenticatedFraudAction"
     * and reports SF_MSISDN.
     */
    @Serializable
    @SerialName("authenticatedFraudAction")
    @Parcelize
    internal data class SfMsisdn(
        val iframeId: String,
        val params: List<FormParam>,
    ) : PaymentAction(PaymentActionType.SF_MSISDN)
    // endregion



    @Serializable
    @SerialName("qrCode")
    class QrCode(
        val title: String = "",
        val message: String = "",
        val params: Map<String, List<String>> = emptyMap()
    ) : PaymentAction(PaymentActionType.QR_CODE) {

        override fun describeContents(): Int = 0

        /**
         * Each map value is a list written with writeStringList. The creator reads it back with
         * createStringArrayList, so lists come back as ArrayList.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(message)
            parcel.writeInt(params.size)
            params.forEach {
                parcel.writeString(it.key)
                parcel.writeStringList(it.value)
            }
        }

        /**
         * Hand-written equality over title, message and params. The javaClass check requires the
         * exact same class.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as QrCode

            if (title != other.title) return false
            if (message != other.message) return false
            if (params != other.params) return false

            return true
        }

        /**
         * Hashes the same three fields as equals, so equal instances produce equal hashes.
         */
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
                val title = parcel.readString()!!
                val message = parcel.readString()!!
                val size = parcel.readInt()
                // Entries are read as written, without null checks on keys or values
                val params = LinkedHashMap<String?, List<String>?>(size)
                repeat(size) {
                    // Reads one key followed by one list per entry, keeping the order in which
                    // they were written.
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
         * Same layout as QrCode, except that url is written between message and the count.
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

        /**
         * Unlike QrCode, url is compared as well, so two redirects to different urls are never
         * equal.
         */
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
                // url is non-null in the constructor, and a null string in the parcel throws
                // NullPointerException here.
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




    /**
     * A data class, so equals, hashCode and toString are generated from all four properties rather
     * than written by hand.
     */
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
                    // title, message and url are read first because arguments are evaluated in
                    // order. The count is then read once to form the range, and associate reads
                    // one key and one list per index, keeping the later value if a key repeats.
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

    /**
     * Like Form, it has no fields and no equals override, and it writes a single int marker that
     * the creator reads and discards.
     */
    @Serializable
    @SerialName("register")
    class Register : PaymentAction(PaymentActionType.REGISTER) {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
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
                @Suppress("UNCHECKED_CAST")
                override fun createFromParcel(parcel: Parcel) = with(parcel) {
                    Sbp(
                        title = readString()!!,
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

                override fun newArray(size: Int): Array<Sbp?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        /**
         * Writes title, message, the count and then key and list pairs, in the same order the
         * CREATOR above reads them.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeString(title)
            writeString(message)
            writeInt(params.size)
            params.forEach { (key, value) ->
                writeString(key)
                writeStringList(value)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Uses an is check. Since Sbp is final, this gives the same result as comparing
            // classes.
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
                    // operationId is read with readLong first, matching the writeLong at the start
                    // of writeToParcel.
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

        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            // The layout is long operationId, message, count, then key and list pairs. There is no
            // title field, unlike Sbp.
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
            // Starts the hash from operationId, the field compared first in equals.
            var result = operationId.hashCode()
            result = 31 * result + message.hashCode()
            result = 31 * result + params.hashCode()
            return result
        }

        override fun toString(): String {
            return "SbpInit(operationId=$operationId, message=$message, params=$params)"
        }

    }




    @Serializable
    @SerialName("senderMessageOtp")
    @Parcelize
    data class SenderMessageOtp(
        val title: String = "",
        val message: String = "",
        val params: Map<String, String> = emptyMap(),
    ) : PaymentAction(PaymentActionType.SENDER_MESSAGE_OTP)





    /**
     * Неизвестный тип действия. **Только внутреннего использование**.
     *
     * @property title Заголовок действия.
     * @property message Текст действия.
     */
    @Serializable
    @SerialName("unknown")
    @Parcelize
    data class Unknown(
        val title: String = "",
        val message: String = "",
    ) : PaymentAction(actionType = PaymentActionType.UNKNOWN)

    /**
     * Состояние ожидания. **Только внутреннего использование**.
     *
     * @property title Заголовок действия.
     * @property message Текст действия.
     */
    @Serializable
    @SerialName("wait")
    @Parcelize
    data class Wait(
        val title: String = "",
        val message: String = "",
    ) : PaymentAction(actionType = PaymentActionType.WAIT)



    /**
     * A plain class with no equals override, so instances compare by identity.
     */
    @Serializable
    @SerialName("waitForClientConfirmation")
    class WaitForClientConfirmation(
        val title: String = "",
        val message: String = "",
    ) : PaymentAction(
        actionType = PaymentActionType.WAIT_FOR_CLIENT_CONFIRMATION,
    ) {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(title)
            out.writeString(message)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<WaitForClientConfirmation> {
                override fun createFromParcel(parcel: Parcel): WaitForClientConfirmation {
                    // The reads are positional: the first string becomes title and the second
                    // becomes message, matching the write order.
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
            val stepCode = IntArrayUtils.copyPrefix(3).firstOrNull { StepNames.stepNameOf(it) == apiValue } ?: 0

            stepCode.takeIf { it != 0 } ?: 3
        }


        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Writes an int count, then key and value strings in map order.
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
                    // mutableMapOf keeps insertion order. Every key and value is checked with !!,
                    // so a null entry throws NullPointerException.
                    val result = mutableMapOf<String, String>()
                    val n = parcel.readInt()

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



    /**
     * Действие ожидания подтверждения по электронной почте.
     *
     * @param params параметры действия.
     */
    @Serializable
    @SerialName("waitForEmailConfirmation")
    @Parcelize
    data class WaitForEmailConfirmation(
        val params: Map<String, String> = emptyMap()
    ) : PaymentAction(PaymentActionType.WAIT_FOR_EMAIL_CONFIRMATION) {

        /**
         * Возвращает состояние, соответствующее параметру «state»,
         * либо значение по умолчанию, если совпадение не найдено.
         */
        fun toStateCode(): Int {
            // A missing "state" key is searched as an empty string.
            val state = params["state"] ?: ""
            // Returns the first code from copyPrefix(4) whose ScreenStepNames name equals the
            // state, or 4 when none matches. Unlike parseState, a matching code of 0 is returned
            // as is.
            return IntArrayUtils.copyPrefix(4).find {
                ScreenStepNames.stepNameOf(it) == state
            } ?: 4
        }
    }

    /**
     * Действие ожидания подтверждения от мерчанта.
     *
     * @param title заголовок.
     * @param message сообщение.
     */
    @Serializable
    @SerialName("waitForMerchantConfirmation")
    @Parcelize
    class WaitForMerchantConfirmation(
        val title: String = "",
        val message: String = ""
    ) : PaymentAction(PaymentActionType.WAIT_FOR_MERCHANT_CONFIRMATION)



    @SerialName("waitForProvider")
    @Serializable
    @Parcelize
    internal data class WaitForProvider
    constructor(
        val title: String = "",
        val message: String = ""
    ) : PaymentAction(PaymentActionType.WAIT_FOR_PROVIDER)

    @SerialName("withdrawalConfirmation")
    @Serializable
    @Parcelize
    internal data class WithdrawalConfirmation
    constructor(
        val operationId: Long,
        val params: Map<String, String> = emptyMap()
    ) : PaymentAction(PaymentActionType.WITHDRAWAL_CONFIRMATION)
}
