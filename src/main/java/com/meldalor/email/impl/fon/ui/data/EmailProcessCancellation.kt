package com.meldalor.email.impl.fon.ui.data

/** The e-mail process was cancelled; it carries nothing. */
object EmailProcessCancellation
