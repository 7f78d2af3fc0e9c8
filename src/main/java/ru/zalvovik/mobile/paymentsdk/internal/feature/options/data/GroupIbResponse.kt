/*
 * Holds an optional enable flag and a user code as a value object that can go through
 * kotlinx.serialization or an Android Parcel, with equality and hashing over both fields. Parcel
 * writing and reading must keep the same field order, and the nullable flag is stored as a
 * presence marker followed by its value.
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.options.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
internal class GroupIbResponse(
    val isEnabledGroupIB: Boolean? = null,
    val userCode: String?
) : Parcelable {

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupIbResponse) return false
        if (isEnabledGroupIB != other.isEnabledGroupIB) return false
        if (userCode != other.userCode) return false
        return true
    }

    override fun hashCode(): Int {
        // A null field contributes 0, so an instance with both fields null hashes to 0.
        var result = isEnabledGroupIB?.hashCode() ?: 0
        result = 31 * result + (userCode?.hashCode() ?: 0)
        return result
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // A leading 0 marks a missing flag; otherwise 1 is followed by the flag value
            if (isEnabledGroupIB == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (isEnabledGroupIB) 1 else 0)
            }
            writeString(userCode)
        }
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<GroupIbResponse> {
            // Reads mirror writeToParcel: for a flag written as 1 then 1, the first read sees 1
            // and the second yields true, while a leading 0 yields null without reading a second
            // int.
            override fun createFromParcel(parcel: Parcel) =
                GroupIbResponse(
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString()
                )

            override fun newArray(size: Int): Array<GroupIbResponse?> = arrayOfNulls(size)
        }
    }

    override fun toString() = "GroupIbResponse(" +
            "isEnabledGroupIB=$isEnabledGroupIB" +
            ", userCode=$userCode" +
            ")"
}
