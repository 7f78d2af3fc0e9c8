/*
 * Navigation payload with no state of its own: the screen kind is fixed, so parcelling writes
 * nothing and unparcelling builds a new instance.
 */
package com.meldalor.paymentsettings.api.ui.data

import android.os.Parcel
import android.os.Parcelable
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload

/** Opens the deposit settings: the saved cards and the receipts' channel. */
class DepositSettingsPayload : BaseScreenPayload(ScreenKind.DEPOSIT_SETTINGS) {

    override fun writeToParcel(parcel: Parcel, flags: Int) = Unit

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DepositSettingsPayload> = object : Parcelable.Creator<DepositSettingsPayload> {
            override fun createFromParcel(parcel: Parcel): DepositSettingsPayload = DepositSettingsPayload()

            override fun newArray(size: Int): Array<DepositSettingsPayload?> = arrayOfNulls(size)
        }
    }
}
