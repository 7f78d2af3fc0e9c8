/*
 * Drives app updates from the main view model. Creating the delegate initializes IAppUpdateUC and
 * forwards its rxOutgoingEvent stream into outgoingEvent. routingEvent is filled here when an
 * update has to be opened externally. Update checks are retried after failures. Dialog flags, the
 * permission result and download completion are forwarded to the use case.
 */
package com.meldalor.appupdate.impl.ui.delegate

import android.app.DownloadManager

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData

import com.meldalor.appupdate.api.domain.IAppUpdateUC
import com.meldalor.appupdate.api.domain.data.AppUpdateInfo
import com.meldalor.appupdate.api.domain.data.AppUpdateUrlType
import com.meldalor.appupdate.api.ui.delegate.IAppUpdateMainVMDelegate
import com.meldalor.appupdate.api.ui.event.AppUpdateOutgoingEvent
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.ui.delegate.BaseVMDelegate
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.navigation.api.screen.BaseScreenPayload

import io.reactivex.Completable
import io.reactivex.Flowable

import java.util.concurrent.TimeUnit

import timber.log.Timber

class AppUpdateMainVMDelegate(
    private val appUpdateUC: IAppUpdateUC,
    schedulerProvider: ISchedulerProvider,
    scopesProvider: IScopesProvider
) : BaseVMDelegate(schedulerProvider, scopesProvider), IAppUpdateMainVMDelegate {

    /**
     * Both are SingleLiveEvent instances, so posted values are meant for one-time handling.
     */
    override val routingEvent = SingleLiveEvent<BaseScreenPayload>()
    override val outgoingEvent: MutableLiveData<AppUpdateOutgoingEvent> = SingleLiveEvent<AppUpdateOutgoingEvent>()

    /**
     * Both subscriptions start in the constructor, so creating this delegate already has side
     * effects on the use case.
     */
    init {
        appUpdateUC.initialize().subscribeInternal()

        appUpdateUC.rxOutgoingEvent.subscribeTo(outgoingEvent)
    }

    /**
     * This reads through to the use case on every access, and nothing is cached here.
     */
    override val pendingDownloadId: Long?
        get() = appUpdateUC.pendingDownloadId

    override fun checkForUpdate() {
        // retry endlessly, waiting 10 seconds after every failure
        val action = appUpdateUC.checkForUpdate()
            .retryWhen { errors ->
                errors.flatMap { throwable ->
                    Timber.e(throwable)
                    // Each error is logged and replaced by a timer, and the timer's emission
                    // resubscribes to checkForUpdate. For example, three failures in a row mean
                    // three 10-second waits before the fourth attempt.
                    Flowable.timer(10L, TimeUnit.SECONDS)
                }
            }

        action.subscribeInternal()
    }

    override fun acceptIsWriteDataPermissionGranted(isGranted: Boolean) {
        appUpdateUC.acceptIsWriteDataPermissionGranted(isGranted).subscribeInternal()
    }

    override fun acceptHasShownUpdateAvailableDialog(hasShown: Boolean) {
        appUpdateUC.acceptHasShownUpdateAvailableDialog(hasShown).subscribeInternal()
    }

    override fun acceptHasShownUpdateReadyToInstallDialog(hasShown: Boolean) {
        appUpdateUC.acceptHasShownUpdateReadyToInstallDialog(hasShown).subscribeInternal()
    }

    override fun downloadAppUpdate(fragmentActivity: FragmentActivity, update: AppUpdateInfo, wifiOnly: Boolean) {
        val interactor: Completable =
            when (update.urlType) {
                // A null urlType completes at once, without downloading or routing.
                null -> Completable.complete()
                AppUpdateUrlType.FILE -> appUpdateUC.downloadAppUpdate(fragmentActivity, update, wifiOnly)
                // fromAction defers the post until subscribeInternal subscribes. postValue allows
                // this to run off the main thread.
                AppUpdateUrlType.STORE -> Completable.fromAction {
                    routingEvent.postValue(
                        WebPayload.external(update.url)
                    )
                }
            }
        interactor.subscribeInternal()
    }

    override fun notifyDownloadFinished(downloadManager: DownloadManager, downloadId: Long) {
        // The id and DownloadManager are passed on unchanged, and any matching of the id happens
        // in the use case.
        appUpdateUC.notifyDownloadFinished(downloadManager, downloadId).subscribeInternal()
    }
}
