/*
 * Converts a deserialized external-configuration DTO tree into the domain ExternalConfig model,
 * one nesting level at a time. map is the only public entry point: it copies top-level values
 * through and hands each nested section to a private helper, and mapFeatures fans out again to one
 * helper per feature block. Nearly every helper propagates null, so a section missing from the DTO
 * becomes a null section in the domain model rather than a default object. A few places substitute
 * values instead: debug web frames without a url are dropped, the offer update interval falls back
 * to a constant, the betting-terms flag becomes false, and overtime settings are always built with
 * empty lists and false where input is missing. The class has no fields besides one constant, so
 * calls do not depend on each other and can come in any order.
 */
package com.solrerix.data.core.config.impl.datasource.external.mapper

import com.solrerix.data.core.config.impl.datasource.external.data.ExternalConfigDto
import com.solrerix.domain.core.config.model.ExternalConfig
import javax.inject.Inject

/**
 * Stateless mapper with an empty injectable constructor; every helper is a pure function of its
 * argument, so repeated calls on the same DTO give equal results.
 */
class ExternalConfigMapper @Inject constructor() {

    /**
     * Builds the whole domain config in one pass. Scalar fields and URL strings are passed through
     * unchanged, without conversion, and only endpoints, features, azureInfo and debugSettings go
     * through helpers. Those helpers can return null, so the matching domain properties must
     * accept null.
     */
    fun map(configDto: ExternalConfigDto): ExternalConfig {
        return ExternalConfig(
            requestTimeout = configDto.requestTimeout,
            configUrls = configDto.configUrls,
            updateUrls = configDto.updateUrls,
            endpoints = mapEndpoints(configDto.endpoints),
            features = mapFeatures(configDto.features),
            azureInfo = mapAzureInfo(configDto.azureInfo),
            infoPageBaseUrl = configDto.infoPageBaseUrl,
            casinoUrl = configDto.casinoUrl,
            casinoSearchUrl = configDto.casinoSearchUrl,
            liveCasinoUrl = configDto.liveCasinoUrl,
            virtualGamesUrl = configDto.virtualGamesUrl,
            tvgamesUrl = configDto.tvgamesUrl,
            virtualsUrl = configDto.virtualsUrl,
            statsUrl = configDto.statsUrl,
            staticUrl = configDto.staticUrl,
            domainUrl = configDto.domainUrl,
            defaultScopeMarket = configDto.defaultScopeMarket,
            debugSettings = mapDebugSettings(configDto.debugSettings),
        )
    }

    /**
     * A null endpoint list yields null and an empty list yields an empty list. Within each
     * endpoint, a null hosts list stays null instead of becoming empty. For example, two endpoints
     * where the second has hosts = null map to two ApiEndpoint objects, the second with hosts =
     * null. The DTO's scheme value is passed to the parameter named _scheme.
     */
    private fun mapEndpoints(endpointsDto: List<ExternalConfigDto.ApiEndpoint>?): List<ExternalConfig.ApiEndpoint>? {
        return endpointsDto?.map { endpoint ->
            ExternalConfig.ApiEndpoint(
                serverName = endpoint.serverName,
                _scheme = endpoint.scheme,
                hosts = endpoint.hosts?.map { host ->
                    ExternalConfig.ApiEndpoint.Host(url = host.url)
                },
                isCheckApiState = endpoint.isCheckApiState
            )
        }
    }

    /**
     * Copies service, key and hubName verbatim when the block is present; an absent block gives
     * null, so no partially filled AzureInfo is ever created here.
     */
    private fun mapAzureInfo(azureDto: ExternalConfigDto.AzureInfo?): ExternalConfig.AzureInfo? {
        return azureDto?.let {
            ExternalConfig.AzureInfo(
                service = it.service,
                key = it.key,
                hubName = it.hubName
            )
        }
    }

