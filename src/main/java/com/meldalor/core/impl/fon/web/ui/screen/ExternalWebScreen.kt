/*
 * Builds a BROWSABLE ACTION_VIEW intent that opens the payload URL outside the app. For http and
 * https links it asks the package manager which activities resolve a generic web link, and pins
 * the intent to the first one from another package so this app never receives its own link. Other
 * schemes go out unpinned. No request code is given.
 */
package com.meldalor.core.impl.fon.web.ui.screen

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.navigation.api.screen.AppScreen

class ExternalWebScreen(
    payload: WebPayload
) : AppScreen.ActivityScreen<WebPayload>(payload) {

    override fun getActivityIntent(context: Context): Intent {
        val uri = Uri.parse(payload.url)

        val intent = Intent(
            Intent.ACTION_VIEW,
            uri,
        )
            .addCategory(Intent.CATEGORY_BROWSABLE)

        if (uri.scheme !in setOf("http", "https")) {
            return intent
        }

        // First activity other than this app that can open a web link
        val browserPackage =
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://example.invalid/")
            )
                .also { it.addCategory(Intent.CATEGORY_BROWSABLE) }
                .let {
                    // From TIRAMISU on, the query takes its flags wrapped in ResolveInfoFlags;
                    // older releases use the int overload.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        context.packageManager.queryIntentActivities(it, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong()))
                    } else {
                        context.packageManager.queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY)
                    }
                }
                .firstOrNull { it.activityInfo.packageName != context.packageName }
                ?.activityInfo
                ?.packageName

        // If only this app resolves web links, the intent stays unpinned and the system picks the
        // handler.
        browserPackage?.let { intent.setPackage(it) }

        return intent
    }

    override fun getRequestCode(): Int? = null
}
