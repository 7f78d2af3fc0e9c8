/*
 * Holds an optional update flag and error text, both null by default.
 */
package com.solrerix.ui.web.captcha.model

data class CaptchaFrameApplicationToWebData(
    val needUpdate: Boolean? = null,
    val errorMessage: String? = null
)
