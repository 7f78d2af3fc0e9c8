/*
 * Holds a payment pocket that is decoded from JSON through kotlinx.serialization and passed
 * between Android components as a Parcelable. The hand-written CREATOR reads fields in exactly the
 * order writeToParcel writes them. An optional bin is preceded by a 0/1 flag, and each enum list
 * is preceded by its count and written as constant names. isAvailableFor checks the pocket against
 * a PaymentSummary to decide whether it can serve a withdrawal.
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalvovik.mobile.paymentsdk.internal.BigDecimalSerializer
import ru.zalvovik.mobile.paymentsdk.internal.feature.cards.data.BinResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.MerchantType
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentMethodResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle

@Serializable
internal data class Pocket(
    val pocketName: String,
    val channel: String,
    val pocketCode: String? = null,
    val canUnbindPocket: Boolean = false,
    val bin: BinResponse? = null,
    val recipientBic: String? = null,
    val recipientAccount: String? = null,
    val sberPocketId: String? = null,
    @Serializable(with = BigDecimalSerializer::class) val pocketBalance: BigDecimal? = null,
    val restrictions: List<Restrictions> = emptyList(),
    val traits: List<Trait> = emptyList(),
) : Parcelable {

    /**
     * Both paths need the method to be WITHDRAW and the merchant to be BOOKMAKER. For example, a
     * pocket without DC under a CARD view style passes only when dynamic OTP withdrawal is
     * enabled.
     */
    fun isAvailableFor(paymentSummary: PaymentSummary): Boolean {
        val isDcForBookmaker = traits.contains(Trait.DC) && paymentSummary.merchantType == MerchantType.BOOKMAKER
        val isExternalWithdrawAvailable = paymentSummary.isDynamicOtpWithdrawalEnabled
                && paymentSummary.viewStyle in listOf(
            ViewStyle.CARD,
            ViewStyle.SBP_BOOKMAKER_WITHDRAWAL_C2C,
            ViewStyle.BANK_ACCOUNT,
            ViewStyle.YM
        )
                && paymentSummary.merchantType == MerchantType.BOOKMAKER
        return paymentSummary.method == PaymentMethodResponse.WITHDRAW && (isDcForBookmaker || isExternalWithdrawAvailable)
    }

    internal companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Pocket> = object : Parcelable.Creator<Pocket> {
            // Reads must mirror writeToParcel field by field, because reordering either side
            // shifts every later read. The !! throws if either name or any enum string comes back
            // null, and valueOf throws on an unknown constant name.
            override fun createFromParcel(parcel: Parcel): Pocket = parcel.run {
                Pocket(
                    pocketName = readString()!!,
                    channel = readString()!!,
                    pocketCode = readString(),
                    canUnbindPocket = readInt() != 0,
                    bin = if (readInt() == 0) null else BinResponse.CREATOR.createFromParcel(
                        this
                    ),
                    recipientBic = readString(),
                    recipientAccount = readString(),
                    sberPocketId = readString(),
                    pocketBalance = readSerializable() as BigDecimal?,
                    restrictions = List(readInt()) { Restrictions.valueOf(readString()!!) },
                    traits = List(readInt()) { Trait.valueOf(readString()!!) }
                )
            }

            override fun newArray(size: Int): Array<Pocket?> = arrayOfNulls(size)
        }
    }

    /**
     * No file descriptors are written, so the content mask is 0.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(pocketName)
        writeString(channel)
        writeString(pocketCode)
        writeInt(if (canUnbindPocket) 1 else 0)
        if (bin == null) {
            writeInt(0)
        } else {
            writeInt(1)
            bin.writeToParcel(this, flags)
        }
        writeString(recipientBic)
        writeString(recipientAccount)
        writeString(sberPocketId)
        writeSerializable(pocketBalance)
        // Each list is written as its size followed by the constant names. An empty list writes
        // only 0, and List(readInt()) reads back exactly that many entries.
        writeInt(restrictions.count())
        restrictions.forEach { writeString(it.name) }
        writeInt(traits.count())
        traits.forEach { writeString(it.name) }
    }

    @Serializable
    internal enum class Restrictions {
        /**
         * SerialName sets only the JSON spelling, while parcels carry the Kotlin constant name.
         */
        @SerialName("insufficientFunds") INSUFFICIENT_FUNDS,
        ;
    }

    @Serializable
    internal enum class Trait {
        /**
         * Of these traits, only DC is checked by isAvailableFor.
         */
        @SerialName("dc") DC,
        @SerialName("sberpay") SBERPAY,
    }
}
