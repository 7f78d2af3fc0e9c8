/*
 * Routes incoming intents and URL strings either straight to another activity or through the
 * navigation intent handler, then turns the handler's result into follow-up UI work. Mail and
 * phone strings, and links on certain hosts, are started directly through the given Context. Every
 * other URL goes to IIntentHandler. Its Single<UriHandleResult> is observed on the main thread and
 * mapped, by result type, to a dismissible dialog from the router, a deposit message on the
 * handler, or plain completion. The direct branches act only when the returned Completable is
 * subscribed.
 */
package com.meldalor.core.impl.fon.ext

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.impl.fon.R
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.domain.data.ScreenAnchor
import com.meldalor.navigation.api.domain.data.UriHandleResult
import com.meldalor.navigation.api.screen.config.ScreenChainConfig
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Passes the intent to the receiver and applies the shared result mapping, so unavailable screens
 * and payment outcomes get the same follow-up as URLs.
 */
fun IIntentHandler.handleIntentWithDefaultHandler(
    router: IRouter,
    intent: Intent?,
    isInitialIntent: Boolean
): Completable = handleIntent(intent, isInitialIntent).handleResult(router, this)

@Suppress("LongParameterList")
fun IIntentHandler.handleUriWithDefaultHandler(
    context: Context?,
    router: IRouter,
    url: String,
    anchorId: String? = null,
    chainConfig: ScreenChainConfig? = null,
    initialScreenAnchor: ScreenAnchor? = null,
    additionalTitle: IStringVO? = null
): Completable {
    // Branch order matters: the prefix checks run before any parsing, so a string starting with
    // "mailto" or "tel" never reaches handleUri.
    return when {
        // The action calls startActivity, so it is subscribed on the main thread.
        url.startsWith("mailto") -> Completable
            .fromAction { openMail(context, url) }
            .subscribeOn(AndroidSchedulers.mainThread())
        url.startsWith("tel") ->
            Completable.fromAction { dial(context, url) }
                .subscribeOn(AndroidSchedulers.mainThread())
        // Hosts that contain the fixed link domain or start with "l." go to the system as a plain
        // VIEW intent. A URL with no host gives null here and falls through to the else branch.
        // This branch sets no scheduler, so the action runs on the subscribing thread.
        Uri.parse(url).host?.let { it.contains("onelink.me") || it.startsWith("l.") } == true -> {
            val intent = Intent()
            intent.data = Uri.parse(url)
            intent.action = Intent.ACTION_VIEW
            Completable.fromAction { startIntent(context, intent) }
        }
        else -> {
            // All remaining URLs are parsed and resolved by the handler, and the optional anchor,
            // chain config, initial anchor and extra title are passed on unchanged.
            handleUri(
                Uri.parse(url),
                anchorId,
                chainConfig,
                initialScreenAnchor,
                additionalTitle
            ).handleResult(router, this)
        }
    }
}

private fun openMail(context: Context?, url: String) {
    val intent = Intent(Intent.ACTION_SENDTO)
    intent.data = Uri.parse("mailto:")
    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(url.substringAfter("mailto:")))
    context?.startActivity(intent)
}

/**
 * The whole tel URL is used as the data, so the dialer opens with the number filled in and places
 * no call itself.
 */
private fun dial(context: Context?, url: String) {
    val intent = Intent(Intent.ACTION_DIAL)
    intent.data = Uri.parse(url)
    context?.startActivity(intent)
}

/**
 * A null context drops the intent without error.
 */
private fun startIntent(context: Context?, intent: Intent) {
    context?.startActivity(intent)
}

/**
 * Switches to the main thread before mapping, because the dialog and message branches use the
 * router and the handler inside their actions.
 */
private fun Single<UriHandleResult>.handleResult(
    router: IRouter,
    intentHandler: IIntentHandler
): Completable =
    observeOn(AndroidSchedulers.mainThread())
        .flatMapCompletable { result ->
            when (result) {
                // Ok and Ignored need no follow-up.
                UriHandleResult.Ok, UriHandleResult.Ignored -> Completable.complete()
                UriHandleResult.ScreenUnavailable.SignInRequired -> Completable.fromAction {
                }
                // Shown when the target is meant for signed-out users, as a dialog with the
                // already-authorized title and a single dismiss button.
                UriHandleResult.ScreenUnavailable.SignOutRequired -> Completable.fromAction {
                    router.obtainDialog(
                        SimpleMessageContentCreator(
                            IStringVO
                                .Resource(R.string.url_not_accessible_to_authorized_user),
                            false,
                            DialogContentConfig.Builder().apply {
                                setTitle(IStringVO.Resource(R.string.already_authorized))
                                addSimpleDismissButton()
                            }.build()
                        )
                    ).show()
                }
                // Same dialog shape, used when the target needs a higher identification level than
                // the current one.
                UriHandleResult.ScreenUnavailable.TargetIdentLevelOverCurrentLevel -> Completable.fromAction {
                    router.obtainDialog(
                        SimpleMessageContentCreator(
                            IStringVO.Resource(R.string.ident_level_too_low_text),
                            false,
                            DialogContentConfig.Builder().apply {
                                setTitle(IStringVO.Resource(R.string.ident_level_too_low))
                                addSimpleDismissButton()
                            }.build()
                        )
                    ).show()
                }
                // Each payment status calls the handler's matching deposit message method, one
                // method per status.
                UriHandleResult.PaymentStatus.PaymentSuccess ->
                    Completable.fromAction {
                        intentHandler.sendSuccessfulDepositMessage()
                    }
                UriHandleResult.PaymentStatus.PaymentFailed ->
                    Completable.fromAction {
                        intentHandler.sendFailedDepositMessage()
                    }
                UriHandleResult.PaymentStatus.PaymentPending ->
                    Completable.fromAction {
                        intentHandler.sendPendingDepositMessage()
                    }
                UriHandleResult.PaymentStatus.PaymentCancelled ->
                    Completable.fromAction {
                        intentHandler.sendCancelledDepositMessage()
                    }
                else -> Completable.complete()
            }
        }
