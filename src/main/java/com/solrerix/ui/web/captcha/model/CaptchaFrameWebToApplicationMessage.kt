/*
 * Keeps the type as a raw string, and both fields may be null.
 */
package com.solrerix.ui.web.captcha.model

data class CaptchaFrameWebToApplicationMessage(
    val type: String? = null,
    val data: CaptchaFrameWebToApplicationData? = null
)
