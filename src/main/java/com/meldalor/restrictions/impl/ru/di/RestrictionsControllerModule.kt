package com.meldalor.restrictions.impl.ru.di

import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionsController
import dagger.Module
import dagger.Provides

/**
 * Hands out the faces of the restrictions controller on their own (updating, watching or
 * storing).
 */
@Module
abstract class RestrictionsControllerModule {

    companion object {

        @Provides
        fun provideRestrictionsUpdater(restrictionsController: IRestrictionsController): IRestrictionsController.Updater =
            restrictionsController.updater

        @Provides
        fun provideRestrictionsWatcher(restrictionsController: IRestrictionsController): IRestrictionsController.Watcher =
            restrictionsController.watcher

        @Provides
        fun provideRestrictionsConsumer(restrictionsController: IRestrictionsController): IRestrictionsController.Consumer =
            restrictionsController.consumer
    }
}
