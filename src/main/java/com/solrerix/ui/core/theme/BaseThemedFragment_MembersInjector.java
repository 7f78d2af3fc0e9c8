/*
 * Sets the themeRepository field of a BaseThemedFragment, with the same shape as the activity
 * injector: the stored provider supplies a value on each injectMembers call, and the static setter
 * writes it.
 */
package com.solrerix.ui.core.theme;

import com.solrerix.data.theme.api.IThemeRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
        })
public final class BaseThemedFragment_MembersInjector implements MembersInjector<BaseThemedFragment> {
    private final Provider<IThemeRepository> themeRepositoryProvider;

    public BaseThemedFragment_MembersInjector(Provider<IThemeRepository> themeRepositoryProvider) {
        this.themeRepositoryProvider = themeRepositoryProvider;
    }

    public static MembersInjector<BaseThemedFragment> create(
            Provider<IThemeRepository> themeRepositoryProvider) {
        return new BaseThemedFragment_MembersInjector(themeRepositoryProvider);
    }

    @Override
    public void injectMembers(BaseThemedFragment instance) {
        injectThemeRepository(instance, themeRepositoryProvider.get());
    }

    // Being static and public lets BaseMVVMFragment_MembersInjector fill this inherited field on
    // its subclass without building a second injector.
    public static void injectThemeRepository(BaseThemedFragment instance,
            IThemeRepository themeRepository) {
        instance.themeRepository = themeRepository;
    }
}
