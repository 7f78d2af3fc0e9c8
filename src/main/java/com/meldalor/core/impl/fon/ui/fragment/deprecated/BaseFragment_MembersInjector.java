/*
 * Sets the four injectable fields of a BaseFragment (view model, app meta info, theme manager and
 * router) from Dagger Providers. The constructor or create only stores one Provider per field.
 * injectMembers then calls get() on each Provider and passes the result to the matching static
 * inject method, which writes the field directly. Those static methods are public so another
 * injector can reuse them, as BaseParentFragment_MembersInjector does for the fields it inherits.
 */
package com.meldalor.core.impl.fon.ui.fragment.deprecated;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel;
import com.meldalor.navigation.api.IRouter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector<VM extends IViewModel> implements MembersInjector<BaseFragment<VM>> {
    private final Provider<VM> viewModelProvider;
    
    private final Provider<IAppMetaInfo> appMetaInfoProvider;
    
    private final Provider<IThemeManager> themeManagerProvider;
    
    private final Provider<IRouter> routerProvider;
    
    public BaseFragment_MembersInjector(Provider<VM> viewModelProvider,
                                 Provider<IAppMetaInfo> appMetaInfoProvider,
                                 Provider<IThemeManager> themeManagerProvider,
                                 Provider<IRouter> routerProvider) {
        this.viewModelProvider = viewModelProvider;
        this.appMetaInfoProvider = appMetaInfoProvider;
        this.themeManagerProvider = themeManagerProvider;
        this.routerProvider = routerProvider;
    }
    
    /**
     * Returns a new injector on each call. Nothing is resolved here, because the Providers are
     * only asked for values inside injectMembers.
     */
    public static <VM extends IViewModel> MembersInjector<BaseFragment<VM>> create(
                                                        Provider<VM> viewModelProvider,
                                                        Provider<IAppMetaInfo> appMetaInfoProvider,
                                                        Provider<IThemeManager> themeManagerProvider,
                                                        Provider<IRouter> routerProvider) {
        return new BaseFragment_MembersInjector<>(
                 viewModelProvider, appMetaInfoProvider, themeManagerProvider, routerProvider);
            
    }


    @Override
    public void injectMembers(BaseFragment<VM> instance) {
        // Each Provider's get() is called once per injectMembers call, so a Provider that builds
        // new objects gives each fragment its own instance.
        injectViewModel(instance, viewModelProvider.get());
        injectAppMetaInfo(instance, appMetaInfoProvider.get());
        injectThemeManager(instance, themeManagerProvider.get());
        injectRouter(instance, routerProvider.get());
    }
    
    /**
     * The field is written directly, so it cannot be private in BaseFragment. There is no null
     * check, so a null value is stored as is.
     */
    public static <VM extends IViewModel> void injectViewModel(BaseFragment<VM> instance, VM viewModel) {
        instance.viewModel = viewModel;
    }
    public static <VM extends IViewModel> void injectAppMetaInfo(BaseFragment<VM> instance, IAppMetaInfo appMetaInfo) {
        instance.appMetaInfo = appMetaInfo;
    }
    public static <VM extends IViewModel> void injectThemeManager(BaseFragment<VM> instance, IThemeManager themeManager) {
        instance.themeManager = themeManager;
    }
    public static <VM extends IViewModel> void injectRouter(BaseFragment<VM> instance, IRouter router) {
        instance.router = router;
    }
}
