/*
 * Receives JSON messages that page script sends through the WebView bridge and turns each one into
 * an app action. Each message is parsed twice: once as a loyalty close message that sends the
 * router back, then as a typed message whose type picks a view-model request, a share chooser or a
 * redirect. Unknown types, unparsable JSON and data that is not a JSON object are dropped.
 */
package com.meldalor.core.impl.fon.web.ui.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.JavascriptInterface
import com.solrerix.core.common.data.UrlData
import com.meldalor.core.impl.fon.ext.handleUriWithDefaultHandler
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.core.impl.fon.web.ui.viewmodel.MeldalorWebToApplicationMessage
import com.meldalor.core.impl.fon.web.ui.viewmodel.IWebViewModel
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.domain.IIntentHandler
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.internal.LinkedTreeMap
import timber.log.Timber

open class DefaultMeldalorJavascriptInterface(
    private val context: Context,
    private val viewModel: IWebViewModel,
    private val gson: Gson,
    private val router: IRouter,
    private val intentHandler: IIntentHandler,
    private val logTag: String,
    private val onRedirect: () -> Unit = { },
) : MeldalorJavascriptInterface() {

    @JavascriptInterface
    override fun webToApplicationMessage(json: String) {
        super.webToApplicationMessage(json)
        Timber.d("$logTag android#webToApplicationMessage $json")
        // A parse failure here yields null silently. The close check never ends handling, so the
        // same JSON still reaches the typed dispatch below.
        val loyaltyMsg = try {
            gson.fromJson(json, LoyaltyWebToApplicationMessage::class.java)
        } catch (e: JsonParseException) {
            null
        }
        if (loyaltyMsg?.msg == "MSG_CLOSE_LAND") {
            router.back()
        }

        // Gson may return null rather than throw, so the elvis return covers that case too.
        val msg = try {
            gson.fromJson(json, MeldalorWebToApplicationMessage::class.java)
        } catch (e: JsonParseException) {
            Timber.w(e, "$logTag android#webToApplicationMessage unparsable message")
            return
        } ?: return
        when (msg.type) {
            "CLIENT_SUPPORT_HEADER_BUTTON" -> {
                // Gson maps untyped JSON objects to LinkedTreeMap, so any other data shape ends
                // handling here. For example, {"templateName":"a"} passes "a", with null for
                // promoId.
                val data = msg.data as? LinkedTreeMap<String, Any?> ?: return

                viewModel.onClientSupportHeaderButtonRequest(
                    data["templateName"] as String?,
                    data["promoId"] as String?
                )
            }
            "GET_AUTH" -> {
                viewModel.onGetAuthRequest()
            }
            "GET_AUTH_DETAILS" -> {
                viewModel.onGetAuthDetailsRequest()
            }
            "GET_LOCALIZATION" -> {
                val data = msg.data as? LinkedTreeMap<String, Any?> ?: return

                viewModel.onGetLocalizationRequest(
                    lang = data["lang"] as String?
                )
            }
            "CALL_AUTH" -> {
                // Unlike the other branches, a missing or non-object data still triggers sign-in,
                // with a null URL.
                val authData = msg.data as? LinkedTreeMap<String, Any?>
                viewModel.signIn(authData?.get("url") as String?)
            }
            "CALL_SHARE" -> {
                // Sharing happens only when the url string is present and UrlData.parse accepts
                // it.
                val url = (msg.data as? LinkedTreeMap<String, Any?>)?.get("url") as String?
                val urlData = url?.let { UrlData.parse(it) }
                if (urlData != null) {
                    // The shared text is the parsed full URL, wrapped in an untitled chooser.
                    Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_TEXT, urlData.fullUrl)
                        type = "text/plain"
                    }.let { intent ->
                        Intent.createChooser(intent, null)
                    }.let { intent ->
                        context.startActivity(intent)
                    }
                }
            }
            "REDIRECT" -> {
                val data = msg.data as? LinkedTreeMap<String, Any?>
                // The deepLink value is re-serialised as JSON text, so the string abc arrives
                // quoted as "abc".
                val deepLink = data?.get("deepLink")?.let { gson.toJson(it) }
                // A blank or absent deepLink falls back to the relative url field.
                val urlData = if (!deepLink.isNullOrBlank()){
                    viewModel.createFullUrlFromDeeplink(deepLink)
                }else{
                    (data?.get("url") as? String)?.let { viewModel.createFullUrlFromRelative(it) }
                }
                if (urlData != null) {
                    // Routable links come first. The return URL is stored, onRedirect runs, and
                    // then the default handler is subscribed without callbacks.
                    if (intentHandler.uriCanBeHandled(Uri.parse(urlData.fullUrl))){
                        val returnUrl = data?.getOrDefault("returnUrl", null) as? String
                        if (returnUrl != null) {
                            viewModel.saveUrlForRedirect(returnUrl)
                        }
                        onRedirect()
                        intentHandler.handleUriWithDefaultHandler(context, router,urlData.fullUrl ,null,null).subscribe()
                        return
                    }
                    // Web links the handler cannot route open in an in-app web screen that keeps
                    // the current drawer item.
                    if (intentHandler.checkUriIsWeb(Uri.parse(urlData.fullUrl))){
                        val returnUrl = data?.getOrDefault("returnUrl", null) as? String
                        if (returnUrl != null) {
                            viewModel.saveUrlForRedirect(returnUrl)
                        }
                        router.openScreen(
                            payload = WebPayload.internal(
                                url = urlData.fullUrl,
                                drawerMenuItemPolicy = DrawerMenuItemPolicy.Retain,
                            )
                        )
                        return
                    }

                    // Neither check accepted the URL, so the message is only logged.
                    Timber.i("$logTag url can`t be handled")

                }
            }
        }
    }


}
