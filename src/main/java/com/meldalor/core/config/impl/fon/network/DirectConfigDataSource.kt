/*
 * Downloads the app configuration by cycling through a URL list chosen by app variant and test-API
 * flag, making one blocking OkHttp call at a time. The public requestConfig() drives the cycle.
 * The private requestConfig(uri, httpClient) turns each URL into a parsed ConfigDTO or null, so a
 * failure just moves the cycle on. The first non-null result becomes the Single's value.
 */
package com.meldalor.core.config.impl.fon.network

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.config.api.network.dto.ConfigDTO
import com.meldalor.core.config.impl.fon.network.internal.ConfigDecryptor
import com.meldalor.core.config.impl.fon.response.ConfigResponse
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber
import java.net.URL
import java.util.concurrent.TimeUnit

class DirectConfigDataSource(
    private val httpClientBuilder: OkHttpClient.Builder,
    private val appMetaInfo: IAppMetaInfo,
    private val gson: Gson
) {

    /**
     * The URL list is replayed forever. Each pass is emitted after a 500 ms delay, and repeat()
     * resubscribes once the pass completes. map makes one blocking request per URL on the thread
     * that delay emits on, which is RxJava's computation scheduler by default. take(1) ends the
     * cycle at the first Some. If every URL keeps failing, the Single never emits, so callers need
     * their own timeout or disposal.
     */
    fun requestConfig(): Single<Optional<ConfigDTO>> {
        // The client is built eagerly on each call, not on subscription. connectTimeout is set on
        // the injected builder itself, because OkHttp builders change in place.
        val httpClient = httpClientBuilder
            .connectTimeout(10, TimeUnit.SECONDS)
            .build()

        // An empty URL list becomes an IllegalArgumentException here, so the Single fails instead
        // of finishing without a value.
        return Single.fromCallable {
            getConfigUrls()
                .takeIf(List<String>::isNotEmpty)
                ?: throw IllegalArgumentException("Config URLs not specified")
        }
        .filter(List<String>::isNotEmpty)
        .flatMapObservable { uris ->
            Observable.fromIterable(uris)
                    .delay(500, TimeUnit.MILLISECONDS)
                    .repeat()
        }
        .map { uri -> requestConfig(uri, httpClient).toOptional() }
        .filter { it is Some }
        .take(1)
        .singleOrError()
    }

    /**
     * Every failure path ends in null, which the caller treats as a miss before moving on to the
     * next URL.
     */
    private fun requestConfig(uri: String, httpClient: OkHttpClient): ConfigDTO? {
        return try {
            // The Connection: close header asks the server not to keep the socket open for reuse,
            // and execute() blocks the calling thread until the response arrives.
            val response = httpClient.newCall(Request.Builder()
                .get()
                .url(URL(uri))
                .addHeader("Connection", "close")
                .build()
            ).execute()

            // On success the body text goes through ConfigDecryptor.decryptConfig, is logged with
            // newlines and spaces removed, and is then parsed into ConfigResponse and unwrapped to
            // its config. A null at any step yields null.
            if (response.isSuccessful) response.body?.string()
                ?.let(ConfigDecryptor::decryptConfig)
                ?.also { Timber.i(it.replace("\n", "").replace(" ", "")) }
                ?.let { gson.fromJson(it, ConfigResponse::class.java).config }
            else {
                // The response is closed here because its body is never read on this path.
                response.close()
                null
            }
        } catch(e: Exception) {
            // Catches anything thrown above and logs it before returning null. This includes a
            // malformed URL from URL(uri), network errors, decryption errors and Gson parse
            // errors.
            Timber.e(e)
            null
        }
    }

    /**
     * The test-API flag picks one sandbox URL, while production may list several, tried in the
     * order written. For the five FON_RU URLs, a full miss means five requests before the first
     * URL is retried. The when has no else branch, so each new AppVariant value needs its own
     * branch here.
     */
    private fun getConfigUrls(): List<String> = when (appMetaInfo.appVariant) {
        AppVariant.FON_UB     -> if (appMetaInfo.isRunningTestApi) listOf("https://config.ub-sandbox.example/android/ubc_test.crt")
                                 else listOf("https://config.ub-resources.example/android/ubc.crt")

        AppVariant.FON_FG     -> if (appMetaInfo.isRunningTestApi) listOf("https://config.fg-sandbox.example/android/fgc_test.crt")
                                 else listOf("https://config.fg-resources.example/android/fgc.crt")

        AppVariant.FON_RU     -> if (appMetaInfo.isRunningTestApi) listOf("https://config.ru-sandbox.example/android/bkc_test.crt")
                                 else listOf(
                                      "https://config.ru-resources.example/android/bkc.crt",
                                      "https://config30.ru-resources.example/android/bkc.crt" ,
                                      "https://config10.ru-resources.example/android/bkc.crt",
                                      "https://config70.ru-resources.example/android/bkc.crt",
                                      "https://config60.ru-resources.example/android/bkc.crt"
                                  )

        AppVariant.FON_KZ     -> if (appMetaInfo.isRunningTestApi) listOf("https://config.kz-sandbox.example/android/kzc_test.crt")
                                 else listOf(
                                      "https://config.kz-resources.example/android/kzc.crt",
                                      "https://config-aux.kz-resources.example/android/kzc.crt"
                                  )

        AppVariant.FON_CY     -> if (appMetaInfo.isRunningTestApi) listOf("https://config.cy-sandbox.example/android/cyc_test.crt")
                                 else listOf(
                                     "https://config.cy-resources.example/android/cyc.crt",
                                     "https://config-aux.cy-resources.example/android/cyc.crt"
                                 )
        AppVariant.FON_FB     ->  if (appMetaInfo.isRunningTestApi) listOf("https://config.fb-sandbox.example/android/fbc_test.crt")
                                  else listOf("https://config.fb-resources.example/android/fbc.crt")
        AppVariant.PARIBET_RU -> if (appMetaInfo.isRunningTestApi) listOf("https://config.pb-sandbox.example/android/pbc_test.crt")
                                 else listOf(
                                     "https://config.pb-resources.example/android/pbc.crt",
                                     "https://config-aux.pb-resources.example/android/pbc.crt")
        AppVariant.FON_BY     -> if (appMetaInfo.isRunningTestApi) listOf("https://config.by-sandbox.example/android/byc_test.crt")
                                 else listOf("https://config.by-resources.example/android/byc.crt")
        AppVariant.FON_GR     -> if (appMetaInfo.isRunningTestApi) listOf("https://config.gr-sandbox.example/android/grc_test.crt")
                                 else listOf(
                                     "https://config.gr-resource.example/android/grc.crt",
                                     "https://config-aux.gr-resources.example/android/grc.crt"
                                 )
    }
}
