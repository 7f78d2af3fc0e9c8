/*
 * Holds the legal details of a payment as a record of optional fields. It can be built three ways:
 * decoded by kotlinx.serialization, copied from the domain LegalInfo through fromLegalInfo, or
 * restored from an Android Parcel. The Parcel constructor and writeToParcel form one wire format
 * and must handle the fields in exactly the same order. BigDecimal amounts travel as
 * Java-serialized objects, and the enum travels as a presence flag followed by its name.
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.legalinfo.data

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import kotlinx.serialization.Serializable
import ru.zalvovik.mobile.core.paymentdetails.domain.LegalInfo
import ru.zalvovik.mobile.paymentsdk.internal.BigDecimalSerializer
import ru.zalvovik.mobile.core.paymentdetails.domain.OnBankType as DomainOnBankType

/**
 * merchantName is the only property without a default. Every constructor call must pass it, and
 * under default Json settings decoding fails when its key is absent, even though null is accepted.
 */
@Serializable
internal data class LegalInfoResponse(
    val paymentCompletedAt: String? = null,
    val customerOperationStatus: String? = null,
    @Serializable(with = BigDecimalSerializer::class) val amount: BigDecimal? = null,
    @Serializable(with = BigDecimalSerializer::class) val customerFeesAmount: BigDecimal? = null,
    val customerOperationType: String? = null,
    val customerPocketName: String? = null,
    val customerPhone: String? = null,
    val merchantLegalName: String? = null,
    val purchaseChannelLegalName: String? = null,
    val pam: String? = null,
    val externalBankName: String? = null,
    val senderMessage: String? = null,
    val merchantName: String?,
    val customerPaymentId: String? = null,
    val customerMerchantLogin: String? = null,
    val sbpAccountNumber: String? = null,
    val externalOperationId: String? = null,
    val postponedAcceptDescription: String? = null,
    val onBankType: OnBankType? = null,
    val walletId: String? = null,
    val customerName: String? = null,
    val internalBankName: String? = null,
    val cardWalletId: String? = null,
) : Parcelable {

    /**
     * Reads values back in the order writeToParcel wrote them; moving or adding a read here
     * without the matching write shifts every later field. readSerializable gives null back where
     * null was written. For onBankType, an int flag of 0 means null, and any other flag is
     * followed by the constant's name. valueOf throws IllegalArgumentException if that name is not
     * a current constant of OnBankType.
     */
    constructor(parcel: Parcel) : this(
        paymentCompletedAt = parcel.readString(),
        customerOperationStatus = parcel.readString(),
        amount = parcel.readSerializable() as BigDecimal?,
        customerFeesAmount = parcel.readSerializable() as BigDecimal?,
        customerOperationType = parcel.readString(),
        customerPocketName = parcel.readString(),
        customerPhone = parcel.readString(),
        merchantLegalName = parcel.readString(),
        purchaseChannelLegalName = parcel.readString(),
        pam = parcel.readString(),
        externalBankName = parcel.readString(),
        senderMessage = parcel.readString(),
        merchantName = parcel.readString(),
        customerPaymentId = parcel.readString(),
        customerMerchantLogin = parcel.readString(),
        sbpAccountNumber = parcel.readString(),
        externalOperationId = parcel.readString(),
        postponedAcceptDescription = parcel.readString(),
        onBankType = if (parcel.readInt() == 0) null else OnBankType.valueOf(parcel.readString()!!),
        walletId = parcel.readString(),
        customerName = parcel.readString(),
        internalBankName = parcel.readString(),
        cardWalletId = parcel.readString(),
    )

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each write here pairs with the read at the same position in the Parcel constructor. Both
     * sides must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(paymentCompletedAt)
        parcel.writeString(customerOperationStatus)
        // writeSerializable accepts null, so absent amounts need no separate flag, unlike
        // onBankType below.
        parcel.writeSerializable(amount)
        parcel.writeSerializable(customerFeesAmount)
        parcel.writeString(customerOperationType)
        parcel.writeString(customerPocketName)
        parcel.writeString(customerPhone)
        parcel.writeString(merchantLegalName)
        parcel.writeString(purchaseChannelLegalName)
        parcel.writeString(pam)
        parcel.writeString(externalBankName)
        parcel.writeString(senderMessage)
        parcel.writeString(merchantName)
        parcel.writeString(customerPaymentId)
        parcel.writeString(customerMerchantLogin)
        parcel.writeString(sbpAccountNumber)
        parcel.writeString(externalOperationId)
        parcel.writeString(postponedAcceptDescription)
        // Writes flag 1 then the name when onBankType is present. run returns Unit from
        // writeString, which is non-null, so the elvis branch writes 0 only when onBankType itself
        // is null.
        onBankType?.run {
            parcel.writeInt(1)
            parcel.writeString(name)
        } ?: parcel.writeInt(0)
        parcel.writeString(walletId)
        parcel.writeString(customerName)
        parcel.writeString(internalBankName)
        parcel.writeString(cardWalletId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LegalInfoResponse> = object : Parcelable.Creator<LegalInfoResponse> {
            override fun createFromParcel(parcel: Parcel): LegalInfoResponse {
                return LegalInfoResponse(parcel)
            }

            // Returns an all-null array of the requested size for the platform to fill.
            override fun newArray(size: Int): Array<LegalInfoResponse?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Copies every field of the domain object one to one. The amounts and the bank type are
         * the only fields that are converted.
         */
        fun fromLegalInfo(legalInfo: LegalInfo): LegalInfoResponse {
            return LegalInfoResponse(
                paymentCompletedAt = legalInfo.paymentCompletedAt,
                customerOperationStatus = legalInfo.customerOperationStatus,
                amount = legalInfo.amount?.let { BigDecimal.valueOf(it.toDouble()) },
                customerFeesAmount = legalInfo.customerFeesAmount?.let { BigDecimal.valueOf(it.toDouble()) },
                customerOperationType = legalInfo.customerOperationType,
                customerPocketName = legalInfo.customerPocketName,
                customerPhone = legalInfo.customerPhone,
                merchantLegalName = legalInfo.merchantLegalName,
                purchaseChannelLegalName = legalInfo.purchaseChannelLegalName,
                pam = legalInfo.pam,
                externalBankName = legalInfo.externalBankName,
                senderMessage = legalInfo.senderMessage,
                merchantName = legalInfo.merchantName,
                customerPaymentId = legalInfo.customerPaymentId,
                customerMerchantLogin = legalInfo.customerMerchantLogin,
                sbpAccountNumber = legalInfo.sbpAccountNumber,
                externalOperationId = legalInfo.externalOperationId,
                postponedAcceptDescription = legalInfo.postponedAcceptDescription,
                onBankType = legalInfo.onBankType?.let {
                    // This when has no else branch, so it compiles only while it names every
                    // domain constant. A new domain constant must be mapped here and must also
                    // exist in this package's OnBankType.
                    when (it) {
                        DomainOnBankType.BOOKMAKER_TO_DIGITAL_CARD -> OnBankType.BOOKMAKER_TO_DIGITAL_CARD
                        DomainOnBankType.DIGITAL_CARD_TO_BOOKMAKER -> OnBankType.DIGITAL_CARD_TO_BOOKMAKER
                        DomainOnBankType.WHITE_LABEL_TO_DIGITAL_CARD -> OnBankType.WHITE_LABEL_TO_DIGITAL_CARD
                        DomainOnBankType.DIGITAL_CARD_TO_WHITE_LABEL -> OnBankType.DIGITAL_CARD_TO_WHITE_LABEL
                        DomainOnBankType.DIGITAL_CARD_TO_ACQUIRING -> OnBankType.DIGITAL_CARD_TO_ACQUIRING
                        DomainOnBankType.WALLET_TO_WHITE_LABEL_PURCHASE -> OnBankType.WALLET_TO_WHITE_LABEL_PURCHASE
                        DomainOnBankType.WALLET_TO_WALLET_BY_DIGITAL_CARD_NUMBER -> OnBankType.WALLET_TO_WALLET_BY_DIGITAL_CARD_NUMBER
                        DomainOnBankType.WALLET_TO_WALLET_BY_PHONE_NUMBER -> OnBankType.WALLET_TO_WALLET_BY_PHONE_NUMBER
                    }
                },
                walletId = legalInfo.walletId,
                customerName = legalInfo.customerName,
                internalBankName = legalInfo.internalBankName,
                cardWalletId = legalInfo.cardWalletId,
            )
        }
    }
}
