/*
 * Drives the about screen: on creation it collects the links stream, maps each successful list
 * together with the configured site base URL into view objects and publishes them through items.
 * Item clicks and legal-info clicks both funnel into openItem. openItem re-reads the app config
 * and matches substrings of the URL against the enabled native-content flags to open either a
 * native content screen or an internal web page.
 */
package com.solrerix.ui.about.impl

import androidx.lifecycle.SavedStateHandle
import com.solrerix.core.common.data.FResult
import com.solrerix.domain.about.api.IGetAboutLinksUC
import com.solrerix.domain.analytics.api.ISendScreenViewEventUC
import com.solrerix.domain.core.config.api.IGetAppConfigUC
import com.solrerix.domain.native_content.model.rule.NativeRuleType
import com.solrerix.ui.about.api.AboutPayloadV2
import com.solrerix.ui.about.widget.AboutItemVO
import com.solrerix.ui.about.widget.AboutLegalInfoVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.IViewObjectV2
import com.solrerix.ui.core.mvvm.BaseViewModelV2
import com.solrerix.ui.core.mvvm.ViewModelScopes
import com.solrerix.ui.core.routing.IRouterV2
import com.solrerix.ui.native_content.api.NativeContentPayloadV2
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow

@Suppress("DAGModuleViolation")
internal class AboutViewModel @Inject constructor(
    private val aboutLinksUC: IGetAboutLinksUC,
    private val getAppConfigUC: IGetAppConfigUC,
    private val mapper: AboutLinkToAboutLinkVOMapper,
    savedStateHandle: SavedStateHandle,
    router: IRouterV2,
    scopes: ViewModelScopes,
    sendScreenViewEventUC: ISendScreenViewEventUC,
) : BaseViewModelV2(savedStateHandle, router, scopes, sendScreenViewEventUC), IAboutViewModel {

    override val items = MutableStateFlow<List<IViewObjectV2>>(emptyList())
    /**
     * Construction fails with UninitializedPropertyAccessException unless the saved state holds an
     * AboutPayloadV2 under the key "payload".
     */
    private val payload = savedStateHandle.get<AboutPayloadV2>("payload")
        ?: throw UninitializedPropertyAccessException(AboutPayloadV2::class.java.canonicalName + " missing")

    init {
        launch {
            aboutLinksUC()
                .collect { result ->
                    when (result) {
                        is FResult.Success -> {
                            val links = result.data
                            // The config is fetched on every successful emission, so each links
                            // list is mapped with the siteBaseUrl returned at that moment.
                            val appConfig = getAppConfigUC()
                            val vos = mapper.map(appConfig.siteBaseUrl, links)
                            // Each success replaces the whole list, while an error emission leaves
                            // the last published list in place.
                            items.emit(vos)
                        }
                        is FResult.Error -> {
                            //TODO обработать ошибку
                        }
                    }
                }

        }
    }

    override fun onItemClick(item: AboutItemVO) {
        openItem(item.title, item.url)
    }

    private fun openItem(title: IStringVO, url: String) {
        launch(CancelWhen.ON_STOP) {
            val appConfig = getAppConfigUC()
            // Branches are tried in order and the first match wins, so a URL containing both
            // "rules" and "pages" opens the rules screen whenever nativeRules is enabled. A
            // matching URL whose flag is off falls through to the later branches.
            when {
                appConfig.nativeRules.isEnabled && (url.contains("rules") || url.contains("accept-rules")) -> {
                    val input = NativeContentPayloadV2(
                        contentType = NativeRuleType.RULE,
                        false,
                        title = title,
                    )
                    router.openScreen(input)
                }
                appConfig.nativeTermsAndConditions.isEnabled && url.contains("terms-and-conditions") -> {
                    val input = NativeContentPayloadV2(
                        contentType = NativeRuleType.TERMS_AND_CONDITIONS,
                        false,
                        title = title,
                    )
                    router.openScreen(input)
                }
                appConfig.nativeUserPages.isEnabled && (url.contains("pages") || url.contains("official-documents")) -> {
                    // Example: ".../pages/about-us/?lang=en" yields "about-us". If "pages" occurs
                    // without a following slash, substringAfter returns the whole URL before the
                    // trims.
                    val input = NativeContentPayloadV2(
                        contentType = NativeRuleType.USER_PAGES,
                        false,
                        userPageName = url.substringAfter(if (url.contains("pages")) "pages/" else "official-documents/")
                            .substringBefore("/")
                            .substringBefore("?"),
                        title = title,
                    )
                    router.openScreen(input)
                }
                else -> {
                    // Fallback for any URL that no enabled native branch claimed.
                    val input = WebPayload.internal(url, title, DrawerMenuItemPolicy.Retain)
                    router.openScreen(input)
                }
            }
        }
    }

    override fun onLegalInfoClick(item: AboutLegalInfoVO) {
        // Both the URL and the title must be present, otherwise the click does nothing.
        val url = item.rulesUrl ?: return
        val title = item.rulesTitle ?: return
        openItem(title, url)
    }
}
