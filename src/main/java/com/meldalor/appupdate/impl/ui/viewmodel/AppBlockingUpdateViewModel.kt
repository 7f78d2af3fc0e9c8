/*
 * Drives a blocking app-update screen. It merges the update status from the update use case with
 * download progress into AppUpdateState values, and carries out the user's download and install
 * actions. Two relays hold shared state. One keeps the last update info seen in a status, filled
 * as a side effect of the status stream. The other keeps download progress for the current pending
 * download id. downloadAppUpdate reads the stored info and then either asks for an update check,
 * starts a file download, or posts a route to an external URL. installApp installs an existing APK
 * file or shows the download-failed state.
 */
package com.meldalor.appupdate.impl.ui.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.ext.toOptional
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.appupdate.api.domain.IAppUpdateUC
import com.meldalor.appupdate.api.domain.data.AppUpdateInfo
import com.meldalor.appupdate.api.domain.data.AppUpdateStatus
import com.meldalor.appupdate.api.domain.data.AppUpdateUrlType
import com.meldalor.appupdate.impl.R
import com.meldalor.appupdate.impl.domain.IDownloadProgressUC
import com.meldalor.appupdate.impl.domain.data.DownloadStatus
import com.meldalor.appupdate.impl.ui.data.AppUpdateState
import com.meldalor.appupdate.impl.ui.util.AppUpdateViewUtil
import com.meldalor.appupdate.impl.ui.widget.CustomProgressBarVO
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import java.io.File
import javax.inject.Inject

