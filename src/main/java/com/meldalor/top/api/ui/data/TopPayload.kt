/*
 * Carries the top screen's opening arguments through a Parcel. The constructor's optional
 * arguments become read-only properties. writeToParcel writes them in a fixed order, and CREATOR
 * reads them back in that same order to rebuild the payload. The notification message travels as a
 * Java Serializable, not a parcelable, so writing it also serializes its title and message value
 * objects.
 */
package com.meldalor.top.api.ui.data

import android.os.Parcel
import android.os.Parcelable
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.solrerix.ui.core.common.vo.ICharSequenceVO
import com.solrerix.ui.core.common.vo.IStringVO
import java.io.Serializable

/**
 * The top (home) screen. Openers may hand it a shared coupon's short-URL segment to import, a
 * smart filter to preselect, a free bet to apply or a message to show once.
 */
class TopPayload(
    shortUrlCoupon: String? = null,
    freeBetID: String? = null,
    smartFilterId: Int? = null,
    val notificationMessage: NotificationMessage? = null,
) : BaseScreenPayload(ScreenKind.TOP) {

    /**
     * These are renamed copies of the constructor arguments, and the Parcel code pairs them with
     * those arguments by position, not by name.
     */
    val couponSegment: String? = shortUrlCoupon
    val selectedFreeBetId: String? = freeBetID
    val preselectedSmartFilterId: Int? = smartFilterId

    class NotificationMessage(
        val title: IStringVO?,
        val message: ICharSequenceVO,
        val isError: Boolean,
        val supportsHtmlInMessage: Boolean = false,
    ) : Serializable

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(couponSegment)
        out.writeString(selectedFreeBetId)
        // writeValue also records a null, unlike a plain int write, so a missing smart filter id
        // comes back as null and not as 0.
        out.writeValue(preselectedSmartFilterId)
        out.writeSerializable(notificationMessage)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TopPayload> {
            // Fields must be read in exactly the order writeToParcel wrote them, because moving
            // one on either side shifts every field after it.
            override fun createFromParcel(parcel: Parcel) = TopPayload(
                shortUrlCoupon = parcel.readString(),
                freeBetID = parcel.readString(),
                smartFilterId = parcel.readValue(Int::class.java.classLoader) as Int?,
                notificationMessage = parcel.readSerializable() as NotificationMessage?,
            )

            override fun newArray(size: Int): Array<TopPayload?> = arrayOfNulls(size)
        }
    }
}
