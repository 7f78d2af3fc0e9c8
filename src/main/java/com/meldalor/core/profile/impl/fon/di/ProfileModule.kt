package com.meldalor.core.profile.impl.fon.di

import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.profile.api.domain.IProfileSettingsController
import dagger.Module
import dagger.Provides

/**
 * Hands out the faces of the profile and profile-settings controllers on their own, so a class
 * can ask for only the part it uses (updating, watching or storing).
 */
@Module
abstract class ProfileModule {

    companion object {

        @Provides
        fun provideProfileUpdater(profileController: IProfileController): IProfileController.Updater = profileController.updater

        @Provides
        fun provideProfileWatcher(profileController: IProfileController): IProfileController.Watcher = profileController.watcher

        @Provides
        fun provideProfileConsumer(profileController: IProfileController): IProfileController.Consumer = profileController.consumer

        @Provides
        fun provideProfileSettingsUpdater(profileSettingsController: IProfileSettingsController): IProfileSettingsController.Updater =
            profileSettingsController.updater

        @Provides
        fun provideProfileSettingsWatcher(profileSettingsController: IProfileSettingsController): IProfileSettingsController.Watcher =
            profileSettingsController.watcher

        @Provides
        fun provideProfileSettingsConsumer(profileSettingsController: IProfileSettingsController): IProfileSettingsController.Consumer =
            profileSettingsController.consumer
    }
}
