package com.meldalor.process.web.ui.data

/** The title the web process page asks for (`webToApplicationHeaderChange`). */
data class ProcessHeaderChange(
    val header: String
)
