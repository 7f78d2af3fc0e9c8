package com.meldalor.tickets.api.ui.data

import android.os.Parcel
import android.os.Parcelable
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload

/**
 * Opens the creation of a support ticket: [Normal] shows the templates (all themes, one theme by
 * name, or the ticket about a coupon item); [Blocked] tells that the account may not create
 * tickets now. A draft is opened with its ticket and template ids.
 */
sealed class TicketTemplatesPayload : BaseScreenPayload(ScreenKind.CONTACT_CENTER_TICKET_TEMPLATES) {

    data class Normal(
        val themeName: String? = null,
        val couponItemMarker: String? = null,
        val args: Map<String, String?> = emptyMap(),
        val draftTicketId: String? = null,
        val draftTemplateId: String? = null,
    ) : TicketTemplatesPayload() {

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(themeName)
            out.writeString(couponItemMarker)
            out.writeInt(args.size)
            args.forEach { (key, value) ->
                out.writeString(key)
                out.writeString(value)
            }
            out.writeString(draftTicketId)
            out.writeString(draftTemplateId)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Normal> = object : Parcelable.Creator<Normal> {
                override fun createFromParcel(parcel: Parcel) = Normal(
                    themeName = parcel.readString(),
                    couponItemMarker = parcel.readString(),
                    args = (0 until parcel.readInt()).associate { parcel.readString()!! to parcel.readString() },
                    draftTicketId = parcel.readString(),
                    draftTemplateId = parcel.readString(),
                )

                override fun newArray(size: Int): Array<Normal?> = arrayOfNulls(size)
            }
        }
    }

    object Blocked : TicketTemplatesPayload() {
        override fun writeToParcel(out: Parcel, flags: Int) {}

        @JvmField
        val CREATOR: Parcelable.Creator<Blocked> = object : Parcelable.Creator<Blocked> {
            override fun createFromParcel(parcel: Parcel) = Blocked
            override fun newArray(size: Int): Array<Blocked?> = arrayOfNulls(size)
        }
    }

    companion object {

        fun forThemes(isBlocked: Boolean): TicketTemplatesPayload =
            if (isBlocked) Blocked else Normal()

        fun forThemeByName(isBlocked: Boolean, name: String, args: Map<String, String?> = emptyMap()): TicketTemplatesPayload =
            if (isBlocked) Blocked else Normal(themeName = name, args = args)

        fun forCouponItem(isBlocked: Boolean, marker: String): TicketTemplatesPayload =
            if (isBlocked) Blocked else Normal(couponItemMarker = marker)

        fun forDraft(isBlocked: Boolean, ticketId: String, templateId: String): TicketTemplatesPayload =
            if (isBlocked) Blocked else Normal(draftTicketId = ticketId, draftTemplateId = templateId)
    }
}
