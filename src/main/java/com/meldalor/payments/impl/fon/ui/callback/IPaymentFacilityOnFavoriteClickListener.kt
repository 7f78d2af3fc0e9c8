package com.meldalor.payments.impl.fon.ui.callback

/** Told the id of the payment system whose star was tapped and whether it was a favourite. */
fun interface IPaymentFacilityOnFavoriteClickListener {
    fun onFavoriteClick(facilityId: String, isFavourite: Boolean)
}
