/*
 * PaymentSummary is the payment screen's data, built from JSON by kotlinx.serialization and passed
 * between Android components as a Parcelable. BigDecimal amounts go through BigDecimalSerializer
 * for JSON and through Java serialization in a Parcel. writeToParcel and CREATOR.createFromParcel
 * must handle the same fields in exactly the same order, because a Parcel holds no field names.
 * Nullable values that Parcel cannot write as null directly are preceded by a 0/1 presence int.
 * equals and hashCode are written by hand over every constructor property and must be kept in step
 * whenever a property is added.
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalvovik.mobile.paymentsdk.internal.BigDecimalSerializer
import ru.zalvovik.mobile.paymentsdk.internal.SUPPORTED_STYLES
import ru.zalvovik.mobile.paymentsdk.internal.feature.legalinfo.data.OnBankType
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentdetails.domain.PaymentDetail

/**
 * Properties with defaults may be missing from the JSON, and viewStyle is read from the key
 * "viewstyle". isBankAccountPayment is a getter with no backing field, so it is neither serialized
 * nor parcelled and is recomputed on each read.
 */
@Serializable
internal class PaymentSummary(
    @SerialName("viewstyle") val viewStyle: ViewStyle = ViewStyle.UNKNOWN,
    val method: PaymentMethodResponse,
    val channel: String,
    val merchantId: String,
    val merchantName: String,
    @Serializable(with = BigDecimalSerializer::class)
    val amount: BigDecimal,
    @Serializable(with = BigDecimalSerializer::class)
    val customerFeesAmount: BigDecimal? = null,
    @Serializable(with = BigDecimalSerializer::class)
    val amountWithFees: BigDecimal? = null,
    @Serializable(with = BigDecimalSerializer::class)
    val walletBalance: BigDecimal? = null,
    val paymentDetails: List<PaymentDetail> = emptyList(),
    val showCardholderName: Boolean,
    val customerPhone: String,
    val footerLayout: FooterLayout? = null,
    val hasDsl: Boolean = false,
    val onBankType: OnBankType? = null,
    val kmpEnabled: Boolean = true,
    val postponedAcceptDescription: String? = null,
    val merchantType: MerchantType = MerchantType.UNKNOWN,
    val insufficientFunds: Boolean = false,
    val purchaseChannelLegalName: String? = null,
    val isDynamicOtpWithdrawalEnabled: Boolean = false,
    val purchaseChannel: String? = null,
    val channelName: String? = null,
    val channelIcon: String? = null,
    // Read by the bank-account withdrawal's confirmation (ProcessClickExecutor).
    val isSmsRequired: Boolean = false,
    val accountNumber: String? = null,
    val secondsUntilExpire: Int? = null,
    // Absolute expiry time in millis, derived from secondsUntilExpire only for time-limited flows
    val expiresAt: Long? = secondsUntilExpire
        ?.takeIf {
            /**
             * Because && binds tighter than ||, TRANSIT_PURCHASE_WITHDRAWAL qualifies for any
             * merchantType, while other styles need a LOTTERY_OPERATOR merchant and a style in
             * SUPPORTED_STYLES. For example, with secondsUntilExpire = 90 on a qualifying flow,
             * the result is now + 90 * 1000 = now + 90 000 ms. The 1000L keeps the multiplication
             * in Long. The value is taken from the clock whenever this default runs, which
             * includes JSON decoding without an expiresAt key.
             */
            merchantType == MerchantType.LOTTERY_OPERATOR && SUPPORTED_STYLES.contains(viewStyle) ||
                viewStyle == ViewStyle.TRANSIT_PURCHASE_WITHDRAWAL
        }
        ?.let { System.currentTimeMillis() + it * 1000L },
) : Parcelable {

    // All three conditions must hold. A ZALVOVIK merchant with kmpEnabled = false is not treated as a
    // bank account payment even under the BANK_ACCOUNT style.
    val isBankAccountPayment: Boolean
        get() = merchantType == MerchantType.ZALVOVIK && kmpEnabled && viewStyle == ViewStyle.BANK_ACCOUNT

    // Each step multiplies the running result by 31 and adds the next field, in declaration order.
    // A null contributes 0 and a Boolean contributes 1 or 0. It covers exactly the fields compared
    // in equals, so equal objects hash the same.
    override fun hashCode(): Int {
        var result = viewStyle.hashCode()
        result = 31 * result + method.hashCode()
        result = 31 * result + channel.hashCode()
        result = 31 * result + merchantId.hashCode()
        result = 31 * result + merchantName.hashCode()
        result = 31 * result + amount.hashCode()
        result = 31 * result + (customerFeesAmount?.hashCode() ?: 0)
        result = 31 * result + (amountWithFees?.hashCode() ?: 0)
        result = 31 * result + (walletBalance?.hashCode() ?: 0)
        result = 31 * result + paymentDetails.hashCode()
        result = 31 * result + (if (showCardholderName) 1 else 0)
        result = 31 * result + customerPhone.hashCode()
        result = 31 * result + (footerLayout?.hashCode() ?: 0)
        result = 31 * result + (if (hasDsl) 1 else 0)
        result = 31 * result + (onBankType?.hashCode() ?: 0)
        result = 31 * result + (if (kmpEnabled) 1 else 0)
        result = 31 * result + (postponedAcceptDescription?.hashCode() ?: 0)
        result = 31 * result + merchantType.hashCode()
        result = 31 * result + (if (insufficientFunds) 1 else 0)
        result = 31 * result + (purchaseChannelLegalName?.hashCode() ?: 0)
        result = 31 * result + (if (isDynamicOtpWithdrawalEnabled) 1 else 0)
        result = 31 * result + (purchaseChannel?.hashCode() ?: 0)
        result = 31 * result + (channelName?.hashCode() ?: 0)
        result = 31 * result + (channelIcon?.hashCode() ?: 0)
        result = 31 * result + (if (isSmsRequired) 1 else 0)
        result = 31 * result + (accountNumber?.hashCode() ?: 0)
        result = 31 * result + (secondsUntilExpire?.hashCode() ?: 0)
        result = 31 * result + (expiresAt?.hashCode() ?: 0)
        return result
    }

    // Enums are written by name and BigDecimals with writeSerializable. Nullable Strings go
    // straight through writeString, which stores null itself. Any change to this sequence must be
    // mirrored in createFromParcel.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(viewStyle.name)
        out.writeString(method.name)
        out.writeString(channel)
        out.writeString(merchantId)
        out.writeString(merchantName)
        out.writeSerializable(amount)
        out.writeSerializable(customerFeesAmount)
        out.writeSerializable(amountWithFees)
        out.writeSerializable(walletBalance)
        // The count comes first so the reader knows how many PaymentDetail records follow.
        out.writeInt(paymentDetails.size)
        paymentDetails.forEach { it.writeToParcel(out, flags) }
        out.writeInt(if (showCardholderName) 1 else 0)
        out.writeString(customerPhone)
        // The presence int (0 for null, 1 for present) comes before the nested object so the
        // reader knows whether to parse one.
        if (footerLayout == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            footerLayout.writeToParcel(out, flags)
        }
        out.writeInt(if (hasDsl) 1 else 0)
        // OnBankType is stored by name only when present, because the reader passes that name to
        // valueOf and cannot accept null.
        if (onBankType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(onBankType.name)
        }
        out.writeInt(if (kmpEnabled) 1 else 0)
        out.writeString(postponedAcceptDescription)
        out.writeString(merchantType.name)
        out.writeInt(if (insufficientFunds) 1 else 0)
        out.writeString(purchaseChannelLegalName)
        out.writeInt(if (isDynamicOtpWithdrawalEnabled) 1 else 0)
        out.writeString(purchaseChannel)
        out.writeString(channelName)
        out.writeString(channelIcon)
        out.writeInt(if (isSmsRequired) 1 else 0)
        out.writeString(accountNumber)
        // writeInt has no null form, so a presence flag comes before the value.
        if (secondsUntilExpire == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(secondsUntilExpire)
        }
        // The stored deadline is written as it is. The reader passes it explicitly, so the default
        // is not run again and a restored object keeps the original expiry instead of restarting
        // the countdown.
        if (expiresAt == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(expiresAt)
        }
    }

    // No file descriptors are written, so no content flags are reported.
    override fun describeContents(): Int = 0

    internal companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentSummary> {

            // Named arguments are evaluated in the order written, so these reads consume the
            // Parcel in the same order that writeToParcel filled it. checkNotNull throws
            // IllegalStateException when a required String comes back null. valueOf throws
            // IllegalArgumentException for a name that the current enum lacks.
            override fun createFromParcel(parcel: Parcel): PaymentSummary = PaymentSummary(
                viewStyle = ViewStyle.valueOf(checkNotNull(parcel.readString())),
                method = PaymentMethodResponse.valueOf(checkNotNull(parcel.readString())),
                channel = checkNotNull(parcel.readString()),
                merchantId = checkNotNull(parcel.readString()),
                merchantName = checkNotNull(parcel.readString()),
                amount = parcel.readSerializable() as BigDecimal,
                customerFeesAmount = parcel.readSerializable() as BigDecimal?,
                amountWithFees = parcel.readSerializable() as BigDecimal?,
                walletBalance = parcel.readSerializable() as BigDecimal?,
                paymentDetails = parcel.readInt().let { size ->
                    buildList(size) {
                        // Reads exactly as many PaymentDetail records as the count written before
                        // them. A count of 0 gives an empty list.
                        repeat(size) {
                            add(PaymentDetail.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                showCardholderName = (parcel.readInt() != 0),
                customerPhone = checkNotNull(parcel.readString()),
                footerLayout = if (parcel.readInt() == 0) null
                else FooterLayout.CREATOR.createFromParcel(parcel),
                hasDsl = (parcel.readInt() != 0),
                onBankType = if (parcel.readInt() == 0) null
                else OnBankType.valueOf(checkNotNull(parcel.readString())),
                kmpEnabled = (parcel.readInt() != 0),
                postponedAcceptDescription = parcel.readString(),
                merchantType = MerchantType.valueOf(checkNotNull(parcel.readString())),
                insufficientFunds = (parcel.readInt() != 0),
                purchaseChannelLegalName = parcel.readString(),
                isDynamicOtpWithdrawalEnabled = (parcel.readInt() != 0),
                purchaseChannel = parcel.readString(),
                channelName = parcel.readString(),
                channelIcon = parcel.readString(),
                isSmsRequired = (parcel.readInt() != 0),
                accountNumber = parcel.readString(),
                secondsUntilExpire = if (parcel.readInt() == 0) null else parcel.readInt(),
                expiresAt = if (parcel.readInt() == 0) null else parcel.readLong(),
            )

            // Returns a null-filled array of the requested length, as Parcelable.Creator requires.
            override fun newArray(size: Int): Array<PaymentSummary?> = arrayOfNulls(size)
        }
    }

    // Fields are compared one by one, returning false at the first difference. BigDecimal equality
    // depends on scale, so amounts of 1.0 and 1.00 make two summaries unequal even though the
    // values compare as the same number.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentSummary) return false

        if (viewStyle != other.viewStyle) return false
        if (method != other.method) return false
        if (channel != other.channel) return false
        if (merchantId != other.merchantId) return false
        if (merchantName != other.merchantName) return false
        if (amount != other.amount) return false
        if (customerFeesAmount != other.customerFeesAmount) return false
        if (amountWithFees != other.amountWithFees) return false
        if (walletBalance != other.walletBalance) return false
        if (paymentDetails != other.paymentDetails) return false
        if (showCardholderName != other.showCardholderName) return false
        if (customerPhone != other.customerPhone) return false
        if (footerLayout != other.footerLayout) return false
        if (hasDsl != other.hasDsl) return false
        if (onBankType != other.onBankType) return false
        if (kmpEnabled != other.kmpEnabled) return false
        if (postponedAcceptDescription != other.postponedAcceptDescription) return false
        if (merchantType != other.merchantType) return false
        if (insufficientFunds != other.insufficientFunds) return false
        if (purchaseChannelLegalName != other.purchaseChannelLegalName) return false
        if (isDynamicOtpWithdrawalEnabled != other.isDynamicOtpWithdrawalEnabled) return false
        if (purchaseChannel != other.purchaseChannel) return false
        if (channelName != other.channelName) return false
        if (channelIcon != other.channelIcon) return false
        if (isSmsRequired != other.isSmsRequired) return false
        if (accountNumber != other.accountNumber) return false
        if (secondsUntilExpire != other.secondsUntilExpire) return false
        if (expiresAt != other.expiresAt) return false

        return true
    }

    // Lists the constructor properties except isSmsRequired and accountNumber. The derived
    // isBankAccountPayment is not included.
    override fun toString(): String =
        "PaymentSummary(viewStyle=$viewStyle, method=$method, channel=$channel, merchantId=$merchantId, merchantName=$merchantName, amount=$amount, customerFeesAmount=$customerFeesAmount, amountWithFees=$amountWithFees, walletBalance=$walletBalance, paymentDetails=$paymentDetails, showCardholderName=$showCardholderName, customerPhone=$customerPhone, footerLayout=$footerLayout, hasDsl=$hasDsl, onBankType=$onBankType, kmpEnabled=$kmpEnabled, postponedAcceptDescription=$postponedAcceptDescription, merchantType=$merchantType, insufficientFunds=$insufficientFunds, purchaseChannelLegalName=$purchaseChannelLegalName, isDynamicOtpWithdrawalEnabled=$isDynamicOtpWithdrawalEnabled, purchaseChannel=$purchaseChannel, channelName=$channelName, channelIcon=$channelIcon, secondsUntilExpire=$secondsUntilExpire, expiresAt=$expiresAt)"
}