    /**
     * Returns null only when the whole debug block is absent. A present block always yields a
     * DebugSettings object, even if it has no usable frames.
     */
    private fun mapDebugSettings(debugSettingsDto: ExternalConfigDto.DebugSettings?): ExternalConfig.DebugSettings? {
        if (debugSettingsDto == null) return null

        // mapNotNull drops every frame whose url is null, so the result can be shorter than the
        // input. For example, frames [(title=null, url="u1"), (title="T", url=null)] yield a
        // single WebFrame(title="u1", url="u1").
        val webFrames = debugSettingsDto.webFrames?.mapNotNull { frameDto ->
            if (frameDto.url != null) {
                // Inside this branch url is known to be non-null. It serves as the url and also as
                // the title when the DTO title is missing, so no frame is built with a null title.
                ExternalConfig.DebugSettings.WebFrame(
                    title = frameDto.title ?: frameDto.url,
                    url = frameDto.url
                )
            } else null
        }

        // webFrames is null when the DTO list was null, and an empty list when every frame was
        // dropped for lacking a url. Callers can tell these two cases apart.
        return ExternalConfig.DebugSettings(webFrames = webFrames)
    }

    /**
     * An absent features block yields null. Otherwise each sub-block is mapped on its own, so a
     * missing sub-block nulls only its own property and leaves the others filled.
     */
    private fun mapFeatures(featuresDto: ExternalConfigDto.Features?): ExternalConfig.Features? {
        if (featuresDto == null) return null

        // A few properties here are not named like their DTO sources: useBettingTermsV2 comes from
        // bettingTermsV2, eventsSettings from eventSettings, and accessDeniedForBuilds from
        // mapBlockedBuilds. fanThemes and supertopSortOrder are passed through without a helper.
        // transfer and casino take the top-level ExternalConfigDto.Transfer and
        // ExternalConfigDto.Casino types, not nested Features types.
        return ExternalConfig.Features(
            betSettings = mapBetSettings(featuresDto.betSettings),
            bet = mapBet(featuresDto.bet),
            helpCenterSettings = mapHelpCenter(featuresDto.helpCenterSettings),
            isCouponSellAllowed = featuresDto.isCouponSellAllowed,
            inAppMessagesSettings = mapInAppMessagesSettings(featuresDto.inAppMessagesSettings),
            clubsAddressesSettings = mapClubsAddressesSettings(featuresDto.clubsAddressesSettings),
            nativeRulesSettings = mapNativeRulesSettings(featuresDto.nativeRulesSettings),
            nativeTermsAndConditionsSettings = mapNativeTermsAndConditionsSettings(
                featuresDto.nativeTermsAndConditionsSettings
            ),
            nativeUserPagesSettings = mapNativeUserPagesSettings(featuresDto.nativeUserPagesSettings),
            newsSettings = mapNewsSettings(featuresDto.newsSettings),
            resultsSettings = mapResultsSettings(featuresDto.resultsSettings),
            bonusesSettings = mapBonusesSettings(featuresDto.bonusesSettings),
            responsibleGamblingSettings = mapResponsibleGamblingSettings(
                featuresDto.responsibleGamblingSettings
            ),
            pinCodeSettings = mapPinCodeSettings(featuresDto.pinCodeSettings),
            selfExclusionSettings = mapSelfExclusionSettings(featuresDto.selfExclusionSettings),
            paymentSettingsSettings = mapPaymentSettingsSettings(featuresDto.paymentSettingsSettings),
            payment = mapPayment(featuresDto.payment),
            goldBetSettings = mapGoldBetSettings(featuresDto.goldBetSettings),
            appAccessDeniedSettings = mapAppAccessDeniedSettings(featuresDto.appAccessDeniedSettings),
            supportSettings = mapSupportSettings(featuresDto.supportSettings),
            matchCenterEventStatistics = mapMatchCenterEventStatistics(
                featuresDto.matchCenterEventStatistics
            ),
            eventStatistics = mapEventStatistics(featuresDto.eventStatistics),
            feedback = mapFeedback(featuresDto.feedback),
            translationTimeout = mapTranslationTimeout(featuresDto.translationTimeout),
            transfer = mapTransfer(featuresDto.transfer),
            quickGames = mapQuickGames(featuresDto.quickGames),
            fanThemes = featuresDto.fanThemes,
            customSplash = mapCustomSplash(featuresDto.customSplash),
            casino = mapCasino(featuresDto.casino),
            appSettings = mapAppSettings(featuresDto.appSettings),
            aboutSettings = mapAboutSettings(featuresDto.aboutSettings),
            promoSettings = mapPromoSettings(featuresDto.promoSettings),
            chat = mapChat(featuresDto.chat),
            landingCookies = mapLandingCookies(featuresDto.landingCookies),
            meldalorStatistics = mapMeldalorStatistics(featuresDto.meldalorStatistics),
            footer = mapFooter(featuresDto.footer),
            balanceSettings = mapBalanceSettings(featuresDto.balanceSettings),
            accessDeniedForBuilds = mapBlockedBuilds(featuresDto.accessDeniedForBuilds),
            hmsPush = mapHmsPush(featuresDto.hmsPush),
            offersSettings = mapOffersSettings(featuresDto.offersSettings),
            useBettingTermsV2 = mapBettingTermsV2(featuresDto.bettingTermsV2),
            defaultBetLimits = mapDefaultBetLimits(featuresDto.defaultBetLimits),
            supertopSortOrder = featuresDto.supertopSortOrder,
            eventsSettings = mapEventsSettings(featuresDto.eventSettings),
            overtimeSettings = mapOvertimeSettings(featuresDto.overtimeSettings)
        )
    }

