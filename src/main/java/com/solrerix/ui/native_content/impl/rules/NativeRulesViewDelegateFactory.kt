/*
 * An injectable factory holding the app-wide app features and URL formatter, which it combines
 * with the per-screen lifecycle owner, view-model delegate, content type, container, router,
 * intent handler and context to build a rules view delegate.
 */
package com.solrerix.ui.native_content.impl.rules

import android.content.Context
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner

import com.solrerix.domain.native_content.model.rule.NativeRuleType
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.solrerix.ui.native_content.api.INativeRulesVMDelegate
import com.solrerix.ui.native_content.api.INativeRulesViewDelegate
import com.solrerix.ui.native_content.api.INativeRulesViewDelegateFactory
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.domain.IIntentHandler

import javax.inject.Inject

class NativeRulesViewDelegateFactory @Inject constructor(
    private val appFeatures: IAppFeatures,
    private val urlFormatter: IUrlFormatter,
) : INativeRulesViewDelegateFactory {

    /**
     * Each call builds a new delegate, and that delegate binds to vmDelegate.itemVO in its own
     * init block, so the container starts following state as soon as this returns.
     */
    override fun createNativeRulesViewDelegate(
        viewLifecycleOwner: LifecycleOwner,
        vmDelegate: INativeRulesVMDelegate,
        contentType: NativeRuleType,
        widgetContainer: ViewGroup?,
        router: IRouter,
        intentHandler: IIntentHandler,
        context: Context,
    ): INativeRulesViewDelegate = NativeRulesViewDelegate(
        viewLifecycleOwner = viewLifecycleOwner,
        vmDelegate = vmDelegate,
        contentType = contentType,
        widgetContainer = widgetContainer,
        appFeatures = appFeatures,
        urlFormatter = urlFormatter,
        router = router,
        intentHandler = intentHandler,
        context = context,
    )
}
