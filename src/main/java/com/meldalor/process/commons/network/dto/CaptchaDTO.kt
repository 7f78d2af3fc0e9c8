/*
 * Carries captcha fields; only kind is required, the others nullable.
 */
package com.meldalor.process.commons.network.dto

class CaptchaDTO(
    val kind: String,
    val siteKey: String?,
    val token: String?,
    val id: String?,
    val info: String?
)
