package com.meldalor.passwordchange.commons.ui.view.data

/** The password change was cancelled; it carries nothing. */
object PasswordChangeProcessCancellation
