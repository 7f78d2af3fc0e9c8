package com.meldalor.core.api.web

import android.net.Uri

/**
 * Decides where a link leaving a web page goes: web links stay in the web view, the others are
 * handled by the host (in-app screens, other apps).
 */
interface IWebRedirectHandler {

    /** True when the app has no screen of its own for [uri], so it is a page for the web view. */
    fun checkUriIsWeb(uri: Uri): Boolean

    /** Opens [uri] outside the web view; true when it was handled. */
    fun handleWebRedirect(uri: Uri): Boolean

    /** A screen that hands its links to a redirect handler. */
    interface Delegator {
        val webRedirectHandler: IWebRedirectHandler
    }
}
