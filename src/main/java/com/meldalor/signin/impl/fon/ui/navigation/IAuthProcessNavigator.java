package com.meldalor.signin.impl.fon.ui.navigation;

import io.reactivex.Observable;

/**
 * The sign-in step shown by the sign-in host screen. Setting a state publishes it to
 * rxNavigationAction. Kotlin callers use both the setter name and the property name, hence a Java
 * interface.
 */
public interface IAuthProcessNavigator {
  SignInProcessState getState();

  void setState(SignInProcessState state);

  Observable<SignInProcessState> getRxNavigationAction();
}
