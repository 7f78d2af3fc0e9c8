package com.meldalor.ident.commons.rubettery.domain.data

import android.os.Parcel
import android.os.Parcelable

/**
 * A remote identification call as planned: the messenger and account to be called on, and now or
 * between two times (seconds since the epoch).
 */
data class RemoteIdentProcessData(
    val messenger: Messenger,
    val messengerAccount: String?,
    val isCallNow: Boolean,
    val callTimeFrom: Long?,
    val callTimeTo: Long?
) : Parcelable {

    /** [jsonValue] is the server's name of the messenger. */
    enum class Messenger(val jsonValue: String) {
        SKYPE("skype"),
        WHATS_APP("whatsapp"),
        VIBER("viber"),
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(messenger.name)
        parcel.writeString(messengerAccount)
        parcel.writeInt(if (isCallNow) 1 else 0)
        parcel.writeValue(callTimeFrom)
        parcel.writeValue(callTimeTo)
    }

    companion object CREATOR : Parcelable.Creator<RemoteIdentProcessData> {
        override fun createFromParcel(parcel: Parcel) = RemoteIdentProcessData(
            messenger = Messenger.valueOf(parcel.readString()!!),
            messengerAccount = parcel.readString(),
            isCallNow = parcel.readInt() != 0,
            callTimeFrom = parcel.readValue(Long::class.java.classLoader) as Long?,
            callTimeTo = parcel.readValue(Long::class.java.classLoader) as Long?
        )

        override fun newArray(size: Int): Array<RemoteIdentProcessData?> = arrayOfNulls(size)
    }
}
