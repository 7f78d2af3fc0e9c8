package com.meldalor.splash.commons.fon.ui.viewmodel;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.meldalor.core.commons.ui.view.viewmodel.IViewModel;
import com.meldalor.splash.commons.fon.ui.vo.StartupResult;

/**
 * The launch screen's view model: the outcome of the start (security check, migration, config, geo
 * check). Kotlin reads the result both as a getter and as a property, hence a Java interface.
 */
public interface ISplashViewModel extends IViewModel {
  MutableLiveData<StartupResult> getStartupResult();

  /** Loads the config again after a failed start. */
  void retryConfigRetrieval();

  /** Reports that the push the app was opened from was opened (with the button pressed, if any). */
  void sendPushOpenedReport(String pushId, @Nullable String buttonId);
}
