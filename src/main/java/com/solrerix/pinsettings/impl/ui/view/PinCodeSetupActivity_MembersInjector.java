/*
 * Injects a PinCodeSetupActivity with five dependencies, one Provider each. It reuses the static
 * injectors of its superclasses rather than assigning their fields itself. Only the appMetaInfo
 * assignment lives here, and it is exposed as a static method in the same style as the base
 * injectors, so that field can be set on its own.
 */
package com.solrerix.pinsettings.impl.ui.view;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.data.controller.coordinator.IControllersCoordinator;
import com.meldalor.core.api.ui.customsplash.ICustomSplashManager;
import com.meldalor.core.api.ui.locale.ILocaleManager;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.commons.ui.view.activity.BaseViewModelActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets PinCodeSetupActivity's fields in this order: those of BaseViewModelActivity, then the coordinator
 * declared on BasePinCodeActivity, then its own appMetaInfo.
 */
public final class PinCodeSetupActivity_MembersInjector implements MembersInjector<PinCodeSetupActivity> {
    private final Provider<IThemeManager> themeManagerProvider;

    private final Provider<ILocaleManager> localeManagerProvider;

    private final Provider<ICustomSplashManager> customSplashManagerProvider;

    private final Provider<IControllersCoordinator> controllerCoordinatorProvider;

    private final Provider<IAppMetaInfo> appMetaInfoProvider;

    /**
     * Arguments are positional, and provider5 is the app meta info source. All five types differ,
     * so a swapped argument fails to compile rather than injecting the wrong object.
     */
    public PinCodeSetupActivity_MembersInjector(Provider<IThemeManager> provider, Provider<ILocaleManager> provider2, Provider<ICustomSplashManager> provider3, Provider<IControllersCoordinator> provider4, Provider<IAppMetaInfo> provider5) {
        this.themeManagerProvider = provider;
        this.localeManagerProvider = provider2;
        this.customSplashManagerProvider = provider3;
        this.controllerCoordinatorProvider = provider4;
        this.appMetaInfoProvider = provider5;
    }

    public static MembersInjector<PinCodeSetupActivity> create(Provider<IThemeManager> provider, Provider<ILocaleManager> provider2, Provider<ICustomSplashManager> provider3, Provider<IControllersCoordinator> provider4, Provider<IAppMetaInfo> provider5) {
        return new PinCodeSetupActivity_MembersInjector(provider, provider2, provider3, provider4, provider5);
    }

    @Override
    public void injectMembers(PinCodeSetupActivity pinCodeSetupActivity) {
        BaseViewModelActivity_MembersInjector.injectThemeManager(pinCodeSetupActivity, this.themeManagerProvider.get());
        BaseViewModelActivity_MembersInjector.injectLocaleManager(pinCodeSetupActivity, this.localeManagerProvider.get());
        BaseViewModelActivity_MembersInjector.injectCustomSplashManager(pinCodeSetupActivity, this.customSplashManagerProvider.get());
        // Calls BasePinCodeActivity_MembersInjector's static method instead of an instance of it,
        // so no second injector or set of providers is built for the inherited coordinator field.
        BasePinCodeActivity_MembersInjector.injectControllerCoordinator(pinCodeSetupActivity, this.controllerCoordinatorProvider.get());
        injectAppMetaInfo(pinCodeSetupActivity, this.appMetaInfoProvider.get());
    }

    public static void injectAppMetaInfo(PinCodeSetupActivity pinCodeSetupActivity, IAppMetaInfo iAppMetaInfo) {
        // This is a direct field write, so appMetaInfo must not be private, and a null from the
        // provider is stored as is.
        pinCodeSetupActivity.appMetaInfo = iAppMetaInfo;
    }
}
