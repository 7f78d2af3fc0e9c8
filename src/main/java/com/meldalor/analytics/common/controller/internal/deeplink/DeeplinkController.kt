package com.meldalor.analytics.common.controller.internal.deeplink

import android.content.Context
import android.net.Uri
import com.meldalor.core.commons.converter.IJSONConverter
import javax.inject.Inject

/**
 * Keeps the query parameters of the last link with any, as JSON in its own preferences, so the
 * advert info can name the link the user came by.
 */
class DeeplinkController @Inject constructor(
    context: Context,
    private val jsonConverter: IJSONConverter,
) : IDeeplinkController {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    override val info: Map<String, String?>?
        get() = prefs.getString(KEY_PARAMS, null)
            ?.let { jsonConverter.deserialize(Map::class.java, it) as Map<String, String?> }

    override fun notifyOnUriOpen(uri: Uri) {
        if (uri.isOpaque) return
        val params = uri.queryParameterNames.associateWith { uri.getQueryParameter(it) }
        if (params.isEmpty()) return
        prefs.edit().putString(KEY_PARAMS, jsonConverter.serialize(params)).apply()
    }

    private companion object {
        const val PREFS_NAME = "analytics_deeplink"
        const val KEY_PARAMS = "params"
    }
}
