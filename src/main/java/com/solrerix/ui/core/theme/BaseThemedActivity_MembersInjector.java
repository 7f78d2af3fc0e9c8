/*
 * Sets the themeRepository field of a BaseThemedActivity that already exists. injectMembers takes
 * one value from the stored provider and passes it to the static injectThemeRepository setter.
 */
package com.solrerix.ui.core.theme;

import com.solrerix.data.theme.api.IThemeRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
        })
public final class BaseThemedActivity_MembersInjector implements MembersInjector<BaseThemedActivity> {
    private final Provider<IThemeRepository> themeRepositoryProvider;

    public BaseThemedActivity_MembersInjector(Provider<IThemeRepository> themeRepositoryProvider) {
        this.themeRepositoryProvider = themeRepositoryProvider;
    }

    public static MembersInjector<BaseThemedActivity> create(
            Provider<IThemeRepository> themeRepositoryProvider) {
        return new BaseThemedActivity_MembersInjector(themeRepositoryProvider);
    }

    @Override
    public void injectMembers(BaseThemedActivity instance) {
        injectThemeRepository(instance, themeRepositoryProvider.get());
    }

    public static void injectThemeRepository(BaseThemedActivity instance,
            IThemeRepository themeRepository) {
        // Writes the field directly, so themeRepository must not be private. A second call
        // overwrites the previous repository.
        instance.themeRepository = themeRepository;
    }
}
