/*
 * Declares two constants that only this file can use.
 */
package ru.zalvovik.mobile.paymentsdk.internal

private const val MAX_ATTEMPTS = 10

private const val DEFAULT_CODE = "9"
