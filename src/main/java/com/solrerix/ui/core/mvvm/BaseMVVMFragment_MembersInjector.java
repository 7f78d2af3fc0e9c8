/*
 * Sets the themeRepository and router fields of a BaseMVVMFragment. injectMembers reuses the
 * static setter of the theme fragment injector for the repository and then sets the router here,
 * so one pass fills both the inherited field and the subclass's own field.
 */
package com.solrerix.ui.core.mvvm;

import com.solrerix.data.theme.api.IThemeRepository;
import com.solrerix.ui.core.theme.BaseThemedFragment_MembersInjector;
import com.meldalor.navigation.api.IRouter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
        })
public final class BaseMVVMFragment_MembersInjector<VM extends IViewModel>
implements MembersInjector<BaseMVVMFragment<VM>> {
    private final Provider<IThemeRepository> themeRepositoryProvider;

    private final Provider<IRouter> routerProvider;

    public BaseMVVMFragment_MembersInjector(Provider<IThemeRepository> themeRepositoryProvider,
            Provider<IRouter> routerProvider) {
        this.themeRepositoryProvider = themeRepositoryProvider;
        this.routerProvider = routerProvider;
    }

    public static <VM extends IViewModel> MembersInjector<BaseMVVMFragment<VM>> create(
            Provider<IThemeRepository> themeRepositoryProvider, Provider<IRouter> routerProvider) {
        return new BaseMVVMFragment_MembersInjector<VM>(themeRepositoryProvider, routerProvider);
    }

    @Override
    public void injectMembers(BaseMVVMFragment<VM> instance) {
        // Passing a BaseMVVMFragment to the BaseThemedFragment setter compiles only because
        // BaseMVVMFragment is a BaseThemedFragment. The inherited field is filled first, and the
        // subclass's router field is filled next.
        BaseThemedFragment_MembersInjector.injectThemeRepository(instance, themeRepositoryProvider.get());
        injectRouter(instance, routerProvider.get());
    }

    public static <VM extends IViewModel> void injectRouter(BaseMVVMFragment<VM> instance, IRouter router) {
        instance.router = router;
    }
}
