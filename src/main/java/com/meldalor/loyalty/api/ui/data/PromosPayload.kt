/*
 * Holds an optional Picker as the navigation payload for the PROMOS screen kind and moves it
 * through an Android Parcel. writeToParcel writes a presence flag and then, if a Picker is
 * present, its two strings. The private Parcel constructor, reached through the CREATOR companion,
 * reads them back in the same order.
 */
package com.meldalor.loyalty.api.ui.data

import android.os.Parcel
import android.os.Parcelable

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload

class PromosPayload(
    val picker: Picker? = null
) : BaseScreenPayload(ScreenKind.PROMOS) {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes flag 1 followed by the Picker's fields, or flag 0 alone, so a payload without a
        // picker takes exactly one int.
        if (picker != null) {
            out.writeInt(1)
            picker.writeToParcel(out, flags)
        } else {
            out.writeInt(0)
        }
    }

    class PickResult(
        val requestId: String,
        val promoId: String,
        val caption: String
    )

    class Picker(
        val callbackId: String,
        val resultPropName: String
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(callbackId)
            out.writeString(resultPropName)
        }

        /**
         * Reads the strings in the order writeToParcel wrote them; !! throws if either one comes
         * back null.
         */
        private constructor(parcel: Parcel) : this(
            callbackId = parcel.readString()!!,
            resultPropName = parcel.readString()!!
        )

        companion object CREATOR : Parcelable.Creator<Picker> {

            override fun createFromParcel(parcel: Parcel): Picker {
                return Picker(parcel)
            }

            override fun newArray(size: Int): Array<Picker?> {
                return arrayOfNulls(size)
            }

        }
    }

    private constructor(parcel: Parcel) : this(
        picker = if (parcel.readInt() == 0) {
            null
        } else {
            Picker.CREATOR.createFromParcel(parcel)
        }
    )

    companion object CREATOR : Parcelable.Creator<PromosPayload> {

        override fun createFromParcel(parcel: Parcel): PromosPayload {
            return PromosPayload(parcel)
        }

        override fun newArray(size: Int): Array<PromosPayload?> {
            return arrayOfNulls(size)
        }

    }
}
