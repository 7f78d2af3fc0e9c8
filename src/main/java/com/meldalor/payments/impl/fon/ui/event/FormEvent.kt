package com.meldalor.payments.impl.fon.ui.event

/** An event of a payment form. */
interface FormEvent
