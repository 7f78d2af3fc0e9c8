/*
 * A screen payload that carries only a ticket id and is parcelled by hand. writeToParcel writes
 * that one long, and CREATOR reads one long back, so the two must stay in the same order and
 * count.
 */
package com.meldalor.withdrawaltickets.api.ui.data

import android.os.Parcel
import android.os.Parcelable
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload

/** Opens one withdrawal request (ticket) by its id. */
class WithdrawalTicketPayload(
    val ticketId: Long,
) : BaseScreenPayload(ScreenKind.WITHDRAWAL_TICKET) {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(ticketId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WithdrawalTicketPayload> = object : Parcelable.Creator<WithdrawalTicketPayload> {
            override fun createFromParcel(parcel: Parcel): WithdrawalTicketPayload = WithdrawalTicketPayload(parcel.readLong())
            // Allocates an array of nulls of the requested size for Parcelable arrays.
            override fun newArray(size: Int): Array<WithdrawalTicketPayload?> = arrayOfNulls(size)
        }
    }
}
