package com.meldalor.payments.impl.fon.ui.callback

/** Told the id of the payment system tapped in the list. */
fun interface IPaymentFacilityOnItemClickListener {
    fun onItemClick(facilityId: String)
}
