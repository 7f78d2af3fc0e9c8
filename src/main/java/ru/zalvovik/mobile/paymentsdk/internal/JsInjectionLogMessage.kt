/*
 * Returns a fixed log message for the JavaScript injection step of HTML loading.
 */
package ru.zalvovik.mobile.paymentsdk.internal

object JsInjectionLogMessage : () -> String { override fun invoke() = "handleLoadHtml: injecting javascript" }