    /**
     * Wraps the single favoriteBetsPercentEnabled value positionally, so a new constructor
     * parameter on either side needs this call changed.
     */
    private fun mapBetSettings(betSettingsDto: ExternalConfigDto.Features.BetSettings?)
            : ExternalConfig.Features.BetSettings? {
        return betSettingsDto?.let {
            ExternalConfig.Features.BetSettings(it.favoriteBetsPercentEnabled)
        }
    }

    /**
     * The outer block decides nullness. When the block is present a Bet is always returned, and
     * its inapp part is null only when the DTO's inapp sub-block is absent.
     */
    private fun mapBet(betDto: ExternalConfigDto.Features.Bet?): ExternalConfig.Features.Bet? {
        if (betDto == null) return null

        // winInAppEnabled and autoDismissTimer are copied as they are; no default timer is filled
        // in here.
        val inapp = betDto.inapp?.let {
            ExternalConfig.Features.Bet.BetInApp(
                winInAppEnabled = it.winInAppEnabled,
                autoDismissTimer = it.autoDismissTimer
            )
        }

        return ExternalConfig.Features.Bet(
            isBetsOperationsWithdrawalEnabled = betDto.isBetsOperationsWithdrawalEnabled,
            inapp = inapp,
            calculatedBetsIndicatorEnabled = betDto.calculatedBetsIndicatorEnabled
        )
    }

    /**
     * Single-flag helper: a present block carries only isEnabled, passed by position, and an
     * absent block yields null. The isEnabled-only helpers that follow all have this shape.
     */
    private fun mapHelpCenter(helpCenterSettingsDto: ExternalConfigDto.Features.HelpCenterSettings?)
            : ExternalConfig.Features.HelpCenterSettings? {
        return helpCenterSettingsDto?.let {
            ExternalConfig.Features.HelpCenterSettings(it.isEnabled)
        }
    }

    /**
     * Same single-flag shape as mapHelpCenter.
     */
    private fun mapInAppMessagesSettings(
        inAppMessagesSettingsDto: ExternalConfigDto.Features.InAppMessagesSettings?
    ): ExternalConfig.Features.InAppMessagesSettings? {
        return inAppMessagesSettingsDto?.let {
            ExternalConfig.Features.InAppMessagesSettings(it.isEnabled)
        }
    }

