/*
 * Declares the web screen view model as output streams the view observes and input calls the view
 * makes. The streams carry the URL, UI color, screen mode, redirect flag, ticket button state and
 * routing targets. The input calls cover page loads, auth, localization and URL building.
 * postMessageJson is a SingleLiveEvent, so each JSON message is handed out as a one-off event
 * rather than kept as state. createFullUrlFromDeeplink and createFullUrlFromRelative may return
 * null.
 */
package com.meldalor.core.impl.fon.web.ui.viewmodel

import android.net.Uri
import android.webkit.CookieManager
import androidx.lifecycle.LiveData
import com.solrerix.core.common.data.UrlData
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.navigation.api.screen.BaseScreenPayload

interface IWebViewModel : IViewModel {

    /* Output */
    val uiColor: LiveData<IColorVO?>

    val url: LiveData<String>

    val postMessageJson: SingleLiveEvent<String>

    val routingEvent: LiveData<BaseScreenPayload>

    val screenMode: LiveData<ScreenMode>

    val wasRedirected: LiveData<Boolean>

    val ticketButtonState: LiveData<TicketButtonState>

    /* Input */

    fun onLoadUrl(url: String)

    fun onGetAuthDetailsRequest()

    fun onGetAuthRequest()

    fun signIn(redirectUrl: String?)

    fun onGetLocalizationRequest(lang: String?)

    fun constructWebViewUrl(url: String): String?

    fun onClientSupportHeaderButtonRequest(templateName: String?, promoId: String?)

    fun createFullUrlFromDeeplink(deeplink: String): UrlData?

    fun createFullUrlFromRelative(relativeUrl: String?): UrlData?

    fun setScreenMode(screenMode: ScreenMode)

    fun saveUrlForRedirect(url: String?)

    fun checkSchemeIsSSL(uri: Uri): Boolean

    fun setRedirected()

    fun setCookiesForUrl(cookiesManager: CookieManager, url: String)

    fun isRedirectOnSamePage(payloadUri: Uri, uri: Uri?): Boolean
}
