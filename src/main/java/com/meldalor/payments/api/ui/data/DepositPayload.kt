/*
 * Carries the deposit screen's startup data across Android parcels: an optional form, the web view
 * type, a preselected facility, payment system and offer, and the screen it was opened from.
 * writeToParcel and CREATOR.createFromParcel form a matched pair. Each field is written and read
 * in the same fixed order, and both enums are stored by their names.
 */
package com.meldalor.payments.api.ui.data

import android.os.Parcel
import android.os.Parcelable

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.form.impl.fon.sdklegacy.model.Form

data class DepositPayload(
    val form: Form? = null,
    val webViewType: String?,
    val defaultDepositFacilityID: String?,
    val defaultDepositPsIdent: String?,
    val defaultOfferID: String?,
    val fromScreen: PaymentPayload.DepositFromScreen,
    val screenName: ScreenKind = ScreenKind.DEPOSIT
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DepositPayload> = object : Parcelable.Creator<DepositPayload> {
            // Reads fields in exactly the order writeToParcel writes them, so reordering either
            // side shifts every later value. The two !! reads rely on writeToParcel always writing
            // an enum name. valueOf throws if a stored name no longer exists.
            override fun createFromParcel(parcel: Parcel): DepositPayload = DepositPayload(
                form = parcel.readParcelable(DepositPayload::class.java.classLoader),
                webViewType = parcel.readString(),
                defaultDepositFacilityID = parcel.readString(),
                defaultDepositPsIdent = parcel.readString(),
                defaultOfferID = parcel.readString(),
                fromScreen = PaymentPayload.DepositFromScreen.valueOf(parcel.readString()!!),
                screenName = ScreenKind.valueOf(parcel.readString()!!)
            )

            override fun newArray(size: Int): Array<DepositPayload?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeParcelable(form, flags)
            writeString(webViewType)
            writeString(defaultDepositFacilityID)
            writeString(defaultDepositPsIdent)
            writeString(defaultOfferID)
            writeString(fromScreen.name)
            writeString(screenName.name)
        }
    }
}
