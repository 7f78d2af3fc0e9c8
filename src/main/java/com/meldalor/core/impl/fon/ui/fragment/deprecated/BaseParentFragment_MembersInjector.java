/*
 * Sets the fields of a BaseParentFragment: the same four a BaseFragment gets, plus a
 * DispatchingAndroidInjector<Object>. Providers are stored when the injector is built and only
 * queried in injectMembers. That method reuses BaseFragment_MembersInjector's static setters for
 * the inherited fields, then sets the android injector last.
 */
package com.meldalor.core.impl.fon.ui.fragment.deprecated;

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
  
  private final Provider<IAppMetaInfo> appMetaInfoProvider;
  
  private final Provider<IThemeManager> themeManagerProvider;
  
  private final Provider<IRouter> routerProvider;
  
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;
  
  public BaseParentFragment_MembersInjector(Provider<VM> viewModelProvider, Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IThemeManager> themeManagerProvider, Provider<IRouter> routerProvider, Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.viewModelProvider = viewModelProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.routerProvider = routerProvider;
    this.androidInjectorProvider = androidInjectorProvider;
  }
  
  public static <VM extends IViewModel> MembersInjector<BaseParentFragment<VM>> create(Provider<VM> viewModelProvider, Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IThemeManager> themeManagerProvider, Provider<IRouter> routerProvider, Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
      return new BaseParentFragment_MembersInjector<VM>(
            viewModelProvider, appMetaInfoProvider, themeManagerProvider, routerProvider, androidInjectorProvider);
    }

  @Override
  public void injectMembers(BaseParentFragment<VM> instance) {
    // The inherited fields go through the base injector's static setters, so any change to how
    // BaseFragment fields are written applies here too. This relies on BaseParentFragment<VM>
    // being usable as a BaseFragment<VM>.
    BaseFragment_MembersInjector.injectViewModel(instance, viewModelProvider.get());
    BaseFragment_MembersInjector.injectAppMetaInfo(instance, appMetaInfoProvider.get());
    BaseFragment_MembersInjector.injectThemeManager(instance, themeManagerProvider.get());
    BaseFragment_MembersInjector.injectRouter(instance, routerProvider.get());
    // The android injector is set after the base fields. Like the others, its Provider is asked
    // once per injectMembers call.
    injectAndroidInjector(instance, androidInjectorProvider.get());
  }
  
  /**
   * This is a direct field write with no null check, so the field must be visible to this package.
   */
  public static <VM extends IViewModel> void injectAndroidInjector(BaseParentFragment<VM> instance, DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }
}
