/*
 * Marks navigation to the about screen. The parcel carries nothing for it, and CREATOR builds a
 * new empty payload on every read.
 */
package com.solrerix.ui.about.api

import android.os.Parcel
import android.os.Parcelable
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload

/** The payload of the about screen [ScreenKind.ABOUT]; it carries no data. */
class AboutPayloadV2 : BaseScreenPayload(ScreenKind.ABOUT) {

    /**
     * Nothing is written here, and createFromParcel reads nothing back, so the two sides stay
     * matched.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AboutPayloadV2> = object : Parcelable.Creator<AboutPayloadV2> {
            override fun createFromParcel(parcel: Parcel): AboutPayloadV2 = AboutPayloadV2()

            override fun newArray(size: Int): Array<AboutPayloadV2?> = arrayOfNulls(size)
        }
    }
}
