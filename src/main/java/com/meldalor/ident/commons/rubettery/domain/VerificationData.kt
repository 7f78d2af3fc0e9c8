package com.meldalor.ident.commons.rubettery.domain

/** What the session says about verification: the server's statuses, the ident level, passport data. */
data class VerificationData(
    val statuses: List<String>,
    val identLevel: String?,
    val requiresPassportDataCompletion: Boolean
)
