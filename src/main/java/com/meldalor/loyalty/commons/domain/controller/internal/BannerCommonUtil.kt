/*
 * Fills %label% placeholders in a link's query string and then adds the default query parameters
 * the link lacks. replacePlaceholders rewrites each "?key=%label%" or "&key=%label%" through a
 * caller-supplied resolver and records the keys it saw. It then passes the result and those keys
 * to a caller-supplied appender, which appendMissingParams can serve once its other arguments are
 * bound. No state is kept between calls.
 */
package com.meldalor.loyalty.commons.domain.controller.internal

import android.net.Uri
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import timber.log.Timber

object BannerCommonUtil {

    fun replacePlaceholders(
        rawString: String?,
        resolvePlaceholder: (labelName: String) -> Any?,
        appendMissingParams: (deepLink: String, presentParams: Set<String>) -> String?,
    ): String {
        // Строки с deepLink= возвращаются без изменений.
        if (rawString?.contains("deepLink=") == true) {
            return rawString
        }
        // A null rawString yields an empty string, and the appender is not called.
        return rawString
            ?.let { string ->
                // Получаем параметры урла, чтобы при их отсутствии добавить их автоматически.
                val presentParamNames = HashSet<String>()

                // Example: "x?a=%A%" where A resolves to 5 becomes "x?a=5", and the key set
                // becomes {a}.
                val queryParams = Regex("([?&])(.*?)=%(.*?)%")
                    .replace(string) replace@{ matchResult ->
                        val (matchStart, paramName, labelName) = matchResult.destructured
                        // Stores the query key, not the label name from between the % signs, and
                        // later presence checks compare against these keys. The lazy key group
                        // also takes in the literal parameters before it ("a=1&fsid"), so only the
                        // part after the last & is the key.
                        presentParamNames += paramName.substringAfterLast('&')

                        resolvePlaceholder(labelName)
                            ?.let { replacement -> "$matchStart$paramName=$replacement" }
                            ?: run {
                                // An unresolved placeholder is removed together with its leading ?
                                // or &, but its key stays in the present set, so the appender will
                                // not add that key back.
                                Timber.e("Unknown placeholder: ${matchResult.value}")
                                ""
                            }
                    }

                appendMissingParams(queryParams, presentParamNames)
            }
            ?: ""
    }

    fun appendMissingParams(
        url: String,
        presentParams: Set<String>,
        sessionWatcher: ISessionController.Watcher,
        profileWatcher: IProfileController.Watcher,
        deviceInfo: IDeviceInfo,
        theme: AppTheme,
    ): String {
        // Any exception while parsing or building returns the url unchanged, with no defaults
        // added.
        return try {
            val uri = Uri.parse(url)
            val newUri = uri.buildUpon()

            if (!presentParams.contains("clientId")) {
                profileWatcher.clientId?.let {
                    newUri.appendQueryParameter("clientId", it.toLong().toString())
                }
            }
            if (!presentParams.contains("fsid")) {
                sessionWatcher.fsid?.let {
                    newUri.appendQueryParameter("fsid", it)
                }
            }
            if (!presentParams.contains("locale")) {
                // locale and sysId are added whenever their keys are absent, with no check on the
                // device values.
                newUri.appendQueryParameter("locale", deviceInfo.localeISO2)
            }
            if (!presentParams.contains("sysId")) {
                newUri.appendQueryParameter("sysId", deviceInfo.sysId.toString())
            }
            // The theme is also skipped when the text "theme" appears anywhere in the url, even in
            // a path or in another parameter's value.
            if (!presentParams.contains("theme") && !url.contains("theme")) {
                // The three listed themes map to "main"; every other theme maps to "dark".
                val themeValue = when (theme) {
                    AppTheme.FonLight,
                    AppTheme.ParibetDefault,
                    AppTheme.FonRetro,
                    -> "main"
                    else -> "dark"
                }
                newUri.appendQueryParameter("theme", themeValue)
            }
            newUri.build().toString()
        } catch (e: Exception) {
            Timber.e(e)
            url
        }
    }
}
