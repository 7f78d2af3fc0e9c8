/*
 * Payload for the contact center screen, which can preselect a tab. The parcel holds 0 when no tab
 * is set, or 1 followed by the tab constant's name.
 */
package com.meldalor.core.commons.payload

import android.os.Parcel
import android.os.Parcelable
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload

class SupportContainerPayload(
    val selectedTab: Tab? = null,
) : BaseScreenPayload(ScreenKind.CONTACT_CENTER) {

    enum class Tab {
        CHAT, TICKETS, CONTACTS
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (selectedTab == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The name is stored instead of the ordinal, so reordering the constants keeps parcels
            // readable, but renaming a constant does not.
            parcel.writeString(selectedTab.name)
        }
    }

    companion object {
        @field:JvmField
        val CREATOR: Parcelable.Creator<SupportContainerPayload> = object :
            Parcelable.Creator<SupportContainerPayload> {
            override fun createFromParcel(parcel: Parcel): SupportContainerPayload {
                // Example: TICKETS is written as 1 and "TICKETS" and read back through
                // valueOf("TICKETS"). An unknown name makes valueOf throw
                // IllegalArgumentException.
                return SupportContainerPayload(
                    if (parcel.readInt() == 0) null
                    else Tab.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(i: Int): Array<SupportContainerPayload?> {
                return arrayOfNulls(i)
            }
        }
    }
}
