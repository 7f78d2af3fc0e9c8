/*
 * Keeps the captcha field as an untyped Gson tree, null when absent.
 */
package com.solrerix.ui.web.captcha.model

import com.google.gson.JsonElement

data class CaptchaFrameWebToApplicationData(
    val captcha: JsonElement? = null
)
