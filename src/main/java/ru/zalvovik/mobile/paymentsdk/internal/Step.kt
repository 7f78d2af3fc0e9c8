package ru.zalvovik.mobile.paymentsdk.internal

import androidx.annotation.StringRes
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.ConstraintViolation

/**
 * Makes the sign-up store ([Effect]) for the payment of [params]: its executor runs the [executors]
 * for each intent and logs through a logger of [navigator]; its reducer takes the [Event]s they
 * publish. Its nine parts are those [FeatureComponentHolder] names; the state
 * storage and the [RouterHolder] are read by no line. [CustomerInfoExecutor] reads
 * the registration API, the payment's parameters, the error mapper and a logger of [navigator]
 * through the members under its names ([Action], [CustomerInfoEvent] are its contract).
 */
internal class Step(
    private val storeFactory: StoreFactory,
    pocketsStore: ParcelableStateStorage,
    private val dispatchers: DispatcherProvider,
    private val executors: Set<@JvmSuppressWildcards ActionExecutor<Effect.Action, Effect.State, Event, Effect.Result>>,
    private val params: SignUpParams,
    registrationApiProvider: RegistrationApiService,
    logger: ErrorMapper,
    routerHolder: RouterHolder,
    private val navigator: LoggerFactory,
) {

    val registrationApi: RegistrationApiService = registrationApiProvider

    val paymentParams: SignUpParams get() = params

    // The parameter named logger is the error mapper (FeatureComponentHolder passes it by that name).
    val errorHandler: ErrorMapper = logger

    val logger: TaggedLogger = navigator.createLogger("SignUpStore")

    sealed class Action {
        object Submit : Action()

        /** The form check's refusal: the violations by field. */
        data class ValidationErrors(val errors: List<ConstraintViolation>) : Action()
    }

    sealed class CustomerInfoEvent {
        data class CustomerInfoLoaded(val email: String) : CustomerInfoEvent()

        data class LoadingChanged(val isLoading: Boolean) : CustomerInfoEvent()

        data class ValidationFailed(val emailError: String, val passwordError: String) : CustomerInfoEvent()
    }

    /** What the sign-up store's state is changed by. */
    sealed class Event {
        data class Loading(val isLoading: Boolean) : Event()

        /** The confirm button was pressed ([ConfirmActionExecutor]). */
        class Confirmed : Event()

        /** The step is done ([EventEffectHandler]). */
        object Finished : Event()

        /** An empty password was sent: [password] with the error's text ([PasswordValidationEffect]). */
        data class ShowError(val password: String, @StringRes val errorRes: Int) : Event()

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
            executorFactory = {
                EventHandler<Effect.Action, Nothing, Effect.State, Event, Effect.Result>(dispatchers, executors, navigator.createLogger("SignUpStore"))
            },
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
            // None changes what the state holds (the state has no field for the password's error).
            is Event.Confirmed, Event.Finished, is Event.ShowError -> this
        }
    }
}
