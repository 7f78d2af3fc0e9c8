/*
 * A function object that returns one fixed captcha load error text.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object CaptchaLoadErrorMessage : () -> String {
    override fun invoke(): String = "Failed to load captcha"
}
