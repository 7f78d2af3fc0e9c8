package com.meldalor.process.commons

import android.content.Context
import com.meldalor.process.commons.domain.handle.IProcessBundleKeeper

/** Keeps the bundles of one kind of process handle ([name]) in the app's preferences. */
class ProcessBundleKeeper(context: Context, private val name: String) : IProcessBundleKeeper {

    private val preferences = context.getSharedPreferences("process_bundles", Context.MODE_PRIVATE)

    override fun readBundlesJson(): String? = preferences.getString(name, null)

    override fun writeBundlesJson(bundlesJson: String) {
        preferences.edit().putString(name, bundlesJson).apply()
    }
}
