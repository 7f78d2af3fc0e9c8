/*
 * Turns each view object emitted by the view-model delegate into a matching widget and puts it in
 * the container, or hides the container for any other kind of object. Link taps from the rules
 * widget become full URLs, built against the site base URL unless they start with "mailto" or
 * "tel". Each URL then goes to the intent handler if it can take the URI, or opens as an external
 * web screen otherwise. Rule-link taps scroll the container when it is a ScrollView.
 */
package com.solrerix.ui.native_content.impl.rules

import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.ScrollView

import androidx.lifecycle.LifecycleOwner

import com.solrerix.domain.native_content.model.rule.NativeRuleType
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.solrerix.ui.core.common.vo.IViewObjectV2
import com.solrerix.ui.core.mvvm.BaseViewDelegateV2
import com.solrerix.ui.native_content.api.INativeRulesVMDelegate
import com.solrerix.ui.native_content.api.INativeRulesViewDelegate
import com.solrerix.ui.native_content.widget.rules.NativeRulesVO
import com.solrerix.ui.native_content.widget.rules.NativeRulesWidget
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ext.handleUriWithDefaultHandler
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.core.uikit.widgets.loader.SponsorLoaderVO
import com.meldalor.core.uikit.widgets.loader.SponsorLoaderWidget
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateVO
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateWidget
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.domain.IIntentHandler

class NativeRulesViewDelegate(
    viewLifecycleOwner: LifecycleOwner,
    vmDelegate: INativeRulesVMDelegate,
    private val contentType: NativeRuleType,
    private val widgetContainer: ViewGroup?,
    private val appFeatures: IAppFeatures,
    private val urlFormatter: IUrlFormatter,
    private val router: IRouter,
    private val intentHandler: IIntentHandler,
    private val context: Context,
) : BaseViewDelegateV2(viewLifecycleOwner), INativeRulesViewDelegate {

    init {
        // Registered at construction, so every value itemVO emits goes through updateState, and
        // each one replaces whatever the container showed before.
        vmDelegate.itemVO.bindTo {
            updateState(it)
        }
    }

    override fun onLinkClickListener(url: String) {
        // Mail and phone links are not site paths, so they skip the formatter; for example
        // "tel:123" stays as it is, while a relative path such as "/help" is joined to
        // appFeatures.siteBaseUrl.
        val fullUrl = if (url.startsWith("mailto") || url.startsWith("tel")) {
            url
        } else {
            urlFormatter.format(appFeatures.siteBaseUrl, url)?.fullUrl
        }
        // A null here comes either from the formatter returning null or from its result having no
        // fullUrl; both end the tap with nothing opened.
        if (fullUrl == null) {
            // FIXME добавить обработку на недоступность URI
            return
        }
        // The test uses the raw url rather than fullUrl, so relative and absolute rule links are
        // both ignored, but only when this screen shows RULE content.
        if (contentType == NativeRuleType.RULE && url.contains("/rules/")) {
            // клики на ссылки с правилами на экране правил не обрабатывать
            return
        }
        val uri = Uri.parse(fullUrl)
        // The returned stream is subscribed without callbacks, so its result and errors are not
        // handled here; URIs the handler cannot take fall back to an in-app external web screen.
        if (intentHandler.uriCanBeHandled(uri)) intentHandler.handleUriWithDefaultHandler(
            context,
            router,
            fullUrl,
            null,
            null,
            null,
        ).subscribe()
        else router.openScreen(WebPayload.external(fullUrl))
    }

    /**
     * top is a vertical offset passed straight to smoothScrollBy; a null container or any other
     * ViewGroup type makes this a no-op.
     */
    fun onRuleLinkClickListener(top: Int) {
        if (widgetContainer is ScrollView) {
            widgetContainer.smoothScrollBy(0, top)
        }
    }

    private fun updateState(itemVO: IViewObjectV2) {
        // Loader and problem widgets get match-parent, centered FrameLayout params, while the
        // rules widget keeps its default layout params.
        val widget = when (itemVO) {
            is SponsorLoaderVO -> SponsorLoaderWidget(context).also { it ->
                it.setViewObject(itemVO)
                it.layoutParams = FrameLayout.LayoutParams(
                    MATCH_PARENT,
                    MATCH_PARENT,
                ).apply {
                    gravity = Gravity.CENTER
                }
            }
            is NativeRulesVO -> NativeRulesWidget(context).also { it ->
                it.setViewObject(itemVO)
                it.setOnLinkClickListener(::onLinkClickListener)
                it.setOnRuleLinkClickListener(::onRuleLinkClickListener)
                // Called last, after the view object and both listeners are set.
                it.afterPropsSet()
            }
            is ProblemStateVO -> ProblemStateWidget(context).also { it ->
                it.setViewObject(itemVO)
                it.layoutParams = FrameLayout.LayoutParams(
                    MATCH_PARENT,
                    MATCH_PARENT,
                ).apply {
                    gravity = Gravity.CENTER
                }
            }
            else -> null
        }
        // Hiding leaves the previous child in place; it is only removed when a later known view
        // object arrives.
        if (widget == null) {
            widgetContainer?.run { if (!isGone()) { visibility = View.GONE } }
        }
        else widgetContainer?.apply {
            // Clearing first keeps the container to exactly one widget at a time.
            removeAllViews()
            addView(widget)
            if (!isVisible()) visibility = View.VISIBLE
        }
    }
}
