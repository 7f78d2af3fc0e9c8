/*
 * Builds the VerificationController from the process-state data source, a private
 * SharedPreferences file named by PREFS_NAME and Gson. It then hands out the controller's watcher,
 * updater and consumer, each under a typed key and under a star-projected key. Every other
 * provider takes the controller binding as a parameter and returns one of its properties. All six
 * faces therefore come from that binding. No scope is declared here, so whether they share one
 * controller instance is decided by how the binding is scoped.
 */
package com.meldalor.ident.impl.ru.di.module

import android.content.Context
import com.google.gson.Gson
import com.meldalor.ident.api.domain.controller.IVerificationController
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus
import com.meldalor.ident.commons.rubettery.domain.controller.VerificationController
import com.meldalor.process.commons.network.IProcessStateDataSource
import dagger.Module
import dagger.Provides

/**
 * The verification controller of the RU apps, keeping the process states it learnt in its own
 * preferences, and its faces: typed for this app's statuses ("Certain") and for code that works
 * with any status type.
 */
@Module
class VerificationControllerModule {

    /**
     * The preferences file is opened by name in MODE_PRIVATE through the injected Context.
     * Changing PREFS_NAME would point the controller at a different file, so the process states
     * stored under the old name would no longer be found.
     */
    @Provides
    fun provideVerificationController(
        context: Context,
        processStateDataSource: IProcessStateDataSource,
        gson: Gson
    ): IVerificationController<VerificationStatus, VerificationProcessStatus> = VerificationController(
        processStateDataSource,
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE),
        gson
    )

    /**
     * Each face is read from the controller's property when it is injected. What a watcher,
     * updater or consumer may do is defined by IVerificationController, not here.
     */
    @Provides
    fun provideVerificationWatcherCertain(
        verificationController: IVerificationController<VerificationStatus, VerificationProcessStatus>
    ): IVerificationController.Watcher<VerificationStatus, VerificationProcessStatus> = verificationController.watcher

    @Provides
    fun provideVerificationUpdaterCertain(
        verificationController: IVerificationController<VerificationStatus, VerificationProcessStatus>
    ): IVerificationController.Updater<VerificationStatus, VerificationProcessStatus> = verificationController.updater

    @Provides
    fun provideVerificationConsumerCertain(
        verificationController: IVerificationController<VerificationStatus, VerificationProcessStatus>
    ): IVerificationController.Consumer<VerificationStatus, VerificationProcessStatus> = verificationController.consumer

    /**
     * The star-projected faces return the same properties as the typed ones above; only the
     * declared type differs.
     */
    @Provides
    fun provideVerificationWatcher(
        verificationController: IVerificationController<VerificationStatus, VerificationProcessStatus>
    ): IVerificationController.Watcher<*, *> = verificationController.watcher

    @Provides
    fun provideVerificationUpdater(
        verificationController: IVerificationController<VerificationStatus, VerificationProcessStatus>
    ): IVerificationController.Updater<*, *> = verificationController.updater

    @Provides
    fun provideVerificationConsumer(
        verificationController: IVerificationController<VerificationStatus, VerificationProcessStatus>
    ): IVerificationController.Consumer<*, *> = verificationController.consumer

    /**
     * PREFS_NAME is public, so code outside this module can open the same preferences file by this
     * name.
     */
    companion object {
        const val PREFS_NAME = "verification"
    }
}
