/*
 * Captcha variants; each subclass fixes its kind in the constructor, so kind always matches the
 * subclass.
 */
package com.solrerix.domain.captcha.model

sealed class CaptchaInfo(
    val kind: CaptchaKind
) {
    data class StringText(val id: String) : CaptchaInfo(CaptchaKind.STRING_TEXT)

    data class CFTurnstile(val siteKey: String, val token: String) :
        CaptchaInfo(CaptchaKind.CF_TURNSTILE)
}
