package com.meldalor.process.web.ui.data

/**
 * The web process page's redirect (`webToApplicationProcessRedirect`): where to go, whether the
 * process is left, and the client the process signed in, if any.
 */
data class ProcessRedirect(
    val exitProcess: Boolean,
    val url: String?,
    val fsId: String?,
    val clientId: String?,
    val processId: String?
)
