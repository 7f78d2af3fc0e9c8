/*
 * Holds a file-private lambda that returns the message for a failed legal-information request.
 */
package ru.zalvovik.mobile.paymentsdk.internal

private val LegalInfoErrorMessage = { "Failed to get legal information" }
