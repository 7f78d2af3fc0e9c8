/*
 * Fills the injectable fields of a BasePinCodeActivity, for any view-model type VM, with one value
 * from each of four Providers. injectMembers first sets the three fields owned by
 * BaseViewModelActivity through that class's own static injectors, then the coordinator field
 * declared here. The static injectControllerCoordinator is also called by the subclass injectors
 * in this package, so each subclass gets the coordinator without repeating the assignment.
 */
package com.solrerix.pinsettings.impl.ui.view;

import com.meldalor.core.api.data.controller.coordinator.IControllersCoordinator;
import com.meldalor.core.api.ui.customsplash.ICustomSplashManager;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.commons.ui.view.activity.BaseViewModelActivity_MembersInjector;
import com.meldalor.pinsettings.impl.ui.viewmodel.IBasePinCodeViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BasePinCodeActivity_MembersInjector<VM extends IBasePinCodeViewModel> implements MembersInjector<BasePinCodeActivity<VM>> {
    private final Provider<IThemeManager> themeManagerProvider;

    private final Provider<ILocaleManager> localeManagerProvider;

    private final Provider<ICustomSplashManager> customSplashManagerProvider;

    private final Provider<IControllersCoordinator> controllerCoordinatorProvider;

    /**
     * The providers are stored, not called: no dependency is resolved until injectMembers runs,
     * and each run calls get() again on every provider.
     */
    public BasePinCodeActivity_MembersInjector(Provider<IThemeManager> provider, Provider<ILocaleManager> provider2, Provider<ICustomSplashManager> provider3, Provider<IControllersCoordinator> provider4) {
        this.themeManagerProvider = provider;
        this.localeManagerProvider = provider2;
        this.customSplashManagerProvider = provider3;
        this.controllerCoordinatorProvider = provider4;
    }

    public static <VM extends IBasePinCodeViewModel> MembersInjector<BasePinCodeActivity<VM>> create(Provider<IThemeManager> provider, Provider<ILocaleManager> provider2, Provider<ICustomSplashManager> provider3, Provider<IControllersCoordinator> provider4) {
        return new BasePinCodeActivity_MembersInjector<>(provider, provider2, provider3, provider4);
    }

    @Override
    public void injectMembers(BasePinCodeActivity<VM> basePinCodeActivity) {
        // Superclass fields are set before the coordinator, the same order the subclass injectors
        // in this package follow.
        BaseViewModelActivity_MembersInjector.injectThemeManager(basePinCodeActivity, this.themeManagerProvider.get());
        BaseViewModelActivity_MembersInjector.injectLocaleManager(basePinCodeActivity, this.localeManagerProvider.get());
        BaseViewModelActivity_MembersInjector.injectCustomSplashManager(basePinCodeActivity, this.customSplashManagerProvider.get());
        injectControllerCoordinator(basePinCodeActivity, this.controllerCoordinatorProvider.get());
    }

    public static <VM extends IBasePinCodeViewModel> void injectControllerCoordinator(BasePinCodeActivity<VM> basePinCodeActivity, IControllersCoordinator iControllersCoordinator) {
        // Writes the field directly, so controllerCoordinator must stay visible to this package;
        // the value is stored as given, with no null check.
        basePinCodeActivity.controllerCoordinator = iControllersCoordinator;
    }
}
