/*
 * Holds a file-private lambda that returns the back-click handler's name string.
 */
package ru.zalvovik.mobile.paymentsdk.internal

private val OnBackClickName3 = { "onBackClick" }
