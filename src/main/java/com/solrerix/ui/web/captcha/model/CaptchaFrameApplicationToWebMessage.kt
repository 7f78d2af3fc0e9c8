/*
 * Built with no arguments, it has type CAPTCHA_UPDATE and an all-null payload.
 */
package com.solrerix.ui.web.captcha.model

data class CaptchaFrameApplicationToWebMessage(
    val type: String = CaptchaFrameMessageType.CAPTCHA_UPDATE.value,
    val data: CaptchaFrameApplicationToWebData = CaptchaFrameApplicationToWebData()
)
