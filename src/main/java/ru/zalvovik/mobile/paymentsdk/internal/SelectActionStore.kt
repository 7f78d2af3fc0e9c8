package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The contract [SelectActionExecutor] is typed with: only the
 * members it uses. A selected id becomes a [SelectActionResult.Result.Chosen] with the same id.
 */
internal interface SelectActionStore {

    sealed class Intent {
        class Selected(@JvmField val id: String) : Intent()
    }

    class State

    class Label
}

/** The results [SelectActionExecutor] dispatches. */
internal interface SelectActionResult {

    sealed class Result {
        data class Chosen(val id: String) : Result()
    }
}
