package com.meldalor.splash.commons.fon.ui.view;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import com.meldalor.core.commons.ui.view.activity.BaseViewModelActivity;
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel;
import com.solrerix.app.di.ActivityGraph;

/**
 * The base class Hilt generates for {@link SplashActivity}, written by hand: the activity is injected
 * from its activity graph as soon as it has a context (before onCreate goes on), and its view
 * models come from the registered view model providers.
 */
public abstract class Hilt_SplashActivity<VM extends IViewModel> extends BaseViewModelActivity<VM> {
  private boolean injected = false;

  protected Hilt_SplashActivity() {
    addOnContextAvailableListener(context -> inject());
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ActivityGraph.inject(this);
    }
  }

  @NonNull
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ActivityGraph.viewModelFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
