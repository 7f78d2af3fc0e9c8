/*
 * Builds the footer's display state from the current locale, the screen kind, a footer type the
 * user may pick, and the first content entry fetched for the footer. The init block wires this as
 * a reactive chain. Each change of locale or screen fetches content, or passes a placeholder when
 * the footer feature is off. Each footer-type choice then reruns map, and the result goes to
 * rxFooterState on the UI scheduler. map turns the loosely typed entry into FooterState.Enabled or
 * Disabled, reading logos, links and text fields and filtering them by config. Nothing is emitted
 * until setScreen has been called, because rxScreen starts without a value.
 */
package com.meldalor.footer.impl.fon.ui

import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.domain.footer.model.FooterLink
import com.solrerix.ui.core.common.formatter.IImageUrlFormatter
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.solrerix.ui.footer.api.FooterLogo
import com.solrerix.ui.footer.api.FooterState
import com.solrerix.ui.footer.api.FooterType
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ext.instanceOrNull
import com.meldalor.core.commons.ui.delegate.BaseVMDelegate
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.content.api.domain.data.ContentEntry
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

class FooterVMDelegate @Inject constructor(
    schedulerProvider: ISchedulerProvider,
    scopesProvider: IScopesProvider,
    localeManager: ILocaleManager,
    private val appFeatures: IAppFeatures,
    private val urlFormatter: IUrlFormatter,
    private val contentRepository: IContentRepositoryRx,
    private val imageUrlFormatter: IImageUrlFormatter
) : BaseVMDelegate(schedulerProvider, scopesProvider), IFooterVMDelegate {

    /**
     * Has no initial value, so combineLatest stays silent until the first setScreen call.
     */
    private val rxScreen: BehaviorRelay<ScreenKind> = BehaviorRelay.create()

    /**
     * Starts at None so the inner chain emits at once. None makes map fall back to the type chosen
     * by config.
     */
    private val rxFooterType: BehaviorRelay<Optional<FooterType>> =
        BehaviorRelay.createDefault(None)

    override val rxFooterState: BehaviorRelay<FooterState> = BehaviorRelay.create()

    override val footerState: MutableLiveData<FooterState> = MutableLiveData()

    init {
        // switchMap drops the previous fetch whenever locale or screen changes, so a late response
        // for an old screen cannot overwrite newer state.
        Observables.combineLatest(localeManager.rxLocale, rxScreen)
            .switchMap { (locale, screen) ->
                when {
                    appFeatures.footer.isEnabled -> {
                        // Only the first entry is used. When instanceOrNull yields null or an
                        // empty list, the Optional is None and map returns Disabled.
                        contentRepository.getEntries("Content.Footer")
                            .map { instance ->
                                Triple(instance.instanceOrNull?.firstOrNull().toOptional(), locale, screen)
                            }
                            .toObservable()
                    }
                    else -> Observable.just(
                        Triple<Optional<ContentEntry>, Locale, ScreenKind>(None, locale, screen)
                    )
                }
            }
            .switchMap { (footerOpt, locale, screen) ->
                rxFooterType
                    .map { footerTypeOpt ->
                        map(
                            footer = footerOpt.toNullable(),
                            lang = locale.language,
                            selectedFooterType = footerTypeOpt.toNullable(),
                            screenKind = screen
                        )
                    }
            }
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe(rxFooterState)
            .addTo(scopesProvider.onClearDisposables)

        rxFooterState.subscribeTo(footerState)
    }

    override fun setScreen(screen: ScreenKind) {
        // Skipping an equal screen avoids restarting the content fetch through combineLatest and
        // switchMap.
        if (rxScreen.value != screen) {
            rxScreen.accept(screen)
        }
    }

    override fun changeFooterType(type: FooterType) {
        val optional = type.toOptional()
        // An equal footer type is ignored, so the state is not recomputed for a repeated choice.
        if (rxFooterType.value != optional) {
            rxFooterType.accept(optional)
        }
    }

    /**
     * Returns Disabled when the entry is null or invalid, when the resolved type string matches no
     * FooterType value, or when every displayed field is empty. Otherwise it returns Enabled with
     * all parsed parts.
     */
    fun map(
        footer: ContentEntry?,
        lang: String,
        selectedFooterType: FooterType?,
        screenKind: ScreenKind
    ): FooterState {
        return if (footer?.isValid() == true) {
            // Only ru, en and el pick a caption. Any other language gives an empty list, which
            // then filters out every payment logo below.
            val iconUrlList = appFeatures.footer.icons?.mapNotNull {
                when (lang) {
                    "ru" -> it.ru
                    "en" -> it.en
                    "el" -> it.el
                    else -> null
                }
            }.orEmpty()

            // Reads the fixed slots logo1 to logo4, each nesting its data under "object", and
            // skips missing or non-map slots. A logo is kept only when its caption is in the
            // configured list. With captions ["A"] and slots captioned "A" and "B", only the "A"
            // slot survives.
            val paymentLogoList =
                listOf("logo1", "logo2", "logo3", "logo4")
                    .mapNotNull { (footer.get(it) as? Map<*, *>)?.get("object") as? Map<*, *> }
                    .filter { iconUrlList.contains(it["caption"]?.toString()) }
                    .mapNotNull {
                        val logo = it["iconUrl"]
                            ?.toString()
                            ?.let { link -> imageUrlFormatter.format(appFeatures.staticUrl, link)?.fullUrl }

                        val link = it["url"]
                            ?.toString()
                            ?.let { link -> urlFormatter.format(appFeatures.staticUrl, link)?.fullUrl }

                        // A logo whose image URL cannot be formatted is dropped. A missing click
                        // URL still yields a logo, with clickUrl set to null.
                        if (logo != null) FooterLogo(
                            logoUrl = logo,
                            clickUrl = link
                        ) else null
                    }

            // A per-screen override wins when its screen string equals the ScreenKind name
            // ignoring case, so "MAIN" matches "main". Otherwise the global type applies.
            val footerType = appFeatures.footer.customFooters?.firstOrNull {
                it.screen.lowercase(Locale.ROOT) == screenKind.name.lowercase(Locale.ROOT)
            }?.type ?: appFeatures.footer.type

            // A null type is also absent from this list, so the !! passed to fromValue below
            // cannot throw.
            if (footerType !in FooterType.values().map { it.value }) {
                return FooterState.Disabled
            }

            val supportPhone = footer.getString("supportPhone")
            val email = footer.getString("email")
            val callCenter = footer.getString("callCenterInfo").replaceSpecialSymbols()

            // Each item holds its link under "object". URLs are resolved against siteBaseUrl,
            // whereas logos use staticUrl. Items with a blank caption or URL are dropped, and the
            // column stays null when the key is absent.
            val topMenuLinkList1 = (footer.get("topMenuLinks1") as? List<Map<*, *>>)
                ?.mapNotNull { it["object"] }
                ?.let { it as? List<Map<*, *>> }
                ?.mapNotNull {
                    val caption = it["caption"] as? String
                    val url = (it["url"] as? String)
                        ?.let { value -> urlFormatter.format(appFeatures.siteBaseUrl, value)?.fullUrl }

                    if (caption.isNullOrBlank() || url.isNullOrBlank()) null else FooterLink(caption, url)
                }
            // Parsed exactly like the first column, from the topMenuLinks2 key.
            val topMenuLinkList2 = (footer.get("topMenuLinks2") as? List<Map<*, *>>)
                ?.mapNotNull { it["object"] }
                ?.let { it as? List<Map<*, *>> }
                ?.mapNotNull {
                    val caption = it["caption"] as? String
                    val url = (it["url"] as? String)
                        ?.let { value -> urlFormatter.format(appFeatures.siteBaseUrl, value)?.fullUrl }

                    if (caption.isNullOrBlank() || url.isNullOrBlank()) null else FooterLink(caption, url)
                }

            val footerText1 = footer.getString("text1").replaceSpecialSymbols()
            val footerText2 = footer.getString("text2").replaceSpecialSymbols()
            val footerText3 = footer.getString("text3").replaceSpecialSymbols()

            // Disabled when every text is blank and every list is null or empty. Call-center text
            // alone does not keep the footer enabled.
            if (supportPhone.isBlank() && email.isBlank()
                && topMenuLinkList1.isNullOrEmpty()
                && topMenuLinkList2.isNullOrEmpty()
                && footerText1.isBlank() && footerText2.isBlank() && footerText3.isBlank()
                && paymentLogoList.isEmpty()
            ) {
                FooterState.Disabled
            } else {
                // A type picked through changeFooterType overrides the configured one.
                FooterState.Enabled(
                    footerType = selectedFooterType ?: FooterType.fromValue(footerType!!),
                    phone = supportPhone,
                    email = email,
                    contactsInfo = callCenter,
                    column1Links = topMenuLinkList1,
                    column2Links = topMenuLinkList2,
                    age = footerText1,
                    infoAge = footerText2,
                    licenseInfo = footerText3,
                    domainBaseUrl = appFeatures.siteBaseUrl,
                    originBaseUrl = appFeatures.staticUrl,
                    listOfLogos = paymentLogoList
                )
            }
        } else {
            FooterState.Disabled
        }
    }

    private fun String.replaceSpecialSymbols(): String {
        return this
            .replace(
                oldValue = "%year",
                newValue = Calendar.getInstance().get(Calendar.YEAR).toString(),
                ignoreCase = true
            )
            .replace(Patterns.WEB_URL.toRegex()) { matchResult: MatchResult ->
                matchResult.value
                    .replace("http://", "")
                    .replace("https://", "")
                    .removePrefix("www.")
            }
            .replace("\n\n", "\n\u00A0\n")
    }
}
