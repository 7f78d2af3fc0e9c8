package com.meldalor.process.commons.domain

/** A client process in short: its kind (e.g. CPSRemoteIdent), id and state (e.g. idle, completed). */
data class ProcessBriefState(
    val processKind: String,
    val processId: String?,
    val processState: String
)
