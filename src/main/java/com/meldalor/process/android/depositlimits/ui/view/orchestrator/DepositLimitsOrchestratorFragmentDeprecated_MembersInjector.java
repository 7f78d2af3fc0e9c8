/*
 * Populates an existing DepositLimitsOrchestratorFragmentDeprecated from six providers given at
 * construction. injectMembers sets the four base-fragment fields through
 * BaseFragment_MembersInjector, including the orchestrator view model. It then writes the
 * fragment's own Android injector and date format factory directly. The orchestrator view model
 * type injected here is the same one the child screen factories take as a dependency.
 */
package com.meldalor.process.android.depositlimits.ui.view.orchestrator;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.data.dateformat.IDateFormatFactory;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.impl.fon.ui.fragment.deprecated.BaseFragment_MembersInjector;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.process.android.depositlimits.ui.viewmodel.orchestrator.IDepositLimitsOrchestratorViewModel;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class DepositLimitsOrchestratorFragmentDeprecated_MembersInjector implements MembersInjector<DepositLimitsOrchestratorFragmentDeprecated> {
  private final Provider<IDepositLimitsOrchestratorViewModel> viewModelProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IRouter> routerProvider;

  /**
   * Provides the DispatchingAndroidInjector the fragment keeps in androidInjector. It is a
   * dagger.android dispatcher, which injects other objects by looking up an injector for their
   * class.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<IDateFormatFactory> dateFormatFactoryProvider;

  public DepositLimitsOrchestratorFragmentDeprecated_MembersInjector(
      Provider<IDepositLimitsOrchestratorViewModel> viewModelProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IThemeManager> themeManagerProvider,
      Provider<IRouter> routerProvider, Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<IDateFormatFactory> dateFormatFactoryProvider) {
    this.viewModelProvider = viewModelProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.routerProvider = routerProvider;
    this.androidInjectorProvider = androidInjectorProvider;
    this.dateFormatFactoryProvider = dateFormatFactoryProvider;
  }

  /**
   * Builds an injector from the providers, keeping them unresolved until injectMembers runs.
   */
  public static MembersInjector<DepositLimitsOrchestratorFragmentDeprecated> create(
      Provider<IDepositLimitsOrchestratorViewModel> viewModelProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IThemeManager> themeManagerProvider,
      Provider<IRouter> routerProvider, Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<IDateFormatFactory> dateFormatFactoryProvider) {
    return new DepositLimitsOrchestratorFragmentDeprecated_MembersInjector(viewModelProvider, appMetaInfoProvider, themeManagerProvider, routerProvider, androidInjectorProvider, dateFormatFactoryProvider);
  }

  @Override
  public void injectMembers(DepositLimitsOrchestratorFragmentDeprecated instance) {
    // Every provider is read once per call, in this order. All base-fragment assignments happen
    // before the two fields declared on the fragment itself.
    BaseFragment_MembersInjector.injectViewModel(instance, viewModelProvider.get());

    BaseFragment_MembersInjector.injectAppMetaInfo(instance, appMetaInfoProvider.get());

    BaseFragment_MembersInjector.injectThemeManager(instance, themeManagerProvider.get());

    BaseFragment_MembersInjector.injectRouter(instance, routerProvider.get());

    // Written by direct field access, so androidInjector and dateFormatFactory must remain visible
    // to this class in the same package rather than private.
    injectAndroidInjector(instance, androidInjectorProvider.get());

    injectDateFormatFactory(instance, dateFormatFactoryProvider.get());
  }

  /**
   * Assigns without checking for null. injectMembers uses it, and it can also be called on its own
   * to set just this field.
   */
  public static void injectAndroidInjector(
      DepositLimitsOrchestratorFragmentDeprecated instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }

  public static void injectDateFormatFactory(
      DepositLimitsOrchestratorFragmentDeprecated instance,
      IDateFormatFactory dateFormatFactory) {
    instance.dateFormatFactory = dateFormatFactory;
  }
}
