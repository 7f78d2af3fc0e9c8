package com.solrerix.ui.password_recovery.api

import android.os.Parcel
import android.os.Parcelable
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload

/**
 * Opens password recovery (its main screen, or one of its steps by screen kind).
 * isTriggeredByMandatoryChange is set when the recovery was forced by a required password change.
 */
class PasswordRecoveryPayloadV2(
    val isTriggeredByMandatoryChange: Boolean = false,
    val screenKind: ScreenKind = ScreenKind.PASSWORD_RECOVERY
) : BaseScreenPayload(screenKind) {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isTriggeredByMandatoryChange) 1 else 0)
        parcel.writeString(screenKind.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PasswordRecoveryPayloadV2> = object : Parcelable.Creator<PasswordRecoveryPayloadV2> {
            override fun createFromParcel(parcel: Parcel) = PasswordRecoveryPayloadV2(
                isTriggeredByMandatoryChange = parcel.readInt() != 0,
                screenKind = ScreenKind.valueOf(parcel.readString()!!)
            )

            override fun newArray(size: Int): Array<PasswordRecoveryPayloadV2?> = arrayOfNulls(size)
        }
    }
}
