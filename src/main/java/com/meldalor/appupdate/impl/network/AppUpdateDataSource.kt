/*
 * Supplies remote version info and a per-install rollout coverage value. Remote info is fetched
 * over HTTP from each configured update URL in turn until one returns parseable JSON. In debug
 * builds, a JSON override stored in shared preferences can replace that fetch. The coverage value
 * is a random float kept in a cache together with the app version code it was generated for, and
 * it is redrawn whenever that version changes.
 */
package com.meldalor.appupdate.impl.network

import android.content.Context
import android.net.Uri
import com.meldalor.appupdate.impl.network.dto.RemoteVersionInfoDTO
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.cashe.ICache
import com.meldalor.core.api.data.cashe.ICacheFactory
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.config.api.domain.IConfigController
import com.meldalor.core.config.api.network.dto.ConfigDTO
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber
import java.util.Random
import javax.inject.Inject
import javax.inject.Named

class AppUpdateDataSource @Inject constructor(
    context: Context,
    private val configController: IConfigController,
    cacheFactory: ICacheFactory,
    private val appMetaInfo: IAppMetaInfo,
    private val deviceInfo: IDeviceInfo,
    private val httpClientBuilder: OkHttpClient.Builder,
    private val gson: Gson,
    @Named("USER_AGENT") private val userAgent: String
) : IAppUpdateDataSource {

    companion object {
        const val CACHE_SUBJECT = "appUpdatePreferences"
        private const val KEY_MANUALLY_DEFINED_REMOTE_VERSION_INFO = "manual_remote_version_info"
        private const val CACHE_KEY_COVERAGE_VALUE = "coverageValue"
        private const val CACHE_KEY_LAST_COVERAGE_GEN_VERSION = "lastCoverageGenVersion"
    }

    /**
     * Read on each access, so a fetch uses the update URLs of the controller's config at that
     * moment.
     */
    private val config: ConfigDTO
        get() = configController.config

    /**
     * The coverage value and the version it was generated for are two entries under the same
     * subject, written together by writeCoverageValue.
     */
    private val coverageCache: ICache<Float> = cacheFactory.getCache(CACHE_SUBJECT, CACHE_KEY_COVERAGE_VALUE)
    private val lastCoverageGenVersionCache: ICache<Int> = cacheFactory.getCache(CACHE_SUBJECT, CACHE_KEY_LAST_COVERAGE_GEN_VERSION)
    private val remoteVersionInfoPrefs = context.getSharedPreferences("remote_version_prefs", Context.MODE_PRIVATE)

    /**
     * The override is consulted only in debug builds and when the caller allows it; with no usable
     * stored override, the real fetch runs.
     */
    override fun remoteVersionInfo(disallowManualOverride: Boolean): Single<RemoteVersionInfoDTO> {
        return if (appMetaInfo.isDebug && !disallowManualOverride) {
            val manualRemoteVersionInfo = getManuallyDefinedVersionInfo()
            if (manualRemoteVersionInfo == null) {
                remoteVersionInfoActual()
            }
            else {
                Single.just(manualRemoteVersionInfo)
            }
        }
        else {
            remoteVersionInfoActual()
        }
    }

    /**
     * Returns null outside debug builds, when nothing is stored, when the stored string is blank,
     * and when it fails to parse; parse errors are swallowed.
     */
    override fun getManuallyDefinedVersionInfo(): RemoteVersionInfoDTO? {
        var manuallyDefinedVersionInfo: RemoteVersionInfoDTO? = null
        if (appMetaInfo.isDebug) {
            val manualRemoteVersionInfoString = remoteVersionInfoPrefs.getString(
                KEY_MANUALLY_DEFINED_REMOTE_VERSION_INFO,
                null
            )
            try {
                if (!manualRemoteVersionInfoString.isNullOrBlank()) {
                    manuallyDefinedVersionInfo = gson.fromJson(
                        manualRemoteVersionInfoString,
                        RemoteVersionInfoDTO::class.java
                    )
                }
            }
            catch(e: Exception) {
            }
        }
        return manuallyDefinedVersionInfo
    }

    /**
     * A null argument removes the stored override; apply() commits the edit asynchronously.
     */
    override fun setManuallyDefinedVersionInfo(versionInfo: RemoteVersionInfoDTO?) {
        remoteVersionInfoPrefs.edit().run {
            if (versionInfo == null) {
                remove(KEY_MANUALLY_DEFINED_REMOTE_VERSION_INFO)
            }
            else {
                putString(KEY_MANUALLY_DEFINED_REMOTE_VERSION_INFO, gson.toJson(versionInfo))
            }
        }.apply()
    }

    /**
     * Example: a cached value of 0.42 generated for version 100 is returned as is while
     * appVersionCode is 100, and after an upgrade to 101 a new value is drawn and stored with 101.
     * A missing value reads as -1 and a missing version as 0, which both force generation.
     */
    override fun readOrGenerateCoverageValue(): Single<Float> {
        return Singles.zip(
            coverageCache.read().switchIfEmpty(Single.just(-1f)),
            lastCoverageGenVersionCache.read().switchIfEmpty(Single.just(0))
        ).flatMap { (coverageValue, genVersion) ->
            if (coverageValue == -1f || genVersion != deviceInfo.appVersionCode) {
                // Seeded from the current time; nextFloat gives a value in the range from 0
                // inclusive to 1 exclusive.
                val newCoverageValue = Random(System.currentTimeMillis()).nextFloat()
                writeCoverageValue(newCoverageValue)
            }
            else {
                Single.just(coverageValue)
            }
        }.onErrorReturn { error ->
            Timber.e(error)
            // On any read or write error, 1 is returned. Under a check like the coverage >= value
            // used in mapToAppUpdateDebugInfo, that passes only for a remote coverage of at least
            // 1.
            1f
        }
    }

    /**
     * The two writes run in order, value then version. The coverage is emitted only after both
     * complete, and a failed write errors the Single.
     */
    override fun writeCoverageValue(coverage: Float): Single<Float> {
        return Completable.concat(
            listOf(
                coverageCache.write(coverage, 0L).ignoreElement(),
                lastCoverageGenVersionCache.write(deviceInfo.appVersionCode, 0L).ignoreElement()
            )
        ).andThen(Single.just(coverage))
    }

    /**
     * The HTTP calls block inside Single.create, so they run on whatever scheduler the
     * subscription uses.
     */
    private fun remoteVersionInfoActual(): Single<RemoteVersionInfoDTO> {
        return Single.create { emitter ->
            val httpClient = httpClientBuilder.build()
            // Duplicate URLs are dropped; a null list makes no requests and goes straight to the
            // error below.
            val urls = config.updateUrls?.distinct()?.map { Uri.parse(it) } ?: listOf()
            for (uri in urls) {
                try {
                    // Each request adds lang and current_version query parameters to the
                    // configured URL.
                    val response = httpClient.newCall(
                        Request.Builder()
                            .url(
                                uri.buildUpon()
                                    .appendQueryParameter("lang", deviceInfo.localeISO2)
                                    .appendQueryParameter(
                                        "current_version",
                                        deviceInfo.appVersionCode.toString()
                                    ).build().toString()
                            )
                            .addHeader("User-Agent", userAgent)
                            .addHeader("Connection", "close")
                            .build()
                    ).execute()
                    val json = response.body?.string()
                    var dto: RemoteVersionInfoDTO? = null
                    if (!json.isNullOrBlank()) {
                        try {
                            dto = gson.fromJson(json, RemoteVersionInfoDTO::class.java)
                        }
                        catch(e: Exception) {
                        }
                    }
                    // The first URL whose non-blank body parses to a non-null DTO wins, and the
                    // remaining URLs are not tried.
                    if (dto != null) {
                        emitter.onSuccess(dto)
                        return@create
                    }
                }
                catch(e: Exception) {
                    // A failure for one URL is logged, and the loop moves on to the next URL.
                    Timber.w(e)
                }
            }
            // Reached only when no URL produced a DTO; tryOnError does not throw if the subscriber
            // has already been disposed.
            emitter.tryOnError(Exception("No remote version info received"))
        }
    }
}
