/*
 * Injects a PinLockActivity with the same four inherited dependencies as the other pin-code
 * screens, plus an IRouter. injectMembers draws one value from each Provider at call time. It
 * hands the first three values to BaseViewModelActivity's static injectors, the coordinator to
 * BasePinCodeActivity's, and the router to injectRouter here, so each field is written by the
 * injector of the class that declares it.
 */
package com.solrerix.pinsettings.impl.ui.view;

import com.meldalor.core.api.data.controller.coordinator.IControllersCoordinator;
import com.meldalor.core.api.ui.customsplash.ICustomSplashManager;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.commons.ui.view.activity.BaseViewModelActivity_MembersInjector;
import com.meldalor.navigation.api.IRouter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PinLockActivity_MembersInjector implements MembersInjector<PinLockActivity> {
    private final Provider<IThemeManager> themeManagerProvider;

    private final Provider<ILocaleManager> localeManagerProvider;

    private final Provider<ICustomSplashManager> customSplashManagerProvider;

    private final Provider<IControllersCoordinator> controllerCoordinatorProvider;

    private final Provider<IRouter> routerProvider;

    public PinLockActivity_MembersInjector(Provider<IThemeManager> provider, Provider<ILocaleManager> provider2, Provider<ICustomSplashManager> provider3, Provider<IControllersCoordinator> provider4, Provider<IRouter> provider5) {
        this.themeManagerProvider = provider;
        this.localeManagerProvider = provider2;
        this.customSplashManagerProvider = provider3;
        this.controllerCoordinatorProvider = provider4;
        this.routerProvider = provider5;
    }

    /**
     * Static factory used in place of the constructor; it only forwards the five providers and
     * performs no lookup.
     */
    public static MembersInjector<PinLockActivity> create(Provider<IThemeManager> provider, Provider<ILocaleManager> provider2, Provider<ICustomSplashManager> provider3, Provider<IControllersCoordinator> provider4, Provider<IRouter> provider5) {
        return new PinLockActivity_MembersInjector(provider, provider2, provider3, provider4, provider5);
    }

    @Override
    public void injectMembers(PinLockActivity pinLockActivity) {
        BaseViewModelActivity_MembersInjector.injectThemeManager(pinLockActivity, this.themeManagerProvider.get());
        BaseViewModelActivity_MembersInjector.injectLocaleManager(pinLockActivity, this.localeManagerProvider.get());
        BaseViewModelActivity_MembersInjector.injectCustomSplashManager(pinLockActivity, this.customSplashManagerProvider.get());
        BasePinCodeActivity_MembersInjector.injectControllerCoordinator(pinLockActivity, this.controllerCoordinatorProvider.get());
        // The router is set last, after every superclass field, so by the time this line runs the
        // inherited fields already hold their values.
        injectRouter(pinLockActivity, this.routerProvider.get());
    }

    public static void injectRouter(PinLockActivity pinLockActivity, IRouter iRouter) {
        // Assigns the router field directly; whatever the provider returned, null included, is
        // stored.
        pinLockActivity.router = iRouter;
    }
}
