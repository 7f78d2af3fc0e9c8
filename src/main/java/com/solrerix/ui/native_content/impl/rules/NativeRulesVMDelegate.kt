/*
 * Holds the rules screen state for a view model. itemVO starts as a sponsored loader.
 * setContentType launches a coroutine that collects the use case's flow for that rule type through
 * NativeRulesResultCollector. The collector replaces the loader with mapped content or with an
 * error state. Nothing loads until setContentType is called.
 */
package com.solrerix.ui.native_content.impl.rules

import com.solrerix.domain.native_content.api.IGetNativeRulesUC
import com.solrerix.domain.native_content.model.rule.NativeRuleType
import com.solrerix.ui.core.common.vo.IViewObjectV2
import com.solrerix.ui.core.mvvm.BaseVMDelegateV2
import com.solrerix.ui.core.mvvm.BaseViewModelV2
import com.solrerix.ui.core.mvvm.ViewModelScopes
import com.solrerix.ui.core.routing.IRouterV2
import com.solrerix.ui.native_content.api.INativeRulesVMDelegate
import com.solrerix.ui.native_content.widget.R
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.core.uikit.widgets.loader.SponsorLoaderVO
import com.meldalor.core.uikit.widgets.loader.StyledLoaderVO

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The mapper is internal so that NativeRulesResultCollector in the same module can read it.
 */
class NativeRulesVMDelegate @Inject constructor(
    router: IRouterV2,
    scopes: ViewModelScopes,
    sponsorLogoProvider: ISponsorLogoProvider,
    private val getNativeRulesUC: IGetNativeRulesUC,
    internal val mapper: NativeRulesVOMapper,
) : BaseVMDelegateV2(router, scopes), INativeRulesVMDelegate {

    /**
     * The sponsor logo is taken once, when the delegate is built. The loader stays visible until
     * the first result is emitted.
     */
    override val itemVO = MutableStateFlow<IViewObjectV2>(
        SponsorLoaderVO(
            styledLoaderVO = StyledLoaderVO(
                styleResId = R.style.Widget_Betting_StyledLoaderWidget_Default
            ),
            sponsorLogo = sponsorLogoProvider.getNextLogo()
        )
    )

    override fun setContentType(contentType: NativeRuleType) {
        // Each call launches its own collection, and every collection writes the same itemVO, so
        // the flow that emits last decides what is shown.
        launch(BaseViewModelV2.CancelWhen.ON_STOP) {
            // The collector gets this delegate, not the coroutine scope, which is why the
            // qualified this is needed inside launch.
            getNativeRulesUC.invoke(contentType).collect(
                NativeRulesResultCollector(this@NativeRulesVMDelegate)
            )
        }
    }
}
