package com.meldalor.signin.impl.fon.ui.navigation

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import javax.inject.Inject

/** Keeps the current sign-in step (SignIn at first) and replays it to the host screen. */
internal class AuthProcessNavigator @Inject constructor() : IAuthProcessNavigator {

    private val relay = BehaviorRelay.createDefault<SignInProcessState>(SignInProcessState.SignIn)

    override fun getState(): SignInProcessState = relay.value ?: SignInProcessState.SignIn

    override fun setState(state: SignInProcessState) = relay.accept(state)

    override fun getRxNavigationAction(): Observable<SignInProcessState> = relay
}
