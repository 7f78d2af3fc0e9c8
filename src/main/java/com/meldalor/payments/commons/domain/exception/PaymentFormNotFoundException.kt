package com.meldalor.payments.commons.domain.exception

/** No payment system of that id is known, so it has no form. */
class PaymentFormNotFoundException : Exception()
