package com.meldalor.payments.impl.fon.ui.callback

/** A tap on a payment system in the list: its id. */
fun interface IPaymentFacilityOnItemClickListener {
    fun onClick(id: String)
}
