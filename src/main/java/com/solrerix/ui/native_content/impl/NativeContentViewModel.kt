/*
 * Fills a screen with either a rule page or a named user page, each followed by footer items. A
 * payload that must be present is read from saved state at construction, and content starts as a
 * sponsor loader. On start, the payload's content type picks a pipeline that combines its source
 * flow with the footer state and collects the joined list into content until the screen stops.
 * Rule and footer calls go to the injected delegates.
 */
package com.solrerix.ui.native_content.impl

import androidx.lifecycle.SavedStateHandle
import com.solrerix.core.common.data.FResult
import com.solrerix.domain.analytics.api.ISendScreenViewEventUC
import com.solrerix.domain.core.config.api.IGetAppConfigUC
import com.solrerix.domain.native_content.api.IGetNativeUserPageUC
import com.solrerix.domain.native_content.model.rule.NativeRuleType
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.IViewObjectV2
import com.solrerix.ui.core.mvvm.BaseViewModelV2
import com.solrerix.ui.core.mvvm.ViewModelScopes
import com.solrerix.ui.core.routing.IRouterV2
import com.solrerix.ui.footer.api.IFooterStateToFooterVOMapper
import com.solrerix.ui.footer.api.IFooterVMDelegate
import com.solrerix.ui.native_content.api.INativeRulesVMDelegate
import com.solrerix.ui.native_content.api.NativeContentPayloadV2
import com.solrerix.ui.native_content.widget.R
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.core.uikit.widgets.loader.SponsorLoaderVO
import com.meldalor.core.uikit.widgets.loader.StyledLoaderVO
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateVO
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart

/**
 * Members of the two delegate interfaces that are not overridden here, such as footerState, are
 * served by the injected instances.
 */
internal class NativeContentViewModel @Inject constructor(
    private val nativeRulesVMDelegate: INativeRulesVMDelegate,
    private val getNativeUserPageUC: IGetNativeUserPageUC,
    private val nativeContentVOMapper: NativeContentVOMapper,
    private val getAppConfigUC: IGetAppConfigUC,
    private val footerVMDelegate: IFooterVMDelegate,
    private val footerVOMapper: IFooterStateToFooterVOMapper,
    sponsorLogoProvider: ISponsorLogoProvider,
    savedStateHandle: SavedStateHandle,
    router: IRouterV2,
    scopes: ViewModelScopes,
    sendScreenViewEventUC: ISendScreenViewEventUC,
) : BaseViewModelV2(
    savedStateHandle,
    router,
    scopes,
    sendScreenViewEventUC,
), INativeContentViewModel,
    INativeRulesVMDelegate by nativeRulesVMDelegate,
    IFooterVMDelegate by footerVMDelegate {

    /**
     * A missing payload throws while the view model is built, so no later code handles its
     * absence.
     */
    private val payload: NativeContentPayloadV2 = savedStateHandle["payload"]
        ?: throw UninitializedPropertyAccessException("${NativeContentPayloadV2::class.java.canonicalName} missing")

    /**
     * Only the user page success branch sets this, so other content types keep the initial value.
     */
    override val title = MutableStateFlow("")

    /**
     * getNextLogo runs once per view model, so every later re-emission of the loader shows the
     * same logo.
     */
    private val loader = listOf(
        SponsorLoaderVO(
            styledLoaderVO = StyledLoaderVO(
                styleResId = R.style.Widget_Betting_StyledLoaderWidget_Default,
            ),
            sponsorLogo = sponsorLogoProvider.getNextLogo()
        )
    )

    /**
     * Starting with the loader lets the screen show it before onStart runs.
     */
    override val content = MutableStateFlow<List<IViewObjectV2>>(loader)

    override fun onStart() {
        super.onStart()
        // Any other content type starts no collection and leaves content as the loader.
        when (payload.contentType) {
            NativeRuleType.RULE, NativeRuleType.TERMS_AND_CONDITIONS ->
                launch(CancelWhen.ON_STOP) {
                    nativeRulesVMDelegate.setContentType(payload.contentType)
                    // combine waits until both flows have emitted, then rebuilds the list on every
                    // change of either, with the rule item first.
                    nativeRulesVMDelegate.itemVO.combine(footerState) { vo, state ->
                        listOf(vo) + footerVOMapper.map(state, true, false)
                    }.onStart { content.emit(loader) }.collect(content)
                }

            NativeRuleType.USER_PAGES ->
                launch(CancelWhen.ON_STOP) {
                    // A null page name is passed as an empty string, and a footer change re-runs
                    // this lambda, including the title emit and the mapping.
                    getNativeUserPageUC(payload.userPageName.orEmpty()).combine(footerState) { result, state ->
                        listOf(when (result) {
                            is FResult.Success -> {
                                title.emit(result.data.title)
                                nativeContentVOMapper.map(
                                    result.data.content,
                                    getAppConfigUC().siteBaseUrl,
                                    getAppConfigUC().staticUrl
                                )
                            }

                            is FResult.Error ->
                                ProblemStateVO(
                                    description = IStringVO.Resource(R.string.general_error),
                                )
                        }) + footerVOMapper.map(state, true, false)
                    }.onStart { content.emit(loader) }.collect(content)
                }

            else -> Unit
        }
    }

    override fun setContentType(contentType: NativeRuleType) {
        nativeRulesVMDelegate.setContentType(contentType)
    }

    override fun onFooterRollClick(isExpand: Boolean) {
        footerVMDelegate.onFooterRollClick(isExpand)
    }
}
