package com.meldalor.passwordrecovery.commons.ui.view.data

/** The server refused the recovery, with its code and the message to show. */
class PasswordRecoveryProcessRejection(val rejectionCode: Int, val message: String)
