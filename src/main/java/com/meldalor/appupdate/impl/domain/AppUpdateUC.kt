/*
 * Tracks an app update from the remote check through the download to an APK on disk, and publishes
 * the result as Rx streams. Relays hold each piece: the offered update, the update being
 * downloaded with its DownloadManager id, the finished APK, and the inputs that allow automatic
 * download. rxAppUpdateStatus combines four of these relays through AppUpdateUcUtil. Persistent
 * caches hold the APK path and version and the pending download, so initialize can refill the
 * relays after a restart. checkForUpdate fills the offered update, downloadAppUpdate records the
 * pending download, and notifyDownloadFinished turns that download into an APK and clears the
 * pending state.
 */
package com.meldalor.appupdate.impl.domain

import android.app.DownloadManager
import android.content.Context
import android.database.Cursor
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.appupdate.api.domain.IAppUpdateUC
import com.meldalor.appupdate.api.domain.data.AppUpdateDebugInfo
import com.meldalor.appupdate.api.domain.data.AppUpdateInfo
import com.meldalor.appupdate.api.domain.data.AppUpdateStatus
import com.meldalor.appupdate.api.domain.data.AppUpdateType
import com.meldalor.appupdate.api.domain.data.RemoteVersionInfo
import com.meldalor.appupdate.api.domain.repository.IAppUpdateRepository
import com.meldalor.appupdate.api.ui.event.AppUpdateOutgoingEvent
import com.meldalor.appupdate.impl.domain.util.AppUpdateUcUtil
import com.meldalor.appupdate.impl.domain.data.DownloadStatus
import com.meldalor.appupdate.impl.ui.util.IReleaseNotesMapper
import com.meldalor.core.api.DebugConfig
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.cashe.ICache
import com.meldalor.core.api.data.cashe.ICacheFactory
import com.meldalor.core.api.network.IConnectionProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.ext.instanceOrNull
import com.meldalor.core.commons.utils.toOptionalSingle
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.Singles
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import timber.log.Timber

