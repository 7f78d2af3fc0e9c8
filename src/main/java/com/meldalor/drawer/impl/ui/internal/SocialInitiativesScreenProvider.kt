/*
 * Opens the social initiatives page as an internal web payload using the configured URL.
 */
package com.meldalor.drawer.impl.ui.internal

import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.navigation.api.screen.BaseScreenPayload

internal class SocialInitiativesScreenProvider(
    private val appFeatures: IAppFeatures
) : () -> BaseScreenPayload {
    override fun invoke(): BaseScreenPayload {
        // The elvis operator turns a null URL into an empty string, so a String is always passed.
        val url = appFeatures.socialInitiativesSettings.url ?: ""
        return WebPayload.internal(url)
    }
}
