/*
 * Contract for turning incoming intents and URIs into navigation. Both handleIntent and handleUri
 * report each outcome asynchronously as a Single of UriHandleResult. Alongside them are checks for
 * whether a URI can be handled, is a web URI or has an in-app page, and four deposit status
 * message hooks.
 */
package com.meldalor.navigation.api.domain

import android.content.Intent
import android.net.Uri
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.navigation.api.domain.data.ScreenAnchor
import com.meldalor.navigation.api.domain.data.UriHandleResult
import com.meldalor.navigation.api.screen.config.ScreenChainConfig
import io.reactivex.Single

interface IIntentHandler {

    val useBettingTermsV2: Boolean

    fun handleIntent(intent: Intent?, isInitialIntent: Boolean): Single<UriHandleResult>

    fun uriCanBeHandled(uri: Uri): Boolean
    fun checkUriIsWeb(uri: Uri): Boolean
    /**
     * Only uri is required; the anchor, chain config, initial anchor and extra title all default
     * to null.
     */
    fun handleUri(
        uri: Uri,
        anchorId: String? = null,
        chainConfig: ScreenChainConfig? = null,
        initialScreenAnchor: ScreenAnchor? = null,
        additionalTitle: IStringVO? = null
    ): Single<UriHandleResult>

    fun sendPendingDepositMessage()
    fun sendSuccessfulDepositMessage()
    fun sendCancelledDepositMessage()
    fun sendFailedDepositMessage()

    fun hasPageInApp(uri: Uri): Boolean
}
