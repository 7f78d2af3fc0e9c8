/*
 * Parcels as an empty record: nothing is written, and the creator builds a new payload, so the
 * screen kind set in the constructor is all it holds.
 */
package com.meldalor.appupdate.api.ui.data

import android.os.Parcel
import android.os.Parcelable
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload

/** The payload of the blocking update screen (a mandatory update); it carries no data. */
class AppBlockingUpdatePayload : BaseScreenPayload(ScreenKind.APP_BLOCKING_UPDATE) {

    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppBlockingUpdatePayload> = object : Parcelable.Creator<AppBlockingUpdatePayload> {
            override fun createFromParcel(parcel: Parcel): AppBlockingUpdatePayload = AppBlockingUpdatePayload()

            override fun newArray(size: Int): Array<AppBlockingUpdatePayload?> = arrayOfNulls(size)
        }
    }
}
