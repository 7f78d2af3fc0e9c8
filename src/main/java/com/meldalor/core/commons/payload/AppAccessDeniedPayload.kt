/*
 * A screen payload with no fields of its own, so parcelling stores nothing and restoring simply
 * builds a new instance.
 */
package com.meldalor.core.commons.payload

import android.os.Parcel
import android.os.Parcelable
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload

/** The screen that blocks the app when the config denies this build access. */
class AppAccessDeniedPayload : BaseScreenPayload(ScreenKind.APP_ACESS_DENIED) {

    override fun writeToParcel(out: Parcel, flags: Int) = Unit

    companion object {
        /**
         * Exposes CREATOR as a static field, which is where Android's Parcelable machinery looks
         * for it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<AppAccessDeniedPayload> {
            override fun createFromParcel(parcel: Parcel) = AppAccessDeniedPayload()
            override fun newArray(size: Int): Array<AppAccessDeniedPayload?> = arrayOfNulls(size)
        }
    }
}
