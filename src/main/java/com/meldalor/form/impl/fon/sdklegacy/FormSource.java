package com.meldalor.form.impl.fon.sdklegacy;

/** Where a form is submitted: as a support ticket (withdrawal requests) or as a payment (deposits). */
public enum FormSource {
    TICKET,
    PAYMENT
}
