/*
 * Carries an optional VerificationMethod across a Parcel: writeToParcel stores a presence flag and
 * then the enum name, and CREATOR reads them back in the same order.
 */
package com.meldalor.ident.commons.rubettery.ui.data

import android.os.Parcel
import android.os.Parcelable
import com.meldalor.ident.api.ui.data.IDeeplinkIdentBundle
import com.meldalor.ident.commons.rubettery.domain.VerificationMethod
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus

data class DeeplinkIdentBundle(
    override val method: VerificationMethod?
) : IDeeplinkIdentBundle<VerificationStatus, VerificationMethod> {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A set method writes 1 followed by its name; null writes only 0, which createFromParcel
        // maps back to null without reading a string.
        method?.let {
            parcel.writeInt(1)
            parcel.writeString(method.name)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<DeeplinkIdentBundle> {

        override fun createFromParcel(parcel: Parcel): DeeplinkIdentBundle = DeeplinkIdentBundle(
            method = if (parcel.readInt() == 0) null else VerificationMethod.valueOf(parcel.readString()!!),
        )
        override fun newArray(size: Int): Array<DeeplinkIdentBundle?> = arrayOfNulls(size)
    }
}
