/*
 * Builds the footer state for one screen from the current locale, the loaded footer content, the
 * app config and the user's expand or collapse choice. A coroutine started at construction
 * refetches the footer each time the locale's language changes. It then re-maps that footer
 * whenever selectedFooterType emits, and writes each result into footerState. footerVO is derived
 * from footerState through the injected mapper. onFooterRollClick only writes selectedFooterType,
 * so toggling remaps the last footer without fetching it again.
 */
package com.solrerix.ui.footer.impl

import androidx.lifecycle.SavedStateHandle
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.getResultOrNull
import com.solrerix.core.common.ext.toOptional
import com.solrerix.data.locale.api.ILocaleRepository
import com.solrerix.domain.core.config.api.IGetAppConfigUC
import com.solrerix.domain.core.config.model.AppConfig
import com.solrerix.domain.footer.api.IGetFooterUC
import com.solrerix.domain.footer.model.Footer
import com.solrerix.ui.core.common.formatter.IImageUrlFormatter
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.solrerix.ui.core.mvvm.BaseVMDelegateV2
import com.solrerix.ui.core.mvvm.ViewModelScopes
import com.solrerix.ui.core.routing.IRouterV2
import com.solrerix.ui.footer.api.FooterLogo
import com.solrerix.ui.footer.api.FooterState
import com.solrerix.ui.footer.api.FooterType
import com.solrerix.ui.footer.api.IFooterStateToFooterVOMapper
import com.solrerix.ui.footer.api.IFooterVMDelegate
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.uikit.widgets.footer.FooterVO
import com.meldalor.navigation.api.screen.BaseScreenPayload
import javax.inject.Inject
import kotlin.UninitializedPropertyAccessException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import timber.log.Timber

class FooterVMDelegate @Inject constructor(
    router: IRouterV2,
    scopes: ViewModelScopes,
    savedStateHandle: SavedStateHandle,
    private val localeRepository: ILocaleRepository,
    private val getFooterUC: IGetFooterUC,
    private val getAppConfigUC: IGetAppConfigUC,
    private val footerVOMapper: IFooterStateToFooterVOMapper,
    private val imageUrlFormatter: IImageUrlFormatter,
    private val urlFormatter: IUrlFormatter
) : BaseVMDelegateV2(router, scopes), IFooterVMDelegate {

    /**
     * Construction throws if saved state has no payload under "payload"; its kind selects the
     * per-screen custom footer config.
     */
    private val footerBasePayload: BaseScreenPayload = savedStateHandle.get<BaseScreenPayload>("payload")
        ?: throw UninitializedPropertyAccessException("${BaseScreenPayload::class.java.canonicalName} missing")
    /**
     * Stays None until the first roll click; while None, the footer type comes from app config.
     */
    private val selectedFooterType = MutableStateFlow<Optional<FooterType>>(None)
    override val footerState: MutableStateFlow<FooterState> = MutableStateFlow(FooterState.Disabled)
    override val footerVO: Flow<FooterVO?> = footerState.map { state -> footerVOMapper.map(state) }

    init {
        // Only the language is compared, so locale changes that keep the same language do not
        // refetch. transformLatest cancels the inner collection for the previous footer, and
        // because selectedFooterType is a StateFlow it replays its current value, so a new footer
        // is mapped at once. App config is re-read on every emission.
        launch {
            // Reload the footer whenever the locale changes
            localeRepository.getLocale()
                .map { locale -> locale.language }
                .distinctUntilChanged()
                .map { getFooterUC() }
                .transformLatest { footerResult ->
                    emitAll(
                        selectedFooterType.map { footerType ->
                            val config = getAppConfigUC()
                            // A failed footer result becomes null here, which mapFooterState turns
                            // into Disabled.
                            mapFooterState(
                                footer = footerResult.getResultOrNull()?.toNullable(),
                                selectedFooterType = footerType.toNullable(),
                                screenKind = footerBasePayload.kind,
                                appConfig = config
                            )
                        }
                    )
                }
                .collect(footerState)
        }
    }

    /**
     * true maps to EXPANDED and false to COLLAPSED. Emitting a value equal to the current one
     * changes nothing, because StateFlow skips equal values.
     */
    override fun onFooterRollClick(isExpand: Boolean) {
        launch {
            selectedFooterType.emit(
                (if (isExpand) FooterType.EXPANDED else FooterType.COLLAPSED).toOptional()
            )
        }
    }

    private fun mapFooterState(
        footer: Footer?,
        selectedFooterType: FooterType?,
        screenKind: ScreenKind,
        appConfig: AppConfig
    ): FooterState {
        if (footer == null) return FooterState.Disabled

        // Screen names match case-insensitively. For example, kind MAIN matches a custom entry
        // with screen "main"; if that entry's type is null, the global footer type is used.
        val footerTypeStr = appConfig.footer.customFooters
            ?.find { customFooter ->
                customFooter.screen.lowercase() == screenKind.name.lowercase()
            }
            ?.let { customFooter -> customFooter.type ?: appConfig.footer.type }
            ?: appConfig.footer.type

        // A logo whose image URL cannot be formatted is dropped, while a missing click URL just
        // leaves clickUrl null.
        val logos = footer.listOfLogos.mapNotNull { footerLogo ->
            val logoImageUrl = imageUrlFormatter.format(appConfig.staticUrl, footerLogo.logoUrl)
                ?.fullUrl
            val logoClickUrl = footerLogo.clickUrl
                ?.run { urlFormatter.format(appConfig.staticUrl, this) }
                ?.fullUrl
            logoImageUrl?.let { logoImageUrl1 ->
                FooterLogo(
                    logoUrl = logoImageUrl1,
                    clickUrl = logoClickUrl
                )
            }
        }
        // The configured type must be a known FooterType value even when the user has already
        // picked a type.
        val unsupportedFooterType = footerTypeStr !in FooterType.values().map { footerType -> footerType.value }

        if (unsupportedFooterType) {
            Timber.e(IllegalStateException("Unsupported footer type: $footerTypeStr"))
            return FooterState.Disabled
        }
        // A footer with no contacts, links, age or license text and no usable logos is hidden even
        // though its type is valid.
        if (
            footer.phone.isBlank() &&
            footer.email.isBlank() &&
            footer.column1Links.isNullOrEmpty() &&
            footer.column2Links.isNullOrEmpty() &&
            footer.age.isBlank() &&
            footer.infoAge.isBlank() &&
            footer.licenseInfo.isBlank() &&
            logos.isEmpty()
        ) {
            return FooterState.Disabled
        }
        // The user's roll choice overrides the configured type. The non-null assertion relies on
        // the supported-type check above.
        return FooterState.Enabled(
            footerType = selectedFooterType ?: FooterType.fromValue(footerTypeStr!!),
            phone = footer.phone,
            email = footer.email,
            contactsInfo = footer.contactsInfo,
            column1Links = footer.column1Links,
            column2Links = footer.column2Links,
            age = footer.age,
            infoAge = footer.infoAge,
            licenseInfo = footer.licenseInfo,
            domainBaseUrl = appConfig.siteBaseUrl,
            originBaseUrl = appConfig.staticUrl,
            listOfLogos = logos
        )
    }
}
