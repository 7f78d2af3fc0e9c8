package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The contract [ScreenEffectHandler] is typed with: only the
 * members it uses. Refresh closes the screen.
 */
internal interface BankAccountBindingStore {

    sealed class Action {
        object Refresh : Action()
    }

    class State

    sealed class Effect {
        object Close : Effect()
    }
}

/** The results [ScreenEffectHandler]'s hooks are typed with; none is dispatched. */
internal interface BankAccountBindingMessages {

    class Intent
}
