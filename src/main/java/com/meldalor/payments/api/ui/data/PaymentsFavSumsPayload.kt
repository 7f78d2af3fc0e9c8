/*
 * Parcels only the sums type, as its enum name, and CREATOR rebuilds it with Type.valueOf.
 */
package com.meldalor.payments.api.ui.data

import android.os.Parcel
import android.os.Parcelable
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload

/** Opens the favourite sums settings on the deposit's or the withdrawal's sums. */
class PaymentsFavSumsPayload(
    val type: Type,
) : BaseScreenPayload(ScreenKind.PAYMENTS_FAVORITE_SUMS) {

    enum class Type { DEPOSIT, WITHDRAWAL }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentsFavSumsPayload> = object : Parcelable.Creator<PaymentsFavSumsPayload> {
            // Reading fails when the parcel holds a null string (!!) or a name that Type lacks
            // (valueOf).
            override fun createFromParcel(parcel: Parcel) = PaymentsFavSumsPayload(Type.valueOf(parcel.readString()!!))
            override fun newArray(size: Int): Array<PaymentsFavSumsPayload?> = arrayOfNulls(size)
        }
    }
}
