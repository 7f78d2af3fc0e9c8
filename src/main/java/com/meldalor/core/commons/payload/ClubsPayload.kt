/*
 * Navigation payload for the clubs map screen. An optional Picker switches the screen into pick
 * mode. The parcel holds an int flag, 0 when there is no picker, or 1 followed by the picker's two
 * strings, and CREATOR reads them back in the same order. PickResult holds a chosen club's id,
 * request id and display strings, and it is not parcelled here.
 */
package com.meldalor.core.commons.payload

import android.os.Parcel
import android.os.Parcelable
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload

/**
 * @param picker controls "pick" mode
 */
class ClubsPayload(
    val picker: Picker? = null,
) : BaseScreenPayload(ScreenKind.CLUBS_MAP) {

    class Picker(
        val callbackId: String,
        val resultPropName: String,
    ) : Parcelable {

        /**
         * Returns 0 because the picker holds only strings and no file descriptors.
         */
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The order here, callbackId then resultPropName, must match createFromParcel.
            parcel.writeString(callbackId)
            parcel.writeString(resultPropName)
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which is where Android's Parcelable
             * machinery looks for it.
             */
            @field:JvmField
            val CREATOR: Parcelable.Creator<Picker> = object :
                Parcelable.Creator<Picker> {
                override fun createFromParcel(parcel: Parcel): Picker {
                    // The !! assumes both strings are present, which holds for parcels written by
                    // writeToParcel because both properties are non-null.
                    return Picker(
                        callbackId = parcel.readString()!!,
                        resultPropName = parcel.readString()!!,
                    )
                }

                override fun newArray(i: Int): Array<Picker?> {
                    return arrayOfNulls(i)
                }
            }
        }
    }


    class PickResult(
        val requestId: String,
        val clubId: Int,
        val address: IStringVO,
        val schedule: IStringVO,
        val distance: IStringVO?,
    )

    override fun writeToParcel(parcel: Parcel, i: Int) {
        if (picker == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The picker's fields are written inline, with no class name, so the reader calls
            // Picker.CREATOR directly after the flag.
            picker.writeToParcel(parcel, i)
        }
    }

    companion object {
        @field:JvmField
        val CREATOR: Parcelable.Creator<ClubsPayload> = object :
            Parcelable.Creator<ClubsPayload> {
            override fun createFromParcel(parcel: Parcel): ClubsPayload {
                return ClubsPayload(
                    if (parcel.readInt() == 0) null
                    else Picker.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(i: Int): Array<ClubsPayload?> {
                return arrayOfNulls(i)
            }
        }
    }
}
