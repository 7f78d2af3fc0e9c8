/*
 * Each provider reads one property off the injected IBetPreferencesController, so a class can ask
 * Dagger for just one of those faces.
 */
package com.meldalor.betting.commons.di

import com.meldalor.betting.api.domain.controller.IBetPreferencesController
import dagger.Module
import dagger.Provides

/** Hands out the faces of the bet-preferences controller on their own. */
@Module
abstract class BetPreferencesControllerModule {

    companion object {

        @Provides
        fun providePreferencesUpdater(controller: IBetPreferencesController): IBetPreferencesController.Updater = controller.updater

        @Provides
        fun providePreferencesWatcher(controller: IBetPreferencesController): IBetPreferencesController.Watcher = controller.watcher

        @Provides
        fun providePreferencesConsumer(controller: IBetPreferencesController): IBetPreferencesController.Consumer = controller.consumer
    }
}
