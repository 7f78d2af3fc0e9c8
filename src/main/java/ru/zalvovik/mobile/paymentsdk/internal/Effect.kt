package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.Store
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendMessageResponse

/**
 * The sign-up screen's store ([Step] makes it): the customer's e-mail and password go to the
 * backend's form check, then the sign-up code goes by SMS and the code screen follows.
 */
internal interface Effect : Store<Effect.Action, Effect.State, Effect.Result> {

    sealed class Action {
        /** The form is sent with the address and password typed. */
        data class SignUpClicked(val email: String, val password: String) : Action()

        /** The customer leaves the form: asked first ([InterruptSignUpEffect]). */
        object InterruptSignUp : Action()

        /** The offer's conditions are asked for ([OnOfferConditionsClickedExecutor]). */
        object LoadOffer : Action()

        /** The confirm button ([ConfirmActionExecutor]). */
        object ConfirmClicked : Action()

        /** The consent link ([ConsentActionExecutor]). */
        object ConsentClicked : Action()

        /** The step is done ([EventEffectHandler]). */
        object ActionFinished : Action()

        /** The password typed so far ([PasswordValidationAction]). */
        data class ChangePassword(val password: String) : Action()

        /** The password is sent ([PasswordValidationEffect]: an empty one is answered with its error). */
        object Submit : Action()

        // The next four are sent only by click lambdas that no view uses
        // (ActionDispatchCallback, ActionDispatchLambda, BooleanFalseHandler, DispatchSecondActionLambda); no hook handles them.
        object Cancel : Action()

        object Failed : Action()

        object SignIn : Action()

        object Triggered : Action()
    }

    /**
     * The payment the customer signs up for, whether the form is being sent, and the e-mail and
     * password typed with the password's rule flags ([PasswordValidationAction]).
     */
    data class State(
        val paymentId: String,
        val isLoading: Boolean = false,
        val email: String = "",
        @JvmField val password: String = "",
        val isLengthValid: Boolean = false,
        val hasUpper: Boolean = false,
        val hasLower: Boolean = false,
        val hasDigit: Boolean = false,
        val hasSpecial: Boolean = false,
        val isFormValid: Boolean = false,
    )

    sealed class Result {
        /** The code went by SMS: the code screen for the sign-up [action] follows. */
        data class SignUpSent(
            val id: String,
            val sendMessage: SendMessageResponse,
            val action: SmsCodeCase.SignUp,
        ) : Result()

        data class Loading(val isLoading: Boolean) : Result()

        /** A failure that is not about the form's fields. */
        data class ShowError(val error: BehaviorError) : Result()

        /** A question for the customer; the answer comes back under the error's request key. */
        data class ShowDialog(val error: BehaviorError) : Result()

        /** The offer's document link, to open outside. */
        data class OfferLoaded(val offerUrl: String) : Result()

        /** The consent document is asked for ([ConsentActionExecutor]). */
        object OpenConsent : Result()

        /** The step is done ([EventEffectHandler]). */
        object Completed : Result()
    }
}
