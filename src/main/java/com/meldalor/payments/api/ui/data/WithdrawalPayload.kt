/*
 * Carries the withdrawal screen's optional form, web view type and preselected payment system
 * identifier across Android parcels. All three fields default to null.
 */
package com.meldalor.payments.api.ui.data

import android.os.Parcel
import android.os.Parcelable

import com.meldalor.form.impl.fon.sdklegacy.model.Form

data class WithdrawalPayload(
    val form: Form? = null,
    val webViewType: String? = null,
    val defaultPaymentSystemIdent: String? = null,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WithdrawalPayload> = object : Parcelable.Creator<WithdrawalPayload> {
            // Reads the form, web view type and identifier in the same order writeToParcel writes
            // them. PaymentPayload embeds these bytes directly in its own parcel, so any field
            // added here must be added on both sides.
            override fun createFromParcel(parcel: Parcel): WithdrawalPayload = WithdrawalPayload(
                form = parcel.readParcelable(WithdrawalPayload::class.java.classLoader),
                webViewType = parcel.readString(),
                defaultPaymentSystemIdent = parcel.readString()
            )

            override fun newArray(size: Int): Array<WithdrawalPayload?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeParcelable(form, flags)
            writeString(webViewType)
            writeString(defaultPaymentSystemIdent)
        }
    }
}
