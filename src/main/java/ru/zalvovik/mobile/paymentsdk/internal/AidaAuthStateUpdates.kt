package ru.zalvovik.mobile.paymentsdk.internal

/** The sign-in page's state as its pages load: loading from a page's start to its end, retry after an error. */
internal object PageStartedStateUpdate : (AuthViewState) -> AuthViewState {
    override fun invoke(state: AuthViewState) = AuthViewState(true, false)
}

internal object PageFinishedStateUpdate : (AuthViewState) -> AuthViewState {
    override fun invoke(state: AuthViewState) = AuthViewState(false, state.showRetryScreen)
}

internal object ReceivedErrorStateUpdate : (AuthViewState) -> AuthViewState {
    override fun invoke(state: AuthViewState) = AuthViewState(false, true)
}

internal object SslErrorStateUpdate : (AuthViewState) -> AuthViewState {
    override fun invoke(state: AuthViewState) = AuthViewState(false, true)
}
