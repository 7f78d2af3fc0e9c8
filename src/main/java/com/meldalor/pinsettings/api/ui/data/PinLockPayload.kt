package com.meldalor.pinsettings.api.ui.data

import android.os.Parcel
import android.os.Parcelable
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload

/**
 * Opens the PIN lock screen: to unlock the app, or to confirm the PIN before it is switched off.
 * [isSignOutAllowed] shows the pad's sign-out key (a user who forgot the PIN signs out instead).
 */
class PinLockPayload(
    val type: Type,
    val isSignOutAllowed: Boolean,
) : BaseScreenPayload(ScreenKind.PIN_LOCK) {

    enum class Type {
        UNLOCK,
        DISABLE_PIN,
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeInt(if (isSignOutAllowed) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PinLockPayload> = object : Parcelable.Creator<PinLockPayload> {
            override fun createFromParcel(parcel: Parcel) =
                PinLockPayload(Type.valueOf(parcel.readString()!!), parcel.readInt() != 0)

            override fun newArray(size: Int): Array<PinLockPayload?> = arrayOfNulls(size)
        }
    }
}
