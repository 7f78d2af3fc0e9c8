package com.solrerix.pinsettings.impl.ui.view;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import com.meldalor.pinsettings.impl.ui.viewmodel.IPinLockViewModel;
import com.solrerix.app.di.ActivityGraph;

/**
 * The base class Hilt generates for {@link PinLockActivity}, written by hand: the activity is injected
 * from its activity graph as soon as it has a context (before onCreate goes on), and its view
 * models come from the registered view model providers.
 */
public abstract class Hilt_PinLockActivity extends BasePinCodeActivity<IPinLockViewModel> {
  private boolean injected = false;

  protected Hilt_PinLockActivity() {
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