    private fun mapClubsAddressesSettings(
        clubsAddressesSettingsDto: ExternalConfigDto.Features.ClubsAddressesSettings?
    ): ExternalConfig.Features.ClubsAddressesSettings? {
        return clubsAddressesSettingsDto?.let {
            ExternalConfig.Features.ClubsAddressesSettings(it.isEnabled)
        }
    }

    /**
     * Same single-flag shape; the rules, terms and user-pages helpers differ only in their types.
     */
    private fun mapNativeRulesSettings(
        nativeRulesSettingsDto: ExternalConfigDto.Features.NativeRulesSettings?
    ): ExternalConfig.Features.NativeRulesSettings? {
        return nativeRulesSettingsDto?.let {
            ExternalConfig.Features.NativeRulesSettings(it.isEnabled)
        }
    }

    private fun mapNativeTermsAndConditionsSettings(
        nativeTermsAndConditionsSettingsDto: ExternalConfigDto.Features.NativeTermsAndConditionsSettings?
    ): ExternalConfig.Features.NativeTermsAndConditionsSettings? {
        return nativeTermsAndConditionsSettingsDto?.let {
            ExternalConfig.Features.NativeTermsAndConditionsSettings(it.isEnabled)
        }
    }

    private fun mapNativeUserPagesSettings(
        nativeUserPagesSettingsDto: ExternalConfigDto.Features.NativeUserPagesSettings?
    ): ExternalConfig.Features.NativeUserPagesSettings? {
        return nativeUserPagesSettingsDto?.let {
            ExternalConfig.Features.NativeUserPagesSettings(it.isEnabled)
        }
    }

    private fun mapNewsSettings(
        newsSettingsDto: ExternalConfigDto.Features.NewsSettings?
    ): ExternalConfig.Features.NewsSettings? {
        return newsSettingsDto?.let {
            ExternalConfig.Features.NewsSettings(it.isEnabled)
        }
    }

    private fun mapResultsSettings(
        resultsSettingsDto: ExternalConfigDto.Features.ResultsSettings?
    ): ExternalConfig.Features.ResultsSettings? {
        return resultsSettingsDto?.let {
            ExternalConfig.Features.ResultsSettings(it.isEnabled)
        }
    }

    /**
     * Same single-flag shape; bonuses, responsible gambling, pin code and self-exclusion all
     * follow it.
     */
    private fun mapBonusesSettings(
        bonusesSettingsDto: ExternalConfigDto.Features.BonusesSettings?
    ): ExternalConfig.Features.BonusesSettings? {
        return bonusesSettingsDto?.let {
            ExternalConfig.Features.BonusesSettings(it.isEnabled)
        }
    }

    private fun mapResponsibleGamblingSettings(
        responsibleGamblingSettingsDto: ExternalConfigDto.Features.ResponsibleGamblingSettings?
    ): ExternalConfig.Features.ResponsibleGamblingSettings? {
        return responsibleGamblingSettingsDto?.let {
            ExternalConfig.Features.ResponsibleGamblingSettings(it.isEnabled)
        }
    }

    private fun mapPinCodeSettings(
        pinCodeSettingsDto: ExternalConfigDto.Features.PinCodeSettings?
    ): ExternalConfig.Features.PinCodeSettings? {
        return pinCodeSettingsDto?.let {
            ExternalConfig.Features.PinCodeSettings(it.isEnabled)
        }
    }

    private fun mapSelfExclusionSettings(
        selfExclusionSettingsDto: ExternalConfigDto.Features.SelfExclusionSettings?
    ): ExternalConfig.Features.SelfExclusionSettings? {
        return selfExclusionSettingsDto?.let {
            ExternalConfig.Features.SelfExclusionSettings(it.isEnabled)
        }
    }

