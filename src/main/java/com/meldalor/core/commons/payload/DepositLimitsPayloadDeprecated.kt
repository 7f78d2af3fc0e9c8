package com.meldalor.core.commons.payload

import android.os.Parcel
import android.os.Parcelable
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload

/** The old deposit limits screen: the limits change as a process confirmed by a phone code. */
class DepositLimitsPayloadDeprecated : BaseScreenPayload(ScreenKind.RESPONSIBLE_GAMING_DEPOSIT_LIMITS) {

    override fun writeToParcel(out: Parcel, flags: Int) = Unit

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DepositLimitsPayloadDeprecated> {
            override fun createFromParcel(parcel: Parcel) = DepositLimitsPayloadDeprecated()
            override fun newArray(size: Int): Array<DepositLimitsPayloadDeprecated?> = arrayOfNulls(size)
        }
    }
}
