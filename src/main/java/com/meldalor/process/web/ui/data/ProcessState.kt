package com.meldalor.process.web.ui.data

/** The web process page's report of a process's state (`webToApplicationProcessStateChanged`). */
data class ProcessState(
    val type: String,
    val processKind: String?,
    val processId: String?,
    val processState: String?
)
