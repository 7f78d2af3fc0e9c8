/*
 * Holds the possibly null URL of an external redirect.
 */
package com.meldalor.process.web.ui.data

data class ProcessExternalRedirect(
    val url: String?
)
