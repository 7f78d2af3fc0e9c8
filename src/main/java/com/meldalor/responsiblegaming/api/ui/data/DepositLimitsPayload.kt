package com.meldalor.responsiblegaming.api.ui.data

import android.os.Parcel
import android.os.Parcelable
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload

/**
 * The payload of the deposit limits screen; a mandatory one (the account must set its limits) cannot
 * be left with back.
 */
class DepositLimitsPayload(val isMandatory: Boolean = false) : BaseScreenPayload(ScreenKind.RESPONSIBLE_GAMING_DEPOSIT_LIMITS) {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isMandatory) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DepositLimitsPayload> = object : Parcelable.Creator<DepositLimitsPayload> {
            override fun createFromParcel(parcel: Parcel): DepositLimitsPayload = DepositLimitsPayload(parcel.readByte() != 0.toByte())

            override fun newArray(size: Int): Array<DepositLimitsPayload?> = arrayOfNulls(size)
        }
    }
}
