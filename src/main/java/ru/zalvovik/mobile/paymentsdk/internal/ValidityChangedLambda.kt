/*
 * Dispatches Invalid only when the incoming value is false. A true value dispatches nothing.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class ValidityChangedLambda(
  private val dispatcher: CardRegistrationDispatcher,
) : (Any) -> Unit by { valid ->
    if (!(valid as Boolean)) {
      dispatcher.dispatch(CardRegistration.Action.Invalid)
    }
  }
