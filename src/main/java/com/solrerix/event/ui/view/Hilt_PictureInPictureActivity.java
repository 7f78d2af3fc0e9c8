package com.solrerix.event.ui.view;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import com.meldalor.core.commons.ui.view.activity.BaseViewModelActivity;
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel;
import com.solrerix.app.di.ActivityGraph;

/**
 * The base class Hilt generates for {@link PictureInPictureActivity}, written by hand: the
 * activity injects no members of its own (it has no members injector), so
 * only its view models come from the registered view model providers.
 */
public abstract class Hilt_PictureInPictureActivity<VM extends IViewModel> extends BaseViewModelActivity<VM> {

  @NonNull
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ActivityGraph.viewModelFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
