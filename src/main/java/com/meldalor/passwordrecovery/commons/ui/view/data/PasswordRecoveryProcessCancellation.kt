package com.meldalor.passwordrecovery.commons.ui.view.data

/** The password recovery was cancelled; it carries nothing. */
object PasswordRecoveryProcessCancellation
