/*
 * Sealed set of URL states for a web process; each state carries exactly one url.
 */
package com.meldalor.process.web.ui.viewmodel

sealed class WebProcessState {
    abstract val url: String

    data class RegistrationUrl(
        override val url: String,
    ) : WebProcessState()

    data class SeparateProcessUrl(override val url: String) : WebProcessState()
}
