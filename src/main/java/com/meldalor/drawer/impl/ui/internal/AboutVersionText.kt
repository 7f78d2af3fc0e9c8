package com.meldalor.drawer.impl.ui.internal

import android.content.Context
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.drawer.impl.R

/**
 * The about row's build version line: the app's version name in the side menu's version format.
 */
internal class AboutVersionText(
    private val appMetaInfo: IAppMetaInfo
) : (Context) -> String {
    override fun invoke(context: Context): String =
        context.getString(R.string.drawer_about_version, appMetaInfo.versionName)
}
