package com.solrerix.geoblock.impl.fon.ui.view;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.appcompat.app.AppCompatActivity;
import com.solrerix.app.di.ActivityGraph;

/**
 * The base class Hilt generates for {@link GeoAccessDeniedActivity}, written by hand: the activity is injected
 * from its activity graph as soon as it has a context (before onCreate goes on), and its view
 * models come from the registered view model providers.
 */
public abstract class Hilt_GeoAccessDeniedActivity extends AppCompatActivity {
  private boolean injected = false;

  protected Hilt_GeoAccessDeniedActivity() {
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
