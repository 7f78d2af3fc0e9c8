package com.meldalor.markup.api.ui.data

import android.os.Parcel
import android.os.Parcelable
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload

/**
 * The markup screen's payload: the toolbar title (none gives an empty title), the markup text to
 * render, and the screen the footer is chosen for.
 */
class MarkupPayload(
    val title: String?,
    val content: String,
    val screenName: ScreenKind = ScreenKind.MARKUP,
) : BaseScreenPayload(ScreenKind.MARKUP) {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(screenName.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MarkupPayload> = object : Parcelable.Creator<MarkupPayload> {
            override fun createFromParcel(parcel: Parcel): MarkupPayload =
                MarkupPayload(parcel.readString(), parcel.readString()!!, ScreenKind.valueOf(parcel.readString()!!))

            override fun newArray(size: Int): Array<MarkupPayload?> = arrayOfNulls(size)
        }
    }
}
