package com.meldalor.process.web.ui.data

/** The password the customer set in the web process (`webToApplicationOnPasswordReceived`). */
data class ProcessOnPasswordReceived(
    val password: String,
    val processId: String
)
