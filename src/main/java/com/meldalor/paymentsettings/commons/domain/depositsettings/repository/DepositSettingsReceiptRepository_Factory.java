/*
 * Supplies DepositSettingsReceiptRepository objects through Dagger's Factory interface by pairing
 * a profile updater with a profile settings updater. The constructor or create stores the two
 * providers. get() resolves both and passes them to newInstance, which other code can also call
 * directly with ready values to skip the providers.
 */
package com.meldalor.paymentsettings.commons.domain.depositsettings.repository;

import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.core.profile.api.domain.IProfileSettingsController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DepositSettingsReceiptRepository_Factory implements Factory<DepositSettingsReceiptRepository> {
    private final Provider<IProfileController.Updater> profileUpdaterProvider;
    private final Provider<IProfileSettingsController.Updater> profileSettingsUpdaterProvider;

    public DepositSettingsReceiptRepository_Factory(
            Provider<IProfileController.Updater> profileUpdaterProvider,
            Provider<IProfileSettingsController.Updater> profileSettingsUpdaterProvider) {
        this.profileUpdaterProvider = profileUpdaterProvider;
        this.profileSettingsUpdaterProvider = profileSettingsUpdaterProvider;
    }

    @Override
    public DepositSettingsReceiptRepository get() {
        // Java evaluates arguments left to right, so the profile updater provider is always
        // queried before the settings updater provider, and a fresh repository is built on each
        // call.
        return newInstance(profileUpdaterProvider.get(), profileSettingsUpdaterProvider.get());
    }

    public static DepositSettingsReceiptRepository_Factory create(
            Provider<IProfileController.Updater> profileUpdaterProvider,
            Provider<IProfileSettingsController.Updater> profileSettingsUpdaterProvider) {
        return new DepositSettingsReceiptRepository_Factory(profileUpdaterProvider, profileSettingsUpdaterProvider);
    }

    public static DepositSettingsReceiptRepository newInstance(IProfileController.Updater profileUpdater,
                                                               IProfileSettingsController.Updater profileSettingsUpdater) {
        return new DepositSettingsReceiptRepository(profileUpdater, profileSettingsUpdater);
    }
}
