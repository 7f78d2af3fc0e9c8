package com.meldalor.payments.commons

import android.app.Application
import android.content.Context
import com.meldalor.R
import com.solrerix.core.common.data.UrlData
import ru.zalvovik.mobile.paymentsdk.ZalvovikPaymentSdk

/**
 * Remembers the payment SDK server found available (preferences) and, at start, points the SDK at
 * the remembered one, with the app's merchant key and its payment back-link scheme (the app's
 * settings, as its hosts are).
 */
class ZalvovikSdkManager : IZalvovikSdkManager {

    @Volatile
    private var initializedServerUrl: String? = null

    override val getInitializedServerUrl: String?
        get() = initializedServerUrl

    override fun initFromCache(context: Context) {
        val url = prefs(context).getString(KEY_SERVER_URL, null) ?: return
        ZalvovikPaymentSdk.init(
            application = context.applicationContext as Application,
            apiKey = context.getString(R.string.payment_sdk_key),
            paymentScreenScheme = context.getString(R.string.payment_scheme),
            server = ZalvovikPaymentSdk.Server.Custom(baseUrl = url, frontendUrl = url),
        )
        initializedServerUrl = url
    }

    override fun saveAvailableZalvovikServers(context: Context, urlData: UrlData?) {
        prefs(context).edit().apply {
            if (urlData == null) remove(KEY_SERVER_URL) else putString(KEY_SERVER_URL, urlData.fullUrl)
        }.apply()
    }

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private companion object {
        const val PREFS_NAME = "zalvovik_sdk"
        const val KEY_SERVER_URL = "server_url"
    }
}