    /**
     * Copies the three payment-settings flags by name. The block is absent or present as a whole,
     * so the helper never returns a partly built object.
     */
    private fun mapPaymentSettingsSettings(
        paymentSettingsSettingsDto: ExternalConfigDto.Features.PaymentSettingsSettings?
    ): ExternalConfig.Features.PaymentSettingsSettings? {
        return paymentSettingsSettingsDto?.let {
            ExternalConfig.Features.PaymentSettingsSettings(
                isShowReceiptSettings = it.isShowReceiptSettings,
                isCardAddingEnabled = it.isCardAddingEnabled,
                isCardEditingEnabled = it.isCardEditingEnabled
            )
        }
    }

    private fun mapPayment(
        paymentDto: ExternalConfigDto.Features.Payment?
    ): ExternalConfig.Features.Payment? {
        return paymentDto?.let {
            ExternalConfig.Features.Payment(it.isEnabled)
        }
    }

    /**
     * maxStake is copied with no range check or default applied here.
     */
    private fun mapGoldBetSettings(
        goldBetSettingsDto: ExternalConfigDto.Features.GoldBetSettings?
    ): ExternalConfig.Features.GoldBetSettings? {
        return goldBetSettingsDto?.let {
            ExternalConfig.Features.GoldBetSettings(it.maxStake)
        }
    }

    /**
     * Same single-flag shape as the other isEnabled helpers.
     */
    private fun mapAppAccessDeniedSettings(
        appAccessDeniedSettingsDto: ExternalConfigDto.Features.AppAccessDeniedSettings?
    ): ExternalConfig.Features.AppAccessDeniedSettings? {
        return appAccessDeniedSettingsDto?.let {
            ExternalConfig.Features.AppAccessDeniedSettings(it.isEnabled)
        }
    }

    private fun mapSupportSettings(
        supportSettingsDto: ExternalConfigDto.Features.SupportSettings?
    ): ExternalConfig.Features.SupportSettings? {
        return supportSettingsDto?.let {
            ExternalConfig.Features.SupportSettings(it.isEnabled)
        }
    }

    private fun mapMatchCenterEventStatistics(
        matchCenterEventStatisticsDto: ExternalConfigDto.Features.MatchCenterEventStatistics?
    ): ExternalConfig.Features.MatchCenterEventStatistics? {
        return matchCenterEventStatisticsDto?.let {
            ExternalConfig.Features.MatchCenterEventStatistics(it.isEnabled)
        }
    }

    /**
     * availableSources is mapped without a null check, so the DTO declares it non-nullable. Each
     * source keeps its alias and url pair in the original order, and an empty source list stays
     * empty.
     */
    private fun mapEventStatistics(
        eventStatisticsDto: ExternalConfigDto.Features.EventStatistics?
    ): ExternalConfig.Features.EventStatistics? {
        return eventStatisticsDto?.let { dto ->
            ExternalConfig.Features.EventStatistics(
                isEnabled = dto.isEnabled,
                availableSources = dto.availableSources.map { sourceDto ->
                    ExternalConfig.Features.EventStatistics.Source(
                        alias = sourceDto.alias,
                        url = sourceDto.url
                    )
                }
            )
        }
    }

    /**
     * Same single-flag shape; feedback, translation timeout and custom splash differ only in their
     * types.
     */
    private fun mapFeedback(
        feedbackDto: ExternalConfigDto.Features.Feedback?
    ): ExternalConfig.Features.Feedback? {
        return feedbackDto?.let {
            ExternalConfig.Features.Feedback(it.isEnabled)
        }
    }

    private fun mapTranslationTimeout(
        translationTimeoutDto: ExternalConfigDto.Features.TranslationTimeout?
    ): ExternalConfig.Features.TranslationTimeout? {
        return translationTimeoutDto?.let {
            ExternalConfig.Features.TranslationTimeout(it.isEnabled)
        }
    }

