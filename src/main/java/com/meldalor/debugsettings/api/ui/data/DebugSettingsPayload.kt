/*
 * Writing the payload adds nothing to the parcel, and CREATOR reads nothing back but builds a new
 * payload, so the payload passes through a Parcel with no fields at all.
 */
package com.meldalor.debugsettings.api.ui.data

import android.os.Parcel
import android.os.Parcelable
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload

/** The payload of the debug settings screen [ScreenKind.DEBUG_SETTINGS]; it carries no data. */
class DebugSettingsPayload : BaseScreenPayload(ScreenKind.DEBUG_SETTINGS) {

    /**
     * Nothing is written, so createFromParcel must read nothing; any field added later has to be
     * written here and read there in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DebugSettingsPayload> = object : Parcelable.Creator<DebugSettingsPayload> {
            override fun createFromParcel(parcel: Parcel): DebugSettingsPayload = DebugSettingsPayload()

            override fun newArray(size: Int): Array<DebugSettingsPayload?> = arrayOfNulls(size)
        }
    }
}
