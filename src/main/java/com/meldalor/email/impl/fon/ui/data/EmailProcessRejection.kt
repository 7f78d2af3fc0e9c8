package com.meldalor.email.impl.fon.ui.data

/** The server rejected the e-mail process: its code and the message to show. */
class EmailProcessRejection(val rejectionCode: Int, val errorMessage: String)
