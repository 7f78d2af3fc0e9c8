/*
 * Payload for the main screen, carrying an optional Uri and an optional extra Bundle. The Uri is
 * written first and the Bundle second. CREATOR reads them in that order using this class's class
 * loader.
 */
package com.meldalor.core.commons.payload

import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload

class MainScreenPayload(
    val data: Uri?,
    val bundle: Bundle?
) : BaseScreenPayload(ScreenKind.MAIN_SCREEN) {

    override fun writeToParcel(parcel: Parcel, i: Int) {
        // writeParcelable records a null marker for a null Uri, so no separate presence flag is
        // needed.
        parcel.writeParcelable(data, i)
        parcel.writeBundle(bundle)
    }

    companion object {
        @field:JvmField
        val CREATOR: Parcelable.Creator<MainScreenPayload> = object :
            Parcelable.Creator<MainScreenPayload> {
            override fun createFromParcel(parcel: Parcel): MainScreenPayload {

                return MainScreenPayload(
                    data = parcel.readParcelable(MainScreenPayload::class.java.classLoader),
                    bundle = parcel.readBundle(MainScreenPayload::class.java.classLoader)
                )
            }

            override fun newArray(i: Int): Array<MainScreenPayload?> {
                return arrayOfNulls(i)
            }
        }

        /**
         * A key string constant; nothing in this class reads or writes it.
         */
        const val SPONSORS_START_X = "SPONSORS_START_X"
    }
}
