/*
 * Captcha kinds, each tied to the string value it is identified by.
 */
package com.solrerix.domain.captcha.model

enum class CaptchaKind(val value: String) {
    STRING_TEXT("StringText"),
    CF_TURNSTILE("CFTurnstile"),
    ;

    companion object {
        /**
         * Exact, case-sensitive match on value; unknown strings return null.
         */
        fun fromValue(value: String): CaptchaKind? {
            return values().firstOrNull { it.value == value }
        }
    }
}
