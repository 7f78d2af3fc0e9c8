package com.meldalor.payments.impl.fon.ui.callback

/** A tap on a payment system's star: its id and whether it is a favourite now. */
fun interface IPaymentFacilityOnFavoriteClickListener {
    fun onClick(id: String, isFavorite: Boolean)
}
