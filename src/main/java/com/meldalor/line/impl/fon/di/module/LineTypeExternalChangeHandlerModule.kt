package com.meldalor.line.impl.fon.di.module

import com.meldalor.line.api.ui.ILineTypeExternalChangeConsumer
import com.meldalor.line.impl.fon.ui.ILineTypeExternalChangeProducer
import com.meldalor.line.impl.fon.ui.LineTypeExternalChangeHandler
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/** One line-type change handler for the app, seen by the side menu as consumer and by the line screen as producer. */
@Module
class LineTypeExternalChangeHandlerModule {
    @Provides
    @Singleton
    fun provideLineTypeExternalChangeHandler(): LineTypeExternalChangeHandler = LineTypeExternalChangeHandler()

    @Provides
    fun provideLineTypeExternalChangeConsumer(handler: LineTypeExternalChangeHandler): ILineTypeExternalChangeConsumer = handler

    @Provides
    fun provideLineTypeExternalChangeProducer(handler: LineTypeExternalChangeHandler): ILineTypeExternalChangeProducer = handler
}
