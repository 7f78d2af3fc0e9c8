package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.rx.internal.PublishSubject

/**
 * What takes a card registration's [CardRegistration.Action], and the subject a text change goes to,
 * for its callers [ValidityChangedLambda] and [PaymentEventLambda]. Nothing implements it.
 */
internal interface CardRegistrationDispatcher {
    val eventSubject: PublishSubject<ViewAction.Intent>

    fun dispatch(action: CardRegistration.Action)
}