    /**
     * Takes the top-level Transfer DTO type even though mapFeatures supplies it from the features
     * block; enabled and appDownloadLink are copied as they are.
     */
    private fun mapTransfer(transferDto: ExternalConfigDto.Transfer?): ExternalConfig.Transfer? {
        return transferDto?.let {
            ExternalConfig.Transfer(
                enabled = it.enabled,
                appDownloadLink = it.appDownloadLink
            )
        }
    }

    /**
     * The games list is handed over unchanged; only the two flags and the list are carried across.
     */
    private fun mapQuickGames(
        quickGamesDto: ExternalConfigDto.Features.QuickGames?
    ): ExternalConfig.Features.QuickGames? {
        return quickGamesDto?.let {
            ExternalConfig.Features.QuickGames(
                isEnabled = it.isEnabled,
                games = it.games,
                isNativeLobbyEnabled = it.isNativeLobbyEnabled
            )
        }
    }

    private fun mapCustomSplash(
        customSplashDto: ExternalConfigDto.Features.CustomSplash?
    ): ExternalConfig.Features.CustomSplash? {
        return customSplashDto?.let {
            ExternalConfig.Features.CustomSplash(it.isEnabled)
        }
    }

    /**
     * Like mapTransfer, this uses top-level Casino types and copies enabled and freespinsEnabled
     * directly.
     */
    private fun mapCasino(casinoDto: ExternalConfigDto.Casino?): ExternalConfig.Casino? {
        return casinoDto?.let {
            ExternalConfig.Casino(
                enabled = it.enabled,
                freespinsEnabled = it.freespinsEnabled
            )
        }
    }

    /**
     * A present block always yields AppSettings, and marketingSettings inside it is null only when
     * its DTO sub-block is absent. Its items value is passed through as it is.
     */
    private fun mapAppSettings(
        appSettingsDto: ExternalConfigDto.Features.AppSettings?
    ): ExternalConfig.Features.AppSettings? {
        return appSettingsDto?.let { dto ->
            ExternalConfig.Features.AppSettings(
                marketingSettings = dto.marketingSettings?.let {
                    ExternalConfig.Features.AppSettings.MarketingSettings(it.items)
                }
            )
        }
    }

    private fun mapAboutSettings(
        aboutSettingsDto: ExternalConfigDto.Features.AboutSettings?
    ): ExternalConfig.Features.AboutSettings? {
        return aboutSettingsDto?.let {
            ExternalConfig.Features.AboutSettings(it.isEnabled)
        }
    }

    /**
     * customUrl may be null independently of isEnabled; neither value is derived from the other.
     */
    private fun mapPromoSettings(
        promoSettingsDto: ExternalConfigDto.Features.PromoSettings?
    ): ExternalConfig.Features.PromoSettings? {
        return promoSettingsDto?.let {
            ExternalConfig.Features.PromoSettings(
                isEnabled = it.isEnabled,
                customUrl = it.customUrl
            )
        }
    }

    /**
     * Chat has two independent optional sub-blocks, so a present chat block can produce a Chat
     * where either, both or neither of usedeskChatConfiguration and inapp are null.
     */
    private fun mapChat(chatDto: ExternalConfigDto.Features.Chat?): ExternalConfig.Features.Chat? {
        return chatDto?.let { dto ->
            ExternalConfig.Features.Chat(
                enabled = dto.enabled,
                usedeskChatConfiguration = dto.usedeskChatConfiguration?.let {
                    // Copies the four connection values without validation; a null sub-block skips
                    // this constructor entirely.
                    ExternalConfig.Features.Chat.UsedeskChatConfiguration(
                        urlChat = it.urlChat,
                        urlChatApi = it.urlChatApi,
                        companyId = it.companyId,
                        channelId = it.channelId
                    )
                },
                inapp = dto.inapp?.let {
                    ExternalConfig.Features.Chat.ChatInapp(
                        enabled = it.enabled,
                        autoDismissTimer = it.autoDismissTimer
                    )
                }
            )
        }
    }

