package com.meldalor.pinsettings.api.ui.data

import android.os.Parcel
import android.os.Parcelable
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload

/**
 * Opens the PIN setup screen: to create a PIN, or to change it (the current PIN first).
 * [exitOnFinish]: the screen closes when done; [isCausedByUserInactivity]: opened because the
 * session lapsed while the app was idle, so it can only be left by finishing or signing out.
 */
class PinCodeSetupPayload(
    val type: Type,
    val exitOnFinish: Boolean = true,
    val isCausedByUserInactivity: Boolean = false,
) : BaseScreenPayload(ScreenKind.PIN_CODE_SETUP) {

    enum class Type {
        CREATE_PIN,
        CHANGE_PIN,
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeInt(if (exitOnFinish) 1 else 0)
        parcel.writeInt(if (isCausedByUserInactivity) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PinCodeSetupPayload> = object : Parcelable.Creator<PinCodeSetupPayload> {
            override fun createFromParcel(parcel: Parcel) = PinCodeSetupPayload(
                type = Type.valueOf(parcel.readString()!!),
                exitOnFinish = parcel.readInt() != 0,
                isCausedByUserInactivity = parcel.readInt() != 0,
            )

            override fun newArray(size: Int): Array<PinCodeSetupPayload?> = arrayOfNulls(size)
        }
    }
}
