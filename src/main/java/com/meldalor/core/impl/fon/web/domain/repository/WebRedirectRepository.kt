/*
 * Persists a single return URL and the screen tag it was saved with in private SharedPreferences,
 * so a later screen can read the URL back only when its tag matches. Each save overwrites the
 * previous pair, and deleteSavedUrl clears both.
 */
package com.meldalor.core.impl.fon.web.domain.repository

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

class WebRedirectRepository @Inject constructor(
    @ApplicationContext context: Context
) : IWebRedirectRepository {

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(
        REDIRECT_URI_SHARED_PREF_KEY,
        Context.MODE_PRIVATE)

    override fun saveUrl(url: String?, screenTag: String) {
        sharedPreferences.edit {
            putString(RETURN_URL_KEY, url)
            putString(SCREEN_TAG_KEY, screenTag)
        }
    }

    override fun getUrl(): String? {
        return sharedPreferences.getString(RETURN_URL_KEY, null)
    }

    override fun getUrlByScreenTag(tag: String): String? {
        // A missing tag means nothing was saved or it was cleared, so the lookup yields null. A
        // mismatch also yields null: saved tag "A" looked up as "B" returns null.
        val screenTag = sharedPreferences.getString(SCREEN_TAG_KEY, null) ?: return null

        return when (tag) {
            screenTag -> sharedPreferences.getString(RETURN_URL_KEY, null)
            else -> null
        }
    }

    override fun deleteSavedUrl() {
        sharedPreferences.edit {
            // Putting null removes the key in SharedPreferences, so both getters return null
            // afterwards.
            putString(RETURN_URL_KEY, null)
            putString(SCREEN_TAG_KEY, null)
        }
    }

    private companion object {
        const val REDIRECT_URI_SHARED_PREF_KEY = "redirect_uri_shared_pref"
        const val RETURN_URL_KEY = "return_url"
        const val SCREEN_TAG_KEY = "screen_tag"
    }
}
