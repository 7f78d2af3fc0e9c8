/*
 * Gives a fixed message string as a no-argument function, for callers that take a
 * message-producing lambda.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object NewCardClickMessageLambda : () -> String by {
  "onNewCardClick"
}
