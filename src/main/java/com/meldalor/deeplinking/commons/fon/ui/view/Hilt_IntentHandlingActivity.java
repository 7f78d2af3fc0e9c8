package com.meldalor.deeplinking.commons.fon.ui.view;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.appcompat.app.AppCompatActivity;
import com.solrerix.app.di.ActivityGraph;

/**
 * The base class Hilt generates for {@link IntentHandlingActivity}, written by hand: the activity is injected
 * from its activity graph as soon as it has a context (before onCreate goes on), and its view
 * models come from the registered view model providers.
 */
public abstract class Hilt_IntentHandlingActivity extends AppCompatActivity {
  private boolean injected = false;

  protected Hilt_IntentHandlingActivity() {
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
