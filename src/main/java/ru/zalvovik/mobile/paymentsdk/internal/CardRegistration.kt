package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendMessageResponse

/**
 * The card registration's actions and results that [ValidityChangedLambda] and [LabelEffectHandler]
 * name.
 */
internal object CardRegistration {
    sealed class Action {
        object Invalid : Action()
    }

    sealed class Result {
        object Cancelled : Result()

        object CardsRemoveServiceUnavailable : Result()

        /** The SMS code was sent to [fields] (the phone): the code screen for [cardDetails] follows. */
        data class SmsCodeRequired(
            val fields: String,
            val visibleField: SendMessageResponse,
            val cardDetails: SmsCodeCase,
        ) : Result()

        data class Redirect(val url: String) : Result()

        object NavigateBack : Result()

        data class BehaviorErrorDialog(val behaviorError: BehaviorError) : Result()

        data class ErrorDialog(val error: BehaviorError) : Result()
    }
}