    /**
     * hosts is passed through unchanged alongside the flag.
     */
    private fun mapLandingCookies(
        landingCookiesDto: ExternalConfigDto.Features.LandingCookies?
    ): ExternalConfig.Features.LandingCookies? {
        return landingCookiesDto?.let {
            ExternalConfig.Features.LandingCookies(
                isEnabled = it.isEnabled,
                hosts = it.hosts
            )
        }
    }

    /**
     * serverName is copied as a plain value next to isEnabled, with no lookup against the
     * endpoints list.
     */
    private fun mapMeldalorStatistics(
        meldalorStatisticsDto: ExternalConfigDto.Features.MeldalorStatistics?
    ): ExternalConfig.Features.MeldalorStatistics? {
        return meldalorStatisticsDto?.let {
            ExternalConfig.Features.MeldalorStatistics(
                isEnabled = it.isEnabled,
                serverName = it.serverName
            )
        }
    }

    /**
     * Nested lists are treated differently: a missing customFooters list stays null, but a missing
     * footerIcons list becomes an empty icons list. For example, a footer DTO with both lists
     * absent gives customFooters = null and icons = empty.
     */
    private fun mapFooter(
        footerDto: ExternalConfigDto.Features.Footer?
    ): ExternalConfig.Features.Footer? {
        return footerDto?.let { dto ->
            ExternalConfig.Features.Footer(
                isEnabled = dto.isEnabled,
                type = dto.type,
                customFooters = dto.customFooters?.map {
                    // Each custom footer keeps its screen and type pairing, in the original order.
                    ExternalConfig.Features.Footer.CustomFooter(
                        screen = it.screen,
                        type = it.type
                    )
                },
                icons = dto.footerIcons?.map {
                    // Copies the three per-language values of each icon entry; .orEmpty() after
                    // the map turns a null list into an empty one.
                    ExternalConfig.Features.Footer.FooterIcons(
                        en = it.en,
                        el = it.el,
                        ru = it.ru,
                    )
                }.orEmpty()
            )
        }
    }

    /**
     * A present balance block always yields BalanceSettings; totalBetsProfit is null only when
     * that sub-block is absent.
     */
    private fun mapBalanceSettings(
        balanceSettingsDto: ExternalConfigDto.Features.BalanceSettings?
    ): ExternalConfig.Features.BalanceSettings? {
        return balanceSettingsDto?.let { dto ->
            ExternalConfig.Features.BalanceSettings(
                totalBetsProfit = dto.totalBetsProfit?.let {
                    ExternalConfig.Features.BalanceSettings.TotalBetsProfit(isEnabled = it.isEnabled)
                }
            )
        }
    }

    /**
     * The domain property is named accessDeniedForBuilds in mapFeatures; here buildNumbers is
     * copied unchanged.
     */
    private fun mapBlockedBuilds(
        blockedBuildsDto: ExternalConfigDto.Features.BlockedBuilds?
    ): ExternalConfig.Features.BlockedBuilds? {
        return blockedBuildsDto?.let {
            ExternalConfig.Features.BlockedBuilds(
                buildNumbers = it.buildNumbers
            )
        }
    }

    /**
     * Same single-flag shape as the other isEnabled helpers.
     */
    private fun mapHmsPush(
        hmsPushDto: ExternalConfigDto.Features.HmsPush?
    ): ExternalConfig.Features.HmsPush? {
        return hmsPushDto?.let {
            ExternalConfig.Features.HmsPush(it.isEnabled)
        }
    }

