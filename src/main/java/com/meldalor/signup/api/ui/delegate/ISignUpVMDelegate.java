package com.meldalor.signup.api.ui.delegate;

import com.meldalor.core.commons.async.livedata.SingleLiveEvent;
import com.meldalor.navigation.api.screen.BaseScreenPayload;

/**
 * The sign-up action a screen's view model shares: starting the sign-up process, and the screen
 * it asks the view to open for it.
 */
public interface ISignUpVMDelegate {
  SingleLiveEvent<BaseScreenPayload> getOpenScreenEvent();

  void signUp();
}
