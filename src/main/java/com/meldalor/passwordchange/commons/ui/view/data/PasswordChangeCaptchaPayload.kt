/*
 * Parcelable payload for the password change captcha screen; it carries no fields and only hands
 * the captcha screen kind to the base payload.
 */
package com.meldalor.passwordchange.commons.ui.view.data

import android.os.Parcel
import android.os.Parcelable

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload

class PasswordChangeCaptchaPayload : BaseScreenPayload(ScreenKind.PASSWORD_CHANGE_CAPTCHA) {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PasswordChangeCaptchaPayload> = object : Parcelable.Creator<PasswordChangeCaptchaPayload> {
            // Reads and ignores the single int that writeToParcel wrote, so reads stay in step
            // with writes.
            override fun createFromParcel(parcel: Parcel) = parcel.readInt().let { _ ->
                PasswordChangeCaptchaPayload()
            }

            override fun newArray(size: Int) = arrayOfNulls<PasswordChangeCaptchaPayload?>(size)
        }
    }
}
