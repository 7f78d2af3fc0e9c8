/*
 * Fills a BaseParentFragment's fields. The four it inherits from BaseFragment go through
 * BaseFragment_MembersInjector's static setters, then the DispatchingAndroidInjector field that
 * only the parent type holds is set. Each injectMembers call reads all five providers once, and
 * the constructor and create take them in one positional order.
 */
package com.meldalor.core.fragment.base;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel;
import com.meldalor.navigation.api.IRouter;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class BaseParentFragment_MembersInjector<VM extends IViewModel>
    implements MembersInjector<BaseParentFragment<VM>> {
  private final Provider<VM> viewModelProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  /**
   * Only this injector has a provider for DispatchingAndroidInjector<Object>;
   * BaseFragment_MembersInjector holds none.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public BaseParentFragment_MembersInjector(
      Provider<VM> viewModelProvider,
      Provider<IRouter> routerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.viewModelProvider = viewModelProvider;
    this.routerProvider = routerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.androidInjectorProvider = androidInjectorProvider;
  }

  public static <VM extends IViewModel>
      MembersInjector<BaseParentFragment<VM>> create(
          Provider<VM> viewModelProvider,
          Provider<IRouter> routerProvider,
          Provider<IAppMetaInfo> appMetaInfoProvider,
          Provider<IThemeManager> themeManagerProvider,
          Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new BaseParentFragment_MembersInjector<VM>(
        viewModelProvider,
        routerProvider,
        appMetaInfoProvider,
        themeManagerProvider,
        androidInjectorProvider);
  }

  @Override
  public void injectMembers(BaseParentFragment<VM> instance) {
    // Calls the base setters rather than holding a BaseFragment_MembersInjector instance, so this
    // class keeps its own copies of the four shared providers and must gain any new field that
    // BaseFragment gets.
    BaseFragment_MembersInjector.injectViewModel(instance, viewModelProvider.get());
    BaseFragment_MembersInjector.injectRouter(instance, routerProvider.get());
    BaseFragment_MembersInjector.injectAppMetaInfo(instance, appMetaInfoProvider.get());
    BaseFragment_MembersInjector.injectThemeManager(instance, themeManagerProvider.get());
    // Set last, after every inherited field; if an earlier provider throws, this field is left
    // untouched.
    injectAndroidInjector(instance, androidInjectorProvider.get());
  }

  public static <VM extends IViewModel> void injectAndroidInjector(
      BaseParentFragment<VM> instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    // Static, so an injector for a further subclass can set just this field from a value it
    // already has.
    instance.androidInjector = androidInjector;
  }
}
