/*
 * Names the message types, and each constant's value string equals its own name.
 */
package com.solrerix.ui.web.captcha.model

enum class CaptchaFrameMessageType(val value: String) {
    CAPTCHA_LOADING("CAPTCHA_LOADING"),

    CAPTCHA_LOADED("CAPTCHA_LOADED"),

    CAPTCHA_RESOLVED("CAPTCHA_RESOLVED"),

    CAPTCHA_CLOSED("CAPTCHA_CLOSED"),

    // Application to Web
    CAPTCHA_UPDATE("CAPTCHA_UPDATE");

    companion object {

        /**
         * Returns null for a null or unknown string, and matching is exact and case-sensitive.
         */
        fun fromValue(value: String?): CaptchaFrameMessageType? = values().firstOrNull { it.value == value }
    }
}
