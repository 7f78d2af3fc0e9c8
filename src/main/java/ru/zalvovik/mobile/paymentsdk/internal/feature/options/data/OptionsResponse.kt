/*
 * Carries payment options from the server, decoded by kotlinx.serialization with defaults for
 * absent fields, and passes them between Android components as a Parcelable. writeToParcel writes
 * the fields in a fixed sequence. CREATOR.createFromParcel rebuilds an instance by reading that
 * same sequence, so the two must change together. Nullable values travel behind a 0/1 presence
 * int, and nested non-null objects use their own writers and CREATORs.
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.options.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
internal data class OptionsResponse(

    val merchantSites: List<String>? = null,
    val checkExpirationDate: Boolean? = null,
    val groupIB: GroupIbResponse? = null,
    val cybertonica: CybertonicaResponse? = null,
    val maxSenderMessageLength: Int = 140,
    val maxPaymentPurposeLength: Int = 66,
    val accountMasksWithoutPaymentPurpose: List<String>? = null,
    val paymentActions: PaymentActions = PaymentActions.createDefault(),
    val sberPay: SberPay = SberPay.createDefault(),
    val mobileOptions: MobileOptions = MobileOptions.createDefault(),
    val baseImageUrl: String? = null,
    val phoneMask: String = "XXX****XXXX",
    val saveBinding: SaveBinding = SaveBinding(),

) : Parcelable {

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStringList(merchantSites)
        // The presence marker comes first. Null writes a single 0, false writes 1 then 0, and true
        // writes 1 then 1, which createFromParcel decodes with two reads.
        if (checkExpirationDate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (checkExpirationDate) 1 else 0)
        }
        if (groupIB == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            groupIB.writeToParcel(out, flags)
        }
        if (cybertonica == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            cybertonica.writeToParcel(out, flags)
        }
        out.writeInt(maxSenderMessageLength)
        out.writeInt(maxPaymentPurposeLength)
        out.writeStringList(accountMasksWithoutPaymentPurpose)
        paymentActions.writeToParcel(out, flags)
        sberPay.writeToParcel(out, flags)
        // MobileOptions is written here as two plain ints, but createFromParcel hands the stream
        // to MobileOptions.CREATOR. That reader has to take exactly these two values, in this
        // order, for the later fields to line up.
        out.writeInt(if (mobileOptions.isPaymentButtonPinned) 1 else 0)
        out.writeInt(mobileOptions.mirPayValidateTokenTimeout)
        out.writeString(baseImageUrl)
        out.writeString(phoneMask)
        // Only the enabled flag of SaveBinding is carried, and the reader rebuilds it with
        // SaveBinding(flag).
        out.writeInt(if (saveBinding.enabled) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OptionsResponse> = object : Parcelable.Creator<OptionsResponse> {
            override fun createFromParcel(`in`: Parcel): OptionsResponse {
                // Named arguments are evaluated in the order written, so each read follows the
                // write order above. phoneMask uses !! because it was written from a non-null
                // String.
                return OptionsResponse(
                    merchantSites = `in`.createStringArrayList(),
                    checkExpirationDate = if (`in`.readInt() == 0) null else `in`.readInt() != 0,
                    groupIB = if (`in`.readInt() != 0) GroupIbResponse.CREATOR.createFromParcel(`in`) else null,
                    cybertonica = if (`in`.readInt() != 0) CybertonicaResponse.CREATOR.createFromParcel(`in`) else null,
                    maxSenderMessageLength = `in`.readInt(),
                    maxPaymentPurposeLength = `in`.readInt(),
                    accountMasksWithoutPaymentPurpose = `in`.createStringArrayList(),
                    paymentActions = PaymentActions.CREATOR.createFromParcel(`in`),
                    sberPay = SberPay.CREATOR.createFromParcel(`in`),
                    mobileOptions = MobileOptions.CREATOR.createFromParcel(`in`),
                    baseImageUrl = `in`.readString(),
                    phoneMask = `in`.readString()!!,
                    saveBinding = SaveBinding(`in`.readInt() != 0),
                )
            }

            override fun newArray(size: Int): Array<OptionsResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
