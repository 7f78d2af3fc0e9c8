package com.solrerix.pinsettings.impl.ui.view;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import com.meldalor.pinsettings.impl.ui.viewmodel.IPinCodeSetupViewModel;
import com.solrerix.app.di.ActivityGraph;

/**
 * The base class Hilt generates for {@link PinCodeSetupActivity}, written by hand: the activity is injected
 * from its activity graph as soon as it has a context (before onCreate goes on), and its view
 * models come from the registered view model providers.
 */
public abstract class Hilt_PinCodeSetupActivity extends BasePinCodeActivity<IPinCodeSetupViewModel> {
  private boolean injected = false;

  protected Hilt_PinCodeSetupActivity() {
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
