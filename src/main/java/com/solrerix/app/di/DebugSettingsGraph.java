package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.debugsettings.api.domain.repository.IDebugSettingsRepository;
import com.meldalor.debugsettings.impl.domain.repository.DebugSettingsRepository_Factory;
import com.meldalor.debugsettings.impl.ui.view.DebugSettingsFragment;
import com.meldalor.debugsettings.impl.ui.viewmodel.DebugSettingsViewModel;
import com.meldalor.debugsettings.impl.ui.viewmodel.DebugSettingsViewModel_Factory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The debug settings part of the graph, written by hand: whether the debug settings are offered
 * (one repository for the app), the screen's view model made by its committed factory (device id,
 * CMS link of the test processes, security info, the config's web frames), and the fragment
 * injected with the members of its base.
 */
public final class DebugSettingsGraph {
  public final Provider<IDebugSettingsRepository> debugSettingsRepositoryProvider;

  @SuppressWarnings("unchecked")
  DebugSettingsGraph(BettingAppComponent component, ApplicationGraph app, SplashGraph splash) {
    this.debugSettingsRepositoryProvider = DoubleCheck.provider((Provider<IDebugSettingsRepository>) (Provider<?>)
        DebugSettingsRepository_Factory.create(component::appMetaInfo));
    component.viewModelFactory().register(DebugSettingsViewModel.class, DebugSettingsViewModel_Factory.create(
        app.deviceInfoProvider, splash::contentRepository, debugSettingsRepositoryProvider,
        app.securityControllerProvider, component::configController, ScopesProvider::new,
        component::schedulerProvider));
    FragmentGraph.registerInjector(DebugSettingsFragment.class, graph -> {
      MembersInjector<BaseFragment<IViewModel>> base = BaseFragment_MembersInjector.create(
          graph.fragmentScopesProvider(), graph.routerProvider(), splash::themeManager, component::appMetaInfo);
      return fragment -> base.injectMembers((BaseFragment<IViewModel>) (BaseFragment<?>) fragment);
    });
  }
}