@Suppress("LongParameterList")
internal class AppUpdateUC @Inject constructor(
    private val schedulersProvider: ISchedulerProvider,
    private val connectionProvider: IConnectionProvider,
    private val appUpdateRepository: IAppUpdateRepository,
    private val deviceInfo: IDeviceInfo,
    private val cacheFactory: ICacheFactory,
    private val downloadProgressUC: IDownloadProgressUC,
    private val applicationContext: Context,
    private val releaseNotesMapper: IReleaseNotesMapper,
    private val appMetaInfo: IAppMetaInfo,
) : IAppUpdateUC {

    /**
     * Read inside the status map each time a debounced status is mapped, so a change made through
     * acceptHasShownUpdateAvailableDialog takes effect only at the next status emission and does
     * not cause one by itself.
     */
    @Volatile
    override var hasShownUpdateAvailableDialog: Boolean = false

    @Volatile
    override var hasShownUpdateReadyToInstallDialog: Boolean = false

    /**
     * The getter reads the current value of rxPendingDownloadId, returning null while it holds
     * None.
     */
    @Volatile
    override var pendingDownloadId: Long? = null
        get() = rxPendingDownloadId.value?.toNullable()

    /**
     * All four caches use the one store name "appUpdatePreferences", each with its own key from
     * the companion object. Version and path are written together by notifyDownloadFinished and
     * reset together by clearApkCaches.
     */
    private val cacheApkVersion: ICache<Int> = cacheFactory.getCache("appUpdatePreferences", CACHE_KEY_APK_VERSION)
    private val cacheApkFilePath: ICache<String> = cacheFactory.getCache("appUpdatePreferences", CACHE_KEY_APK_FILEPATH)
    /**
     * Holds the download id together with its AppUpdateInfo so initialize can restore a download
     * in progress. notifyDownloadFinished deletes it as its last step.
     */
    private val cacheDownloadInfo: ICache<DownloadInfo> =
        cacheFactory.getCache("appUpdatePreferences", CACHE_KEY_DOWNLOAD_INFO)
    private val autoDownloadOverWifiSettingCache: ICache<Boolean> =
        cacheFactory.getCache("appUpdatePreferences", CACHE_KEY_IS_AUTODOWNLOAD_ENABLED)

    /**
     * None means no download is pending. downloadAppUpdate checks this value before starting
     * another download.
     */
    override val rxPendingDownloadId = BehaviorRelay.createDefault<Optional<Long>>(None)
    /**
     * Covers the gap between the pending check and the id being accepted, which happens only after
     * the cache reads and the download request finish. A second call in that gap finds it true and
     * completes without starting a download.
     */
    private val isDownloadStarting = AtomicBoolean(false)
    private val rxAppUpdateInfo: BehaviorRelay<Optional<AppUpdateInfo>> =
        BehaviorRelay.createDefault<Optional<AppUpdateInfo>>(None)
    /**
     * Starts false, so automatic download stays off until acceptIsWriteDataPermissionGranted(true)
     * is called, whatever the stored setting says.
     */
    private val rxIsWriteDataPermissionGranted: Relay<Boolean> = BehaviorRelay.createDefault<Boolean>(false)
    private val rxIsAutomaticDownloadOverWifiSettingEnabled: Relay<Boolean> =
        BehaviorRelay.createDefault<Boolean>(false)
    /**
     * Not replayed: a subscriber gets only events sent after it subscribes. The status pipeline
     * hands this relay to AppUpdateUcUtil.adjustAppUpdateStatus as the event consumer.
     */
    override val rxOutgoingEvent: Relay<AppUpdateOutgoingEvent> = PublishRelay.create()

    /**
     * Both inputs have defaults, so this emits at once. It is true only when both are true:
     * setting on with permission off gives false. checkForUpdate takes just its first value.
     */
    override val rxIsAutomaticDownloadOverWifiEnabled: Observable<Boolean> = Observables
        .combineLatest(
            rxIsAutomaticDownloadOverWifiSettingEnabled,
            rxIsWriteDataPermissionGranted
        ) { isAutomaticDownloadOverWifiSettingEnabled: Boolean, isWriteDataPermissionGranted: Boolean ->
            isAutomaticDownloadOverWifiSettingEnabled && isWriteDataPermissionGranted
        }

    /**
     * The update being downloaded, kept apart from rxAppUpdateInfo, which holds the latest check
     * result. notifyDownloadFinished takes the APK version from this relay.
     */
    private val rxDownloadAppUpdateInfo: BehaviorRelay<Optional<AppUpdateInfo>> =
        BehaviorRelay.createDefault<Optional<AppUpdateInfo>>(None)
    /**
     * The downloaded APK and its version, or None when no usable APK is known.
     */
    private val rxApk: Relay<Optional<ApkInfo>> = BehaviorRelay.createDefault<Optional<ApkInfo>>(None)

    override val rxAppUpdateStatus: Observable<AppUpdateStatus>

    /**
     * Has no default, so rxDebugInfo's combineLatest emits nothing until checkForUpdate produces a
     * coverage value.
     */
    private val rxGeneratedCoverageValue: Relay<Float> = BehaviorRelay.create()
    private val rxRemoteVersionInfo: Relay<Optional<RemoteVersionInfo>> =
        BehaviorRelay.createDefault<Optional<RemoteVersionInfo>>(None)

    override val rxDebugInfo: Observable<Optional<AppUpdateDebugInfo>>

    init {
        // Emits as soon as it is subscribed, because all four relays start with a default. The 200
        // ms debounce merges paired updates into one status, such as the pending id and the
        // download info being set or cleared together. Without it, half-updated combinations would
        // be mapped. The subscribers share one stream, so each status sends its outgoing event once
        // however many screens watch it, and a later subscriber gets the latest status.
        rxAppUpdateStatus = Observables
            .combineLatest(
                rxAppUpdateInfo,
                rxDownloadAppUpdateInfo,
                rxApk,
                rxPendingDownloadId,
            ) { appUpdateInfoOpt: Optional<AppUpdateInfo>,
                downloadAppUpdateInfoOpt: Optional<AppUpdateInfo>,
                apkInfoOpt: Optional<ApkInfo>,
                pendingDownloadIdOpt: Optional<Long>,
                ->
                AppUpdateUcUtil.mapToAppUpdateStatus(
                    appUpdateInfoOpt = appUpdateInfoOpt,
                    downloadAppUpdateInfoOpt = downloadAppUpdateInfoOpt,
                    apkInfoOpt = apkInfoOpt,
                    pendingDownloadIdOpt = pendingDownloadIdOpt,
                )
            }
            .debounce(200L, TimeUnit.MILLISECONDS)
            .map { status ->
                AppUpdateUcUtil.adjustAppUpdateStatus(
                    status = status,
                    connectionProvider = connectionProvider,
                    hasShownUpdateAvailableDialog = hasShownUpdateAvailableDialog,
                    hasShownUpdateReadyToInstallDialog = hasShownUpdateReadyToInstallDialog,
                    outgoingEventConsumer = rxOutgoingEvent,
                    distributionChannel = appMetaInfo.distributionChannel,
                )
            }
            .distinctUntilChanged()
            .replay(1)
            .refCount()

        // distinctUntilChanged runs before the 100 ms debounce. startWith comes after the
        // debounce, so a subscriber gets None at once, before any coverage value exists.
        rxDebugInfo = Observables.combineLatest(
            rxGeneratedCoverageValue,
            rxRemoteVersionInfo,
            DebugConfig.rxShowAppUpdDebugInfo,
        ) { coverageValue: Float,
            appUpdateDebugInfo: Optional<RemoteVersionInfo>,
            showAppUpdateDebugInfo: Boolean,
            ->

            if (!showAppUpdateDebugInfo) {
                // When debug display is off, subscribers get a present value with every field
                // null, not None.
                AppUpdateDebugInfo(
                    coverageValue = null,
                    currentVersion = null,
                    remoteVersionCode = null,
                    remoteCoverage = null,
                    remoteTimeShow = null,
                    remoteUrl = null,
                )
            } else {
                // The installed version code is read again for each combination, not captured
                // once.
                AppUpdateUcUtil.mapToAppUpdateDebugInfo(
                    generatedCoverageValue = coverageValue,
                    remoteVersionInfo = appUpdateDebugInfo,
                    currentVersionCode = deviceInfo.appVersionCode,
                )
            }
            .toOptional()
        }
            .distinctUntilChanged()
            .debounce(100L, TimeUnit.MILLISECONDS)
            .startWith(None)
    }

    /**
     * Runs the three restores in parallel on the io scheduler and completes when all three
     * complete. An error from any of them fails the merged Completable. Only the download restore
     * clears relay state on error.
     */
    override fun initialize(): Completable {
        // A missing setting is restored as false.
        val completableRestoreAutoDownloadSetting =
            autoDownloadOverWifiSettingCache.read()
                .switchIfEmpty(Single.just(false))
                .subscribeOn(schedulersProvider.ioScheduler)
                .doOnSuccess(rxIsAutomaticDownloadOverWifiSettingEnabled::accept)
                .ignoreElement()

        // A missing version reads as 0 and a missing path as "". Example: a cached version of 120
        // with 119 installed yields ApkInfo. With 120 installed, the file is deleted and None
        // results.
        val completableRestoreApk =
            Singles
                .zip(
                    cacheApkVersion.read().switchIfEmpty(Single.just(0)),
                    cacheApkFilePath.read().switchIfEmpty(Single.just("")),
                )
                .map { (apkVersion, apkFilePath) ->
                    when {
                        // An empty path, including the "" that clearApkCaches writes, means no APK
                        // is stored.
                        apkFilePath.isNotEmpty() -> {
                            val apkFile = File(apkFilePath)
                            when {
                                // A missing file gives None, so the caches are reset below and the
                                // stale path is not read again.
                                !apkFile.exists() -> None
                                // An APK whose version is not above the installed app is stale and
                                // is not offered. The file is deleted from disk.
                                apkVersion <= deviceInfo.appVersionCode -> {
                                    // apk is outdated and can be removed
                                    @Suppress("deprecation")
                                    apkFile.delete()
                                    // The None here makes the step below reset both APK caches.
                                    None
                                }
                                else -> ApkInfo(apkFile, apkVersion).toOptional()
                            }
                        }
                        else -> None
                    }
                }
                .flatMapCompletable { apkInfoOpt ->
                    when (val apkInfo = apkInfoOpt.toNullable()) {
                        // Resets the caches and publishes None in parallel, so the next initialize
                        // finds the empty path and skips the file check.
                        null -> Completable.merge(
                            listOf(
                                clearApkCaches(),
                                Completable.fromAction { rxApk.accept(None) },
                            )
                        )
                        else -> Completable.fromAction { rxApk.accept(apkInfoOpt) }
                    }
                }
                .subscribeOn(schedulersProvider.ioScheduler)

        val completableRestoreDownloading = cacheDownloadInfo.read()
            .toOptionalSingle()
            .flatMapCompletable { downloadInfoOpt ->
                when (val downloadInfo = downloadInfoOpt.toNullable()) {
                    // No saved download: both download relays are set to None so the status shows
                    // none pending.
                    null -> Completable.fromAction {
                        rxPendingDownloadId.accept(None)
                        rxDownloadAppUpdateInfo.accept(None)
                    }
                    else -> downloadProgressUC.getDownloadProgress(downloadInfo.downloadID)
                        .firstOrError()
                        .flatMapCompletable { progressInfoOpt ->
                            when (val progressInfo = progressInfoOpt.toOptional().toNullable()) {
                                // Only the first progress value is used. If it is null, the saved
                                // download is not tracked any further here.
                                null -> Completable.fromAction {
                                    rxDownloadAppUpdateInfo.accept(None)
                                    rxPendingDownloadId.accept(None)
                                }
                                else -> if (progressInfo == DownloadStatus.Failed) {
                                    // A failed download becomes an error after clearing both
                                    // relays. The doOnError on the merge clears them again, and
                                    // initialize's Completable fails.
                                    Completable.error(Throwable("Download failed"))
                                        .doOnError {
                                            rxPendingDownloadId.accept(None)
                                            rxDownloadAppUpdateInfo.accept(None)
                                        }
                                } else {
                                    // Any other status restores both the id and the update. The
                                    // status stream then shows the download again, and
                                    // downloadAppUpdate will not start a second one.
                                    rxPendingDownloadId.accept(downloadInfo.downloadID.toOptional())
                                    rxDownloadAppUpdateInfo.accept(downloadInfo.appUpdateDTO.toOptional())
                                    Completable.complete()
                                }
                            }
                        }
                }
            }
            .subscribeOn(schedulersProvider.ioScheduler)

        return Completable.merge(
            listOf(
                completableRestoreAutoDownloadSetting,
                completableRestoreApk,
                completableRestoreDownloading
                    .doOnError {
                        // Covers every error from the download restore, including firstOrError on
                        // a progress stream that completes without a value. The error still
                        // reaches the caller.
                        rxPendingDownloadId.accept(None)
                        rxDownloadAppUpdateInfo.accept(None)
                    },
            )
        )
    }

    /**
     * Writes 0 and "", which initialize reads as no APK through its empty-path branch.
     */
    private fun clearApkCaches(): Completable {
        return Completable.merge(
            listOf(
                cacheApkVersion.write(0, 0L).ignoreElement(),
                cacheApkFilePath.write("", 0L).ignoreElement(),
            )
        )
            .subscribeOn(schedulersProvider.ioScheduler)
    }

    /**
     * The relay is set when the write is subscribed, before the write finishes, so observers see
     * the new setting at once. When enabling, checkForUpdate runs only after the write succeeds,
     * so the update info it builds carries the new flag. Disabling runs no check, so an update
     * already offered keeps its old flag.
     */
    override fun overwriteAutomaticUpdateOverWifiSetting(enable: Boolean): Completable {
        val completableOverwriteAutoDownloadSetting =
            autoDownloadOverWifiSettingCache.write(enable, 0L)
                .subscribeOn(schedulersProvider.ioScheduler)
                .observeOn(schedulersProvider.uiScheduler)
                .doOnSubscribe { rxIsAutomaticDownloadOverWifiSettingEnabled.accept(enable) }
                .ignoreElement()

        val completableIsUpdateAvailable = when {
            enable -> checkForUpdate()
            else -> Completable.complete()
        }

        return completableOverwriteAutoDownloadSetting
            .andThen(completableIsUpdateAvailable)
    }

    /**
     * The auto-download flag is captured into AppUpdateInfo when the check runs. rxAppUpdateInfo
     * is set only for a successful result with a URL and an OPTIONAL or MANDATORY type. This class
     * never sets it back to None.
     */
    override fun checkForUpdate(): Completable {
        // The debug relay receives each remote result, whether or not an update is offered.
        val remoteVersionInfo = appUpdateRepository.remoteVersionInfo()
            .doAfterSuccess { appUpdateRemoteInfo ->
                rxRemoteVersionInfo.accept(
                    appUpdateRemoteInfo.instanceOrNull
                        .toOptional()
                )
            }

        // The first value pushed here lets rxDebugInfo start emitting.
        val coverageValue = appUpdateRepository.readOrGenerateCoverageValue()
            .doOnSuccess(rxGeneratedCoverageValue::accept)
            .subscribeOn(schedulersProvider.ioScheduler)

        // All three inputs must succeed. An error in any one fails the check and skips the
        // handling below.
        return Single
            .zip(
                remoteVersionInfo,
                coverageValue,
                rxIsAutomaticDownloadOverWifiEnabled.firstOrError(),
            ) { appUpdateRemoteInfo, generatedCoverageValue, isAutomaticDownloadOverWifiEnabled ->
                Triple(appUpdateRemoteInfo, generatedCoverageValue, isAutomaticDownloadOverWifiEnabled)
            }
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .doAfterSuccess { (appUpdateRemoteInfo, generatedCoverageValue, isAutomaticDownloadOverWifiEnabled) ->
                when (appUpdateRemoteInfo) {
                    is FallibleInstance.Success -> {
                        with(appUpdateRemoteInfo.instance) {
                            // A blank URL is logged and nothing else happens, so any previously
                            // offered update stays in rxAppUpdateInfo.
                            if (url.isNullOrBlank()) {
                                Timber.e(IllegalStateException("Remote version info does not contain update URL"))
                                return@doAfterSuccess
                            }

                            when (updateType) {
                                // These types leave rxAppUpdateInfo unchanged.
                                AppUpdateType.ACTUAL, null -> {}
                                // The update is offered only when the remote coverage is at least
                                // the value generated for this device. Example: coverage 0.3 with
                                // a generated 0.25 offers it, while a generated 0.4 does not.
                                AppUpdateType.OPTIONAL -> if (coverage >= generatedCoverageValue) {
                                    rxAppUpdateInfo.accept(
                                        AppUpdateInfo(
                                            updateType,
                                            url ?: "",
                                            urlType,
                                            versionCode,
                                            isAutomaticDownloadOverWifiEnabled,
                                            releaseNotesMapper.map(releaseNotes),
                                        ).toOptional()
                                    )
                                }
                                // A mandatory update is offered whatever the coverage values are.
                                AppUpdateType.MANDATORY -> {
                                    rxAppUpdateInfo.accept(
                                        AppUpdateInfo(
                                            updateType,
                                            url ?: "",
                                            urlType,
                                            versionCode,
                                            isAutomaticDownloadOverWifiEnabled,
                                            releaseNotesMapper.map(releaseNotes),
                                        ).toOptional()
                                    )
                                }
                            }
                        }
                    }
                    is FallibleInstance.Error -> appUpdateRemoteInfo.logIfException()
                }
            }
            .ignoreElement()
    }

    /**
     * Completes without action if a download is already pending or starting. Otherwise it starts
     * one and records it for initialize and notifyDownloadFinished.
     */
    override fun downloadAppUpdate(
        fragmentActivity: FragmentActivity,
        update: AppUpdateInfo,
        wifiOnly: Boolean,
    ): Completable {
        // The pending check runs on each subscribe, not when this method is called, so a
        // Completable kept and subscribed later sees the state at that time.
        val completableDownloadIfNotStartedYet = Completable.defer {
            when {
                // Starts a download only when none is pending or being started. Otherwise this
                // completes without doing anything, even if `update` differs from the download
                // already in progress.
                rxPendingDownloadId.value?.toNullable() == null && isDownloadStarting.compareAndSet(false, true) -> {
                    // The current APK version and path are passed to
                    // AppUpdateUcUtil.downloadAppUpdate, which returns an optional download id.
                    // The starting flag is reset after success, error or dispose.
                    Singles
                        .zip(
                            cacheApkVersion.read().switchIfEmpty(Single.just(0)),
                            cacheApkFilePath.read().switchIfEmpty(Single.just("")),
                        )
                        .subscribeOn(schedulersProvider.ioScheduler)
                        .observeOn(schedulersProvider.uiScheduler)
                        .flatMap { (currentVersionCode: Int, currentApkFilePath: String) ->
                            AppUpdateUcUtil.downloadAppUpdate(
                                update = update,
                                context = fragmentActivity,
                                appUpdateVersion = currentVersionCode,
                                appUpdateFilePath = currentApkFilePath,
                                downloadOverWifiOnly = wifiOnly,
                            )
                        }
                        .flatMap { downloadIdOpt ->
                            when (val _downloadId = downloadIdOpt.toNullable()) {
                                // No id means nothing was queued. Nothing is cached, the pending
                                // id becomes None, and the update is still published below.
                                null -> Single.just(None)
                                else -> cacheDownloadInfo.write(DownloadInfo(_downloadId, update), 0L)
                                    .map { downloadInfo -> downloadInfo.downloadID.toOptional() }
                            }
                        }
                        .doOnSuccess { downloadIdOpt ->
                            rxPendingDownloadId.accept(downloadIdOpt)
                            // The id and the update are accepted one after the other. The 200 ms
                            // debounce on the status stream maps them as one change.
                            rxDownloadAppUpdateInfo.accept(update.toOptional())
                        }
                        .ignoreElement()
                        .doFinally { isDownloadStarting.set(false) }
                }
                else -> Completable.complete()
            }
        }

        return completableDownloadIfNotStartedYet
    }

    /**
     * Queries DownloadManager for the finished id, publishes the APK, and stores its path and
     * version for restarts. It then clears the pending relays and deletes the saved download info.
     */
    override fun notifyDownloadFinished(downloadManager: DownloadManager, downloadId: Long): Completable {
        val completableFetchDownloadUrl = Single
            .fromCallable {
                // The query runs on the io scheduler. The cursor is closed by use when the inner
                // Completable has been built.
                val downloadManagerQuery =
                    DownloadManager.Query()
                        .setFilterById(downloadId)
                downloadManager.query(downloadManagerQuery)
            }
            .subscribeOn(schedulersProvider.ioScheduler)
            .flatMapCompletable { cursor: Cursor ->
                cursor.use { _ ->
                    when {
                        // An unknown id records no APK, but the pending state is still cleared and
                        // the saved download info deleted after this.
                        !cursor.moveToFirst() -> Completable.complete()
                        // Any status other than successful is handled the same way, so a failed
                        // download also ends the pending state without an APK.
                        cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) !=
                                DownloadManager.STATUS_SUCCESSFUL ->
                            Completable.complete()
                        else -> {
                            val downloadUri =
                                cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                            // The version comes from this relay, so it must still hold the update
                            // set by downloadAppUpdate or initialize. If it is empty, the caches
                            // are not written and the APK is published with a null version.
                            val currentDownloadInfo = rxDownloadAppUpdateInfo.value?.toNullable()
                            val downloadUriPath = Uri.parse(downloadUri).path
                            // The cache writes and the rxApk update run in parallel. The relay
                            // update runs on the io thread the query used.
                            Completable.merge(
                                listOf(
                                    when (currentDownloadInfo) {
                                        null -> Completable.complete()
                                        else -> Completable.merge(
                                            listOf(
                                                cacheApkVersion.write(currentDownloadInfo.versionCode, 0L)
                                                    .ignoreElement(),
                                                cacheApkFilePath.write(downloadUriPath ?: "", 0L)
                                                    .ignoreElement(),
                                            )
                                        )
                                            .subscribeOn(schedulersProvider.ioScheduler)
                                    },
                                    when (downloadUriPath) {
                                        // Without a path, no APK is published even though the
                                        // caches may have been written.
                                        null -> Completable.complete()
                                        else -> Completable.fromAction {
                                            rxApk.accept(
                                                ApkInfo(
                                                    File(downloadUriPath),
                                                    currentDownloadInfo?.versionCode
                                                ).toOptional()
                                            )
                                        }
                                    },
                                )
                            )
                        }
                    }
                }
            }

        // The pending relays are cleared only after the APK step completes. If that step fails,
        // the relays are not cleared and the saved download info is not deleted.
        return completableFetchDownloadUrl
            .andThen(
                Completable.fromAction {
                    rxDownloadAppUpdateInfo.accept(None)
                    rxPendingDownloadId.accept(None)
                },
            )
            .andThen(cacheDownloadInfo.delete())
    }

    /**
     * The combined automatic-download stream picks up the change at once.
     */
    override fun acceptIsWriteDataPermissionGranted(isGranted: Boolean): Completable =
        Completable.fromAction { rxIsWriteDataPermissionGranted.accept(isGranted) }

    /**
     * Sets the flag only when the returned Completable is subscribed.
     */
    override fun acceptHasShownUpdateAvailableDialog(hasShown: Boolean): Completable {
        return Completable.fromAction { hasShownUpdateAvailableDialog = hasShown }
    }

    /**
     * Sets the flag only when the returned Completable is subscribed.
     */
    override fun acceptHasShownUpdateReadyToInstallDialog(hasShown: Boolean): Completable {
        return Completable.fromAction { hasShownUpdateReadyToInstallDialog = hasShown }
    }

    /**
     * Stored in cacheDownloadInfo so a pending download and its update survive a restart.
     */
    private data class DownloadInfo(val downloadID: Long, val appUpdateDTO: AppUpdateInfo)

    /**
     * Keys into the "appUpdatePreferences" store shared by all four caches.
     */
    private companion object {
        const val CACHE_KEY_APK_FILEPATH = "apkPath"
        const val CACHE_KEY_APK_VERSION = "apkVersion"
        const val CACHE_KEY_DOWNLOAD_INFO = "downloadInfo"
        const val CACHE_KEY_IS_AUTODOWNLOAD_ENABLED = "autodownloadEnabled"
    }

    /**
     * versionCode is null when notifyDownloadFinished found no update in rxDownloadAppUpdateInfo.
     * initialize always restores a version.
     */
    internal data class ApkInfo(val file: File, val versionCode: Int?)
}
