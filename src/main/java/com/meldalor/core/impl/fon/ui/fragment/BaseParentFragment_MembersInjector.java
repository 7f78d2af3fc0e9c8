/*
 * Fills this package's BaseParentFragment. Its four inherited fields go through the static setters
 * of the BaseFragment_MembersInjector in this package, then the DispatchingAndroidInjector field,
 * which only the parent type holds, is set last. Every provider is read once per injectMembers
 * call. The constructor and create take them in one positional order, scopes provider first and
 * Android injector last.
 */
package com.meldalor.core.impl.fon.ui.fragment;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel;
import com.meldalor.navigation.api.IRouter;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class BaseParentFragment_MembersInjector<VM extends IViewModel>
    implements MembersInjector<BaseParentFragment<VM>> {
  /**
   * The parent injector keeps its own copies of the shared providers, since it holds no base
   * injector instance and calls only that class's static setters.
   */
  private final Provider<IScopesProvider> rxScopeProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public BaseParentFragment_MembersInjector(
      Provider<IScopesProvider> rxScopeProvider,
      Provider<IRouter> routerProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.rxScopeProvider = rxScopeProvider;
    this.routerProvider = routerProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.androidInjectorProvider = androidInjectorProvider;
  }

  public static <VM extends IViewModel>
      MembersInjector<BaseParentFragment<VM>> create(
          Provider<IScopesProvider> rxScopeProvider,
          Provider<IRouter> routerProvider,
          Provider<IThemeManager> themeManagerProvider,
          Provider<IAppMetaInfo> appMetaInfoProvider,
          Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    // VM is tied to no argument, so the caller's expected type chooses it.
    return new BaseParentFragment_MembersInjector<VM>(
        rxScopeProvider,
        routerProvider,
        themeManagerProvider,
        appMetaInfoProvider,
        androidInjectorProvider);
  }

  @Override
  public void injectMembers(BaseParentFragment<VM> instance) {
    // These calls must target this package's BaseFragment_MembersInjector, whose fields include
    // rxScopeProvider. The one in com.meldalor.core.fragment.base injects a view model and no scopes
    // provider. Keep this list in step with this package's BaseFragment.
    BaseFragment_MembersInjector.injectRxScopeProvider(instance, rxScopeProvider.get());
    BaseFragment_MembersInjector.injectRouter(instance, routerProvider.get());
    BaseFragment_MembersInjector.injectThemeManager(instance, themeManagerProvider.get());
    BaseFragment_MembersInjector.injectAppMetaInfo(instance, appMetaInfoProvider.get());
    // Runs after the four inherited fields are set, so if an earlier provider's get throws,
    // androidInjector keeps its prior value.
    injectAndroidInjector(instance, androidInjectorProvider.get());
  }

  public static <VM extends IViewModel> void injectAndroidInjector(
      BaseParentFragment<VM> instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    // Static like the base setters, so other code can set this one field from a value it already
    // holds.
    instance.androidInjector = androidInjector;
  }
}
