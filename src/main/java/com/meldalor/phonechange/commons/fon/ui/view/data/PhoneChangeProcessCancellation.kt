package com.meldalor.phonechange.commons.fon.ui.view.data

/** The phone change was cancelled; it carries nothing. */
object PhoneChangeProcessCancellation
