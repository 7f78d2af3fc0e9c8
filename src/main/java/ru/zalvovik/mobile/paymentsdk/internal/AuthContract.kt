package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The contract [PaymentStore] and its hook [SuspendActionHandler] are typed with: only the members
 * they use. A submit publishes Proceed.
 */
internal interface AuthContract {

    sealed class AuthAction {
        object Submit : AuthAction()
    }

    class AuthState

    sealed class AuthLabel {
        object Proceed : AuthLabel()
    }
}

/** The results [PaymentStore]'s hooks are typed with; none is dispatched. */
internal interface AuthResultContract {

    class AuthResult
}
