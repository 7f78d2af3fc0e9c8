package com.meldalor.core.session.impl.fon.di

import com.meldalor.core.session.api.domain.ISessionController
import dagger.Module
import dagger.Provides

/**
 * Hands out the three faces of the session controller on their own, so a class can ask for only
 * the part it uses (updating, watching or storing).
 */
@Module
abstract class SessionModule {

    companion object {

        @Provides
        fun provideSessionUpdater(sessionController: ISessionController): ISessionController.Updater = sessionController.updater

        @Provides
        fun provideSessionWatcher(sessionController: ISessionController): ISessionController.Watcher = sessionController.watcher

        @Provides
        fun provideSessionConsumer(sessionController: ISessionController): ISessionController.Consumer = sessionController.consumer
    }
}
