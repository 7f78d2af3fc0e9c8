/*
 * Supplies the fixed text handleRedirectPost as a lazily built string.
 */
package ru.zalvovik.mobile.paymentsdk.internal

private val RedirectPostMessage: () -> String = { "handleRedirectPost" }
