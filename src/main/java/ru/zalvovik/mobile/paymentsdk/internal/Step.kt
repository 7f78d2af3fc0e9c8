package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory

/**
 * Makes the sign-up store ([Effect]) for the payment of [params]: its executor runs the [executors]
 * for each intent; its reducer takes the [Event]s they publish.
 */
internal class Step(
    private val storeFactory: StoreFactory,
    private val dispatchers: DispatcherProvider,
    private val executors: Set<@JvmSuppressWildcards ActionExecutor<Effect.Action, Effect.State, Event, Effect.Result>>,
    private val params: SignUpParams,
    private val logger: TaggedLogger,
) {

    /** What the sign-up store's state is changed by. */
    sealed class Event {
        data class Loading(val isLoading: Boolean) : Event()

        /** The confirm button was pressed ([ConfirmActionExecutor]). */
        class Confirmed : Event()

        /** The step is done ([EventEffectHandler]). */
        object Request2 : Event()

        /** The password typed and its rule flags ([PasswordValidationAction]). */
        data class PasswordChanged(
            val password: String,
            val isLengthValid: Boolean,
            val hasUpper: Boolean,
            val hasLower: Boolean,
            val hasDigit: Boolean,
            val hasSpecial: Boolean,
            val isFormValid: Boolean,
        ) : Event()
    }

    fun create(): Effect = SignUpStore(
        storeFactory.create(
            name = "SignUpStore",
            initialState = Effect.State(params.paymentId),
            executorFactory = { EventHandler<Effect.Action, Nothing, Effect.State, Event, Effect.Result>(dispatchers, executors, logger) },
            reducer = EventReducer,
        ),
    )

    private class SignUpStore(store: Store<Effect.Action, Effect.State, Effect.Result>) :
        Effect, Store<Effect.Action, Effect.State, Effect.Result> by store

    private object EventReducer : Reducer<Effect.State, Event> {
        override fun Effect.State.reduce(msg: Event): Effect.State = when (msg) {
            is Event.Loading -> copy(isLoading = msg.isLoading)
            is Event.PasswordChanged -> copy(
                password = msg.password,
                isLengthValid = msg.isLengthValid,
                hasUpper = msg.hasUpper,
                hasLower = msg.hasLower,
                hasDigit = msg.hasDigit,
                hasSpecial = msg.hasSpecial,
                isFormValid = msg.isFormValid,
            )
            // Neither changes what the state holds.
            is Event.Confirmed, Event.Request2 -> this
        }
    }
}
