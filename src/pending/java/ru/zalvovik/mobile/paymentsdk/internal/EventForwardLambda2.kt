package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Sends a remove request for the given saved account item into the screen's event stream.
 */
internal class EventForwardLambda2(
  private val screen: PaymentFormScreen,
) : (SavedBankAccountItem) -> Unit by { item ->
    screen.eventSubject.onNext(PaymentFormAction.RemoveCardAction(item))
  }
