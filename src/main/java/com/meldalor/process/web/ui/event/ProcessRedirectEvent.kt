package com.meldalor.process.web.ui.event

/** Where the web process sends the customer, and whether the process is left. */
data class ProcessRedirectEvent(
    val exitProcess: Boolean,
    val redirectUrl: String?
)
