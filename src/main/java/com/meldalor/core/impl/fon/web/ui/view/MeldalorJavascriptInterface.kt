package com.meldalor.core.impl.fon.web.ui.view

import android.webkit.JavascriptInterface

/**
 * The object a web page calls as `<name>.webToApplicationMessage(json)` (and, on older pages,
 * `meldalorWebToApplicationMessage`). Screens override what they handle.
 */
abstract class MeldalorJavascriptInterface {

    @JavascriptInterface
    open fun webToApplicationMessage(json: String) {}

    @JavascriptInterface
    open fun meldalorWebToApplicationMessage(json: String) {
        webToApplicationMessage(json)
    }
}

/** The javascript interface of a web screen and the name the page reaches it by. */
data class MeldalorJavascriptInterfaceData(
    val name: String,
    val meldalorJavascriptInterface: MeldalorJavascriptInterface,
)
