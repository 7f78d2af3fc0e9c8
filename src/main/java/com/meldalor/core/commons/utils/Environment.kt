/*
 * Reads and writes an Environment of boolean flags through a private SharedPreferences file, one
 * key per flag. Accessor.get builds a new Environment from the stored values on each call, set
 * writes them synchronously, and update chains the two as a read-modify-write.
 */
package com.meldalor.core.commons.utils

import android.content.Context
import android.content.SharedPreferences

data class Environment(
        var shouldUseTestApi: Boolean,
        var hasNeverRun: Boolean,
        var shouldUseGeoBlockOnDebug: Boolean,
        var isCachingApp: Boolean = false
) {

    class Accessor(context: Context) : com.meldalor.core.commons.data.Accessor<Environment> {

        private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

        override fun get(): Environment = Environment(
                shouldUseTestApi = false,
                hasNeverRun = prefs.getBoolean(PREF_NEVER_RUN, true),
                shouldUseGeoBlockOnDebug = prefs.getBoolean(SHOULD_USE_GEOBLOCK_ON_DEBUG, false),
                isCachingApp = prefs.getBoolean(PREF_CACHING_APP, false)
        )

        override fun set(data: Environment) = edit(prefs) { editor ->
            editor.putBoolean(PREF_TEST_API, data.shouldUseTestApi)
            editor.putBoolean(PREF_NEVER_RUN, data.hasNeverRun)
            editor.putBoolean(SHOULD_USE_GEOBLOCK_ON_DEBUG, data.shouldUseGeoBlockOnDebug)
            editor.putBoolean(PREF_CACHING_APP, data.isCachingApp)

        }

        /**
         * Passes the current stored state to block and persists whatever it returns; for example,
         * update { it.copy(hasNeverRun = false) } rewrites all four keys.
         */
        override fun update(block: (Environment) -> Environment) = set(block(get()))

        private fun edit(prefs: SharedPreferences, operation: (SharedPreferences.Editor) -> Unit) =
                prefs.edit().let { edit ->
                    operation(edit)
                    // commit writes synchronously on the calling thread, and its boolean result is
                    // dropped so that set's expression body yields Unit.
                    edit.commit()
                    Unit
                }

        private companion object {

            const val PREFS = "environment"
            const val PREF_TEST_API = "test_api"
            const val PREF_NEVER_RUN = "has_never_run"
            const val SHOULD_USE_GEOBLOCK_ON_DEBUG = "SHOULD_USE_GEOBLOCK_ON_DEBUG"
            const val PREF_CACHING_APP = "is_caching_app"
        }
    }
}
