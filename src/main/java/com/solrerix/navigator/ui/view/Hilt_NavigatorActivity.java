package com.solrerix.navigator.ui.view;

import android.view.Window;
import androidx.annotation.NonNull;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.ViewModelProvider;
import com.meldalor.core.api.ui.theme.IAppTheme;
import com.meldalor.core.commons.ui.screenappearrance.ScreenAppearance;
import com.meldalor.core.commons.ui.screenappearrance.ScreenAppearanceConsumer;
import com.meldalor.core.ui.view.activity.BaseWorkerActivity;
import com.meldalor.navigator.ui.viewmodel.INavigatorViewModel;
import com.solrerix.app.di.ActivityGraph;

/**
 * The base class Hilt generates for NavigatorActivity, written by hand: the activity is
 * injected from its activity graph as soon as it has a context (before onCreate goes on), and its
 * view models come from the registered view model providers.
 *
 * The activity's injector shows the
 * worker activity's fields, and it hands itself to its {@code ScreenAppearanceManager}, so this base
 * also applies the topmost screen's appearance to the bars: an opaque status bar or navigation bar
 * takes the screen's colour (a transparent status bar is left as it is), and the bars' icons follow
 * the current theme's light mode.
 */
public abstract class Hilt_NavigatorActivity extends BaseWorkerActivity<INavigatorViewModel>
    implements ScreenAppearanceConsumer {
  private boolean injected = false;

  protected Hilt_NavigatorActivity() {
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

  @Override
  public void acceptScreenAppearance(@NonNull ScreenAppearance screenAppearance) {
    Window window = getWindow();
    IAppTheme theme = themeManager.getThemeById(themeManager.getThemeId());
    boolean lightMode = theme != null && screenAppearance.getLightModeResolver().isInLightMode(theme);
    WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
    if (screenAppearance.getStatusBarAppearance() instanceof ScreenAppearance.StatusBarAppearance.Opaque) {
      window.setStatusBarColor(((ScreenAppearance.StatusBarAppearance.Opaque) screenAppearance
          .getStatusBarAppearance()).getColor().get(this));
    }
    controller.setAppearanceLightStatusBars(lightMode);
    if (screenAppearance.getNavBarAppearance() instanceof ScreenAppearance.NavBarAppearance.Opaque) {
      window.setNavigationBarColor(((ScreenAppearance.NavBarAppearance.Opaque) screenAppearance
          .getNavBarAppearance()).getColor().get(this));
    }
    controller.setAppearanceLightNavigationBars(lightMode);
  }
}
