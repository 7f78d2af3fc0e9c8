/*
 * Gives a fixed message string as a no-argument function, for callers that take a
 * message-producing lambda.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object NullPocketMessageLambda : () -> String by {
  "selected pocket is null"
}
