package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.rx.internal.PublishSubject

/**
 * Written from the first commit's [ValidityChangedLambda] and [PaymentEventLambda], its callers in the
 * build: what takes a card registration's [CardRegistration.Action], and the subject a text change
 * goes to. Nothing in the first commit implements it.
 */
internal interface CardRegistrationDispatcher {
    val eventSubject: PublishSubject<ViewAction.Action2>

    fun dispatch(action: CardRegistration.Action)
}