    /**
     * The default applies only inside a present block. An absent block returns null and does not
     * produce a default object.
     */
    private fun mapOffersSettings(
        offersSettingsDto: ExternalConfigDto.Features.OffersSettings?
    ): ExternalConfig.Features.OffersSettings? {
        return offersSettingsDto?.let {
            // A null interval falls back to DEFAULT_OFFER_VERSION_UPDATE_SECONDS. For example, a
            // block with offerVersionUpdateSeconds = null yields 30, and one with 120 keeps 120.
            ExternalConfig.Features.OffersSettings(
                offerVersionUpdateSeconds = it.offerVersionUpdateSeconds ?: DEFAULT_OFFER_VERSION_UPDATE_SECONDS
            )
        }
    }

    /**
     * Collapses the block to a plain Boolean: an absent block or a null enabled both give false,
     * and only an explicit true gives true.
     */
    private fun mapBettingTermsV2(
        bettingTermsV2: ExternalConfigDto.Features.BettingTermsV2?
    ): Boolean = bettingTermsV2?.enabled ?: false

    /**
     * minSingle and max are copied without checking that one is below the other.
     */
    private fun mapDefaultBetLimits(
        defaultBetLimits: ExternalConfigDto.Features.DefaultBetLimits?
    ): ExternalConfig.Features.DefaultBetLimits? {
        return defaultBetLimits?.let {
            ExternalConfig.Features.DefaultBetLimits(
                minSingle = it.minSingle,
                max = it.max
            )
        }
    }

    /**
     * When the block is present, a DisplayedScore is always created. Its sports value is null if
     * displayedScore is missing, so callers never see a null DisplayedScore inside a present
     * EventsSettings.
     */
    private fun mapEventsSettings(
        eventsSettings: ExternalConfigDto.Features.EventsSettings?
    ): ExternalConfig.Features.EventsSettings? {
        return eventsSettings?.let { dto ->
            ExternalConfig.Features.EventsSettings(
                displayedScore = ExternalConfig.Features.EventsSettings.DisplayedScore(
                    sports = dto.displayedScore?.sports
                )
            )
        }
    }

    /**
     * Never returns null. An absent block yields a MeldalorOvertime with isEnabled = false and
     * empty segmentsIds, plus an empty overtimeEventsKindIds list, so callers need no null checks
     * here.
     */
    private fun mapOvertimeSettings(
        overtimeSettings: ExternalConfigDto.Features.OvertimeSettings?
    ): ExternalConfig.Features.OvertimeSettings {
        return ExternalConfig.Features.OvertimeSettings(
            meldalorOvertime = ExternalConfig.Features.OvertimeSettings.MeldalorOvertime(
                isEnabled = overtimeSettings?.meldalorOvertime?.isEnabled ?: false,
                segmentsIds = overtimeSettings?.meldalorOvertime?.segmentsIds.orEmpty()
            ),
            overtimeEventsKindIds = overtimeSettings?.overtimeEventsKindIds
                ?.mapNotNull { kindIds ->
                    if (kindIds.sportName != null && kindIds.sportId != null) {
                        // Built only when both sportName and sportId are present, and a null
                        // eventsKindIds becomes empty. For example, entries [(sportName="A",
                        // sportId=1, eventsKindIds=null), (sportName=null, sportId=2)] yield a
                        // single entry for sport 1 with an empty kind list.
                        ExternalConfig.Features.OvertimeSettings.OvertimeEventsKindIds(
                            sportName = kindIds.sportName,
                            sportId = kindIds.sportId,
                            eventsKindIds = kindIds.eventsKindIds.orEmpty()
                        )
                    } else {
                        // Entries missing either key are dropped rather than kept with nulls.
                        null
                    }
                }.orEmpty()
        )
    }

    /**
     * Holds the fallback used by mapOffersSettings, the class's only constant.
     */
    companion object {
        /**
         * Used only when an offers block is present but its interval is null.
         */
        private const val DEFAULT_OFFER_VERSION_UPDATE_SECONDS = 30L
    }
}