internal class AppBlockingUpdateViewModel @Inject constructor(
        scopesProvider: IScopesProvider,
        schedulersProvider: ISchedulerProvider,
        private val appUpdateUC: IAppUpdateUC,
        private val downloadProgressUC: IDownloadProgressUC,
        private val appMetaInfo: IAppMetaInfo
) : BaseViewModel(scopesProvider, schedulersProvider), IAppBlockingUpdateViewModel {

    /**
     * Latest AppUpdateInfo carried by a status. It starts as None, so firstOrError in
     * downloadAppUpdate always gets a value at once. An AppUpdateStatus.None leaves it unchanged,
     * so earlier info is kept.
     */
    private val rxAppUpdateInfo = BehaviorRelay.createDefault<Optional<AppUpdateInfo>>(None)
    /**
     * Progress of the pending download. None means no progress is known yet, which mapState shows
     * as an in-progress state without a bar. downloadAppUpdate resets it to None after a file
     * download has been started.
     */
    private val rxDownloadStatus = BehaviorRelay.createDefault<Optional<DownloadStatus>>(None)

    /**
     * Screen state, written by the combined stream and set directly to DownloadFailed by the error
     * paths.
     */
    override val state = MutableLiveData<AppUpdateState>()
    /**
     * One-shot navigation. It is used only to open the store URL for STORE updates.
     */
    override val routingEvent = SingleLiveEvent<BaseScreenPayload>()

    init {
        // combineLatest waits for both sources. Because rxDownloadStatus has a default value, the
        // first state appears as soon as the use case emits a status. doOnNext stores the update
        // info before mapping, so a later downloadAppUpdate call finds it.
        Observables
                .combineLatest(appUpdateUC.rxAppUpdateStatus, rxDownloadStatus)
                .doOnNext { (appUpdateStatus, _) ->
                    when (appUpdateStatus) {
                        is AppUpdateStatus.UpdateAvailable -> rxAppUpdateInfo.accept(appUpdateStatus.appUpdateInfo.toOptional())
                        is AppUpdateStatus.UpdateReadyToInstall -> rxAppUpdateInfo.accept(appUpdateStatus.appUpdateInfo.toOptional())
                        is AppUpdateStatus.DownloadInProgress -> rxAppUpdateInfo.accept(appUpdateStatus.appUpdateInfo.toOptional())
                        // Do nothing
                        is AppUpdateStatus.None -> {}
                    }
                }
                .map { (appUpdateStatus, downloadStatusOpt) -> mapState(appUpdateStatus, downloadStatusOpt) }
                .subscribeOn(schedulersProvider.ioScheduler)
                .observeOn(schedulersProvider.uiScheduler)
                .subscribeTo(state)

        // Follows the progress of the pending download. distinctUntilChanged stops the same id
        // from being tracked twice, and ofType drops None. The cast to Long assumes the Some holds
        // a Long. An error from the progress stream is turned into Failed, and after that this
        // subscription receives nothing more.
        appUpdateUC
                .rxPendingDownloadId
                .distinctUntilChanged()
                .ofType(Some::class.java)
                .map { it.value as Long }
                .flatMap { pendingDownloadId -> downloadProgressUC.getDownloadProgress(pendingDownloadId) }
                .subscribeOn(schedulersProvider.ioScheduler)
                .subscribe(
                        { downloadStatus -> rxDownloadStatus.accept(downloadStatus.toOptional()) },
                        { rxDownloadStatus.accept(DownloadStatus.Failed.toOptional()) }
                )
                .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Handles the download button using the update info known at the moment of the call.
     */
    override fun downloadAppUpdate(fragmentActivity: FragmentActivity) {
        rxAppUpdateInfo
                .firstOrError()
                .flatMapCompletable { appUpdateInfoOpt ->
                    val appUpdateInfo = appUpdateInfoOpt.toNullable()
                    // No update info has been seen yet, so it asks the use case to check for an
                    // update instead of downloading.
                    if (appUpdateInfo == null) {
                        appUpdateUC.checkForUpdate()
                    } else {
                        // Read before any step runs. It is true only when the screen currently
                        // shows the failure state set by an error path or by mapState.
                        val isDownloadRetry = state.value is AppUpdateState.DownloadFailed

                        when (appUpdateInfo.urlType) {
                            // With no URL type there is nothing to download or open, so the action
                            // completes without doing anything.
                            null -> Completable.complete()
                            // concat runs the steps one after another, and a failure skips the
                            // remaining ones. The file is downloaded first, then the use case is
                            // re-initialized only on a retry, and finally the progress is cleared.
                            // Clearing it makes the screen show progress without a bar until fresh
                            // progress arrives.
                            AppUpdateUrlType.FILE -> Completable.concat(
                                    listOf(
                                            appUpdateUC.downloadAppUpdate(
                                                    fragmentActivity,
                                                    appUpdateInfo,
                                                    false
                                            ),
                                            if (isDownloadRetry) appUpdateUC.initialize() else Completable.complete(),
                                            Completable.fromAction { rxDownloadStatus.accept(None) }
                                    )
                            )
                            // Store updates open the update URL externally. postValue makes
                            // delivery work from the io thread this runs on.
                            AppUpdateUrlType.STORE -> Completable.fromAction {
                                routingEvent.postValue(WebPayload.external(appUpdateInfo.url))
                            }
                        }
                    }
                }
                .subscribeOn(schedulersProvider.ioScheduler)
                .observeOn(schedulersProvider.uiScheduler)
                .subscribe(
                        {},
                        {
                            // Any failure in the check, download or re-initialize step shows the
                            // retry state. Because isDownloadRetry reads this state, the next tap
                            // counts as a retry.
                            state.postValue(
                                    AppUpdateState.DownloadFailed(
                                            title = IStringVO.Resource(com.meldalor.appupdate.impl.R.string.err),
                                            description = IStringVO.Resource(com.meldalor.appupdate.impl.R.string.app_update_description_download_failed),
                                            downloadButtonText = IStringVO.Resource(com.meldalor.appupdate.impl.R.string.action_retry)
                                    )
                            )
                        }
                )
                .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Starts installing the downloaded APK, using the application id from the app meta info.
     */
    override fun installApp(fragmentActivity: FragmentActivity, apkFile: File) {
        if (apkFile.exists()) {
            AppUpdateViewUtil.handleUpdateInstall(
                    fragmentActivity,
                    apkFile,
                    appMetaInfo.applicationId
            )
        } else {
            // The APK no longer exists, so the user gets the same retry state as a failed
            // download.
            state.postValue(
                    AppUpdateState.DownloadFailed(
                            title = IStringVO.Resource(com.meldalor.appupdate.impl.R.string.err),
                            description = IStringVO.Resource(com.meldalor.appupdate.impl.R.string.app_update_description_download_failed),
                            downloadButtonText = IStringVO.Resource(com.meldalor.appupdate.impl.R.string.action_retry)
                    )
            )
        }
    }

    /**
     * Turns a status and the latest download progress into the screen state. For example,
     * DownloadInProgress with Some(InProgress) at 40 percent yields a progress bar at 40.
     */
    private fun mapState(
            appUpdateStatus: AppUpdateStatus,
            downloadStatusOpt: Optional<DownloadStatus>
    ): AppUpdateState {
        // Every status maps to a state, and only DownloadInProgress looks at the download
        // progress.
        return when (appUpdateStatus) {
            is AppUpdateStatus.UpdateAvailable -> AppUpdateState.UpdateAvailable(
                    title = IStringVO.Resource(com.meldalor.appupdate.impl.R.string.app_update_title_update_available),
                    description = IStringVO.Resource(com.meldalor.appupdate.impl.R.string.app_update_description_update_available),
                    downloadButtonText = IStringVO.Resource(R.string.appupdate_download)
            )
            is AppUpdateStatus.UpdateReadyToInstall -> AppUpdateState.UpdateReadyToInstall(
                    title = IStringVO.Resource(com.meldalor.appupdate.impl.R.string.title_update_available),
                    description = IStringVO.Resource(com.meldalor.appupdate.impl.R.string.app_update_description_update_ready_to_install),
                    apkFile = appUpdateStatus.apk,
                    applicationId = appMetaInfo.applicationId
            )
            is AppUpdateStatus.DownloadInProgress -> when (downloadStatusOpt) {
                is Some -> when (val downloadStatus = downloadStatusOpt.value) {
                    is DownloadStatus.InProgress -> AppUpdateState.DownloadInProgress(
                            title = IStringVO.Resource(com.meldalor.appupdate.impl.R.string.app_update_title_download_in_progress),
                            description = IStringVO.Resource(com.meldalor.appupdate.impl.R.string.app_update_description_download_in_progress),
                            progressVO = CustomProgressBarVO(progressValue = downloadStatus.percentProgress)
                    )
                    is DownloadStatus.Successful -> AppUpdateState.DownloadInProgress(
                            title = IStringVO.Resource(com.meldalor.appupdate.impl.R.string.app_update_title_download_in_progress),
                            description = IStringVO.Resource(com.meldalor.appupdate.impl.R.string.app_update_description_download_in_progress),
                            progressVO = CustomProgressBarVO(progressValue = downloadStatus.percentProgress)
                    )
                    // A failed download shows the retry state even though the update status is
                    // still DownloadInProgress.
                    DownloadStatus.Failed -> AppUpdateState.DownloadFailed(
                            title = IStringVO.Resource(com.meldalor.appupdate.impl.R.string.err),
                            description = IStringVO.Resource(com.meldalor.appupdate.impl.R.string.app_update_description_download_failed),
                            downloadButtonText = IStringVO.Resource(com.meldalor.appupdate.impl.R.string.action_retry)
                    )
                }
                // No progress is known yet, for example right after a download starts, so no
                // progress bar is shown.
                None -> AppUpdateState.DownloadInProgress(
                        title = IStringVO.Resource(com.meldalor.appupdate.impl.R.string.app_update_title_download_in_progress),
                        description = IStringVO.Resource(com.meldalor.appupdate.impl.R.string.app_update_description_download_in_progress),
                        progressVO = null
                )
            }
            // With no status the screen looks like an available update. Tapping download then
            // triggers an update check if no info has been stored.
            AppUpdateStatus.None -> AppUpdateState.UpdateAvailable(
                    title = IStringVO.Resource(com.meldalor.appupdate.impl.R.string.app_update_title_update_available),
                    description = IStringVO.Resource(com.meldalor.appupdate.impl.R.string.app_update_description_update_available),
                    downloadButtonText = IStringVO.Resource(R.string.appupdate_download)
            )
        }
    }
}
