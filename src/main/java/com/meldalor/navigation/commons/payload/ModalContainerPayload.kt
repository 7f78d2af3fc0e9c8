/*
 * Screen payload for a modal container that carries a level value, written to and rebuilt from a
 * Parcel.
 */
package com.meldalor.navigation.commons.payload

import android.os.Parcel
import android.os.Parcelable
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload

data class ModalContainerPayload(
    val level: Short
) : BaseScreenPayload(kind = ScreenKind.MODAL_CONTAINER) {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Level travels as an Int and createFromParcel narrows it back, so both sides must read
        // and write fields in the same order.
        out.writeInt(level.toInt())
    }

    internal companion object {

        @JvmField val CREATOR = Creator()

    }

    internal class Creator : Parcelable.Creator<ModalContainerPayload> {

        override fun createFromParcel(parcel: Parcel) = ModalContainerPayload(
            level = parcel.readInt().toShort()
        )

        override fun newArray(size: Int): Array<ModalContainerPayload?> = arrayOfNulls(size)
    }
}
