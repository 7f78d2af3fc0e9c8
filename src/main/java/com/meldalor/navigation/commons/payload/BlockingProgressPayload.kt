/*
 * Declares the payload of the blocking progress screen, which carries no data of its own.
 */
package com.meldalor.navigation.commons.payload

import android.os.Parcel
import android.os.Parcelable
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload

/**
 * The full-screen progress dialog that blocks input while something runs.
 */
class BlockingProgressPayload : BaseScreenPayload(ScreenKind.BLOCKING_PROGRESS) {

    /**
     * Nothing is written, so the creator builds a fresh instance without reading the parcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = Unit

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BlockingProgressPayload> {
            override fun createFromParcel(parcel: Parcel) = BlockingProgressPayload()
            override fun newArray(size: Int): Array<BlockingProgressPayload?> = arrayOfNulls(size)
        }
    }
}
