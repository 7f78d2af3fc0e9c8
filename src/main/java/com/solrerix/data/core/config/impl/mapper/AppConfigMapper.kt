/*
 * Merges three inputs into one AppConfig. Build-time values from InternalConfig are copied over
 * unchanged. The remotely supplied ExternalConfig is read field by field through small private
 * helpers that replace missing values with per-feature defaults and drop incomplete nested
 * entries. DeviceInfo contributes only the locale appended to the statistics URL. Nearly every
 * external value sits behind the nullable features section, so an ExternalConfig with no features
 * at all still yields a complete AppConfig built from defaults. The mapper keeps no state between
 * calls, so the helpers can run in any order and one instance can serve repeated mappings.
 */
package com.solrerix.data.core.config.impl.mapper

import com.solrerix.data.core.config.impl.datasource.internal.data.InternalConfig
import com.solrerix.data.device.info.api.model.DeviceInfo
import com.solrerix.domain.core.config.model.AppConfig
import com.solrerix.domain.core.config.model.AppVariant
import com.solrerix.domain.core.config.model.ExternalConfig
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Constructed by injection with no dependencies and holds no fields; every decision lives in the
 * private helpers below and the constants in the companion object.
 */
class AppConfigMapper @Inject constructor() {

    /**
     * Builds the whole AppConfig in one pass. InternalConfig fields are copied as they are, and
     * most external values go through a helper that resolves defaults. A few values such as the
     * casino URLs and defaultScopeMarket are read straight from ExternalConfig with no default, so
     * they keep whatever nullability those properties have.
     */
    fun createConfig(
        externalConfig: ExternalConfig,
        internalConfig: InternalConfig,
        deviceInfo: DeviceInfo
    ): AppConfig {
        // allowBonusBetsForSystemBetType is fixed to false and depends on no input, while
        // useBettingTermsV2 falls back to false when the features section or its flag is missing.
        // appVariant feeds both getClubAddresses and getOvertimeSettings, so a change to
        // InternalConfig.appVariant shifts two separate feature results.
        return AppConfig(
            isDebug = internalConfig.isDebug,
            isRunningTestApi = internalConfig.isRunningTestApi,
            appVariant = internalConfig.appVariant,
            distributionChannel = internalConfig.distributionChannel,
            applicationId = internalConfig.applicationId,
            versionName = internalConfig.versionName,
            semanticBuildNumber = internalConfig.semanticBuildNumber,
            isTablet = internalConfig.isTablet,
            isDeveloperOnlyBuild = internalConfig.isDeveloperOnlyBuild,
            shouldUseGeoBlockOnDebug = internalConfig.shouldUseGeoBlockOnDebug,
            userAgentAppName = internalConfig.userAgentAppName,
            supportedLocales = internalConfig.supportedLocales,
            isRootDeviceEnabled = internalConfig.isRootDeviceEnabled,
            isEmulatorEnabled = internalConfig.isEmulatorEnabled,
            defaultCountriesIso = internalConfig.defaultCountriesIso,
            siteBaseUrl = getSiteBaseUrl(externalConfig = externalConfig),
            staticUrl = getStaticUrl(externalConfig = externalConfig),
            updateUrls = getUpdateUrls(externalConfig = externalConfig),
            infoPageBaseUrl = getInfoPageBaseUrl(externalConfig = externalConfig),
            inAppMessages = getInAppMessages(externalConfig = externalConfig),
            helpCenter = getHelpCenter(externalConfig = externalConfig),
            clubsAddresses = getClubAddresses(
                externalConfig = externalConfig,
                appVariant = internalConfig.appVariant
            ),
            nativeRules = getNativeRules(externalConfig = externalConfig),
            nativeTermsAndConditions = getNativeTermsAndConditions(externalConfig = externalConfig),
            nativeUserPages = getNativeUserPages(externalConfig = externalConfig),
            news = getNews(externalConfig = externalConfig),
            statistics = getStatistics(
                externalConfig = externalConfig,
                deviceInfo = deviceInfo
            ),
            results = getResults(externalConfig = externalConfig),
            responsibleGambling = getResponsibleGambling(externalConfig = externalConfig),
            pinCode = getPinCode(externalConfig = externalConfig),
            promo = getPromo(externalConfig = externalConfig),
            bonusSettings = getBonusSettings(externalConfig = externalConfig),
            bet = getBet(externalConfig = externalConfig),
            paymentSettings = getPaymentSettings(externalConfig = externalConfig),
            payment = getPayment(externalConfig = externalConfig),
            supportSettings = getSupportSettings(externalConfig = externalConfig),
            goldBetDefaultSettings = getGoldBetDefaultSettings(externalConfig = externalConfig),
            azureInfo = getAzureInfo(externalConfig = externalConfig),
            matchCenterEventStatistics = getMatchCenterEventStatistics(externalConfig = externalConfig),
            eventStatistics = getEventStatistics(externalConfig = externalConfig),
            casinoUrl = externalConfig.casinoUrl,
            casinoSearchUrl = externalConfig.casinoSearchUrl,
            liveCasinoUrl = externalConfig.liveCasinoUrl,
            virtualGamesUrl = externalConfig.virtualGamesUrl,
            transfer = getTransfer(externalConfig = externalConfig),
            quickGames = getQuickGames(externalConfig = externalConfig),
            fanThemes = getFanThemes(externalConfig = externalConfig),
            chat = getChat(externalConfig = externalConfig),
            customSplashState = getCustomSplashState(externalConfig = externalConfig),
            aboutSettings = getAboutSettings(externalConfig = externalConfig),
            footer = getFooter(externalConfig = externalConfig),
            balanceSettings = getBalanceSettings(externalConfig = externalConfig),
            meldalorStatistics = getMeldalorStatistics(externalConfig = externalConfig),
            betSettingsPercentAllowed = getBetSettingsPercentAllowed(externalConfig = externalConfig),
            allowBonusBetsForSystemBetType = false,
            isCouponSellAllowed = getIsCouponSellAllowed(externalConfig = externalConfig),
            defaultScopeMarket = externalConfig.defaultScopeMarket,
            feedback = getFeedback(externalConfig = externalConfig),
            translationTimeoutAllowed = getTranslationTimeoutAllowed(externalConfig = externalConfig),
            casino = getCasino(externalConfig = externalConfig),
            appSettings = getAppSettings(externalConfig = externalConfig),
            debugSettings = getDebugSettings(externalConfig = externalConfig),
            landingHosts = getLandingHosts(externalConfig = externalConfig),
            accessDeniedForBuilds = getBlockedBuilds(externalConfig = externalConfig),
            hmsPush = getHmsPushEnabled(externalConfig = externalConfig),
            offersSettings = getOffersSettings(externalConfig = externalConfig),
            useBettingTermsV2 = externalConfig.features?.useBettingTermsV2 ?: false,
            httpAuthCredentials = internalConfig.httpAuthCredentials,
            defaultBetLimits = getDefaultBetsLimits(externalConfig = externalConfig),
            supertopSortOrder = getSupertopSortOrder(externalConfig = externalConfig),
            eventSettings = getEventsSettings(externalConfig = externalConfig),
            overtimeSettings = getOvertimeSettings(
                externalConfig = externalConfig,
                internalConfig = internalConfig
            )
        )
    }

    /**
     * A missing domain URL becomes an empty string. removeSuffix strips at most one trailing
     * slash, so "host/" becomes "host" but "host//" becomes "host/". The static URL and info page
     * URL helpers below follow the same rule.
     */
    private fun getSiteBaseUrl(externalConfig: ExternalConfig): String = externalConfig.domainUrl.orEmpty()
        .removeSuffix("/")

    private fun getStaticUrl(externalConfig: ExternalConfig): String = externalConfig.staticUrl.orEmpty()
        .removeSuffix("/")

    /**
     * A missing list becomes an empty list rather than null, so callers can iterate it without a
     * null check.
     */
    private fun getUpdateUrls(externalConfig: ExternalConfig): List<String> = externalConfig.updateUrls.orEmpty()

    private fun getInfoPageBaseUrl(externalConfig: ExternalConfig): String = externalConfig.infoPageBaseUrl.orEmpty()
        .removeSuffix("/")

    /**
     * A missing features section, a missing settings block and a missing flag all collapse to the
     * same default through the safe-call chain. Here that default is true, so in-app messages stay
     * on unless the remote config explicitly sends false.
     */
    private fun getInAppMessages(externalConfig: ExternalConfig): AppConfig.InAppMessages {
        val isInAppMessagesEnable = externalConfig.features?.inAppMessagesSettings?.isEnabled ?: true

        return AppConfig.InAppMessages(
            isEnabled = isInAppMessagesEnable
        )
    }

    /**
     * Follows the same pattern as in-app messages, with true as the default when any part of the
     * chain is absent.
     */
    private fun getHelpCenter(externalConfig: ExternalConfig): AppConfig.HelpCenter {
        val isHelpCenterEnable = externalConfig.features?.helpCenterSettings?.isEnabled ?: true

        return AppConfig.HelpCenter(
            isEnabled = isHelpCenterEnable
        )
    }

    private fun getClubAddresses(
        externalConfig: ExternalConfig,
        appVariant: AppVariant
    ): AppConfig.ClubsAddresses {
        // When the remote flag is present it wins regardless of the build variant. Only when it is
        // absent does the variant decide, so a FON_RU build defaults to enabled and every other
        // variant defaults to disabled.
        val isClubsAddressesEnable = externalConfig.features?.clubsAddressesSettings?.isEnabled ?: (appVariant == AppVariant.FON_RU)

        return AppConfig.ClubsAddresses(
            isEnabled = isClubsAddressesEnable
        )
    }

    /**
     * Unlike the in-app messages and help center sections, the native rules, native terms and
     * native user pages flags default to false, so these stay off unless the remote config turns
     * them on.
     */
    private fun getNativeRules(externalConfig: ExternalConfig): AppConfig.NativeRules {
        val isNativeRulesEnable = externalConfig.features?.nativeRulesSettings?.isEnabled ?: false

        return AppConfig.NativeRules(
            isEnabled = isNativeRulesEnable
        )
    }

    private fun getNativeTermsAndConditions(
        externalConfig: ExternalConfig
    ): AppConfig.NativeTermsAndConditions {
        val isNativeTermsAndConditionsEnable = externalConfig.features?.nativeTermsAndConditionsSettings?.isEnabled ?: false

        return AppConfig.NativeTermsAndConditions(
            isEnabled = isNativeTermsAndConditionsEnable
        )
    }

    private fun getNativeUserPages(externalConfig: ExternalConfig): AppConfig.NativeUserPages {
        val isNativeUserPagesEnable = externalConfig.features?.nativeUserPagesSettings?.isEnabled ?: false

        return AppConfig.NativeUserPages(
            isEnabled = isNativeUserPagesEnable
        )
    }

    /**
     * News, results, pin code, bonuses and payment all use the same shape as in-app messages and
     * default to true when their block or flag is missing.
     */
    private fun getNews(externalConfig: ExternalConfig): AppConfig.News {
        val isNewsEnable = externalConfig.features?.newsSettings?.isEnabled ?: true

        return AppConfig.News(
            isEnabled = isNewsEnable
        )
    }

    /**
     * Produces Enabled only for a non-blank stats URL. A null URL and a blank one both map to
     * Disabled, so an empty or whitespace-only string switches statistics off just as omitting it
     * does.
     */
    private fun getStatistics(
        externalConfig: ExternalConfig,
        deviceInfo: DeviceInfo
    ): AppConfig.Statistics {
        val statsUrl = externalConfig.statsUrl

        return if (statsUrl != null) {
            if (statsUrl.isBlank()) {
                AppConfig.Statistics.Disabled
            } else {
                // The device locale is appended as the last path segment, and the slash check
                // leaves exactly one separator between them. For example, "stats" with locale "de"
                // gives "stats/de", and "stats/" gives the same "stats/de". A URL ending in
                // several slashes keeps all of them.
                val localeISO2 = deviceInfo.localeISO2
                val statisticsUrl = if (statsUrl.endsWith('/')) {
                    "$statsUrl$localeISO2"
                } else {
                    "$statsUrl/$localeISO2"
                }

                AppConfig.Statistics.Enabled(
                    url = statisticsUrl
                )
            }
        } else {
            AppConfig.Statistics.Disabled
        }
    }

    private fun getResults(externalConfig: ExternalConfig): AppConfig.Results {
        val isResultsEnable = externalConfig.features?.resultsSettings?.isEnabled ?: true

        return AppConfig.Results(
            isEnabled = isResultsEnable
        )
    }

    private fun getResponsibleGambling(externalConfig: ExternalConfig): AppConfig.ResponsibleGambling {
        // The two flags are read from separate settings blocks, so self-exclusion can be switched
        // independently of the wider responsible gambling section; both default to true.
        val isResponsibleGamblingEnable = externalConfig.features?.responsibleGamblingSettings?.isEnabled ?: true
        val isSelfExclusionEnable = externalConfig.features?.selfExclusionSettings?.isEnabled ?: true

        return AppConfig.ResponsibleGambling(
            isEnabled = isResponsibleGamblingEnable,
            isSelfExclusionEnabled = isSelfExclusionEnable
        )
    }

    private fun getPinCode(externalConfig: ExternalConfig): AppConfig.PinCode {
        val isPinCodeEnable = externalConfig.features?.pinCodeSettings?.isEnabled ?: true

        return AppConfig.PinCode(
            isEnabled = isPinCodeEnable
        )
    }

    private fun getPromo(externalConfig: ExternalConfig): AppConfig.PromoSettings {
        val isPromoEnable = externalConfig.features?.promoSettings?.isEnabled ?: true
        // The custom URL is passed through as it is and stays null when absent, even if isEnabled
        // resolved to true.
        val customPromoUrl = externalConfig.features?.promoSettings?.customUrl

        return AppConfig.PromoSettings(
            isEnabled = isPromoEnable,
            customUrl = customPromoUrl
        )
    }

    private fun getBonusSettings(externalConfig: ExternalConfig): AppConfig.BonusSettings {
        val isBonusesEnable = externalConfig.features?.bonusesSettings?.isEnabled ?: true

        return AppConfig.BonusSettings(
            isEnabled = isBonusesEnable
        )
    }

    private fun getBet(externalConfig: ExternalConfig): AppConfig.Bet {
        // Withdrawal defaults to true, while the win in-app flag and the calculated bets indicator
        // flag default to false.
        val isBetWithdrawalEnable: Boolean = externalConfig.features?.bet?.isBetsOperationsWithdrawalEnabled ?: true
        val isWinInAppEnable = externalConfig.features?.bet?.inapp?.winInAppEnabled ?: false
        // The timer arrives in seconds and is stored in milliseconds, so 5 becomes 5000. When
        // absent it stays null and no default is applied.
        val autoDismissTime = externalConfig.features?.bet?.inapp?.autoDismissTimer?.let { autoDismissTimerSeconds ->
            TimeUnit.SECONDS.toMillis(autoDismissTimerSeconds)
        }
        val isCalculatedBetsIndicatorEnabled = externalConfig.features?.bet?.calculatedBetsIndicatorEnabled ?: false

        return AppConfig.Bet(
            isBetsOperationsWithdrawalEnabled = isBetWithdrawalEnable,
            isWinInAppEnabled = isWinInAppEnable,
            inAppAutoDismissTimerMillis = autoDismissTime,
            calculatedBetsIndicatorEnabled = isCalculatedBetsIndicatorEnabled
        )
    }

    private fun getPaymentSettings(externalConfig: ExternalConfig): AppConfig.PaymentSettings {
        // The card settings object is always built, even when the payment settings block is
        // missing; in that case adding and editing cards both resolve to true.
        val cardPaymentSettings = externalConfig.features?.paymentSettingsSettings
        val cardsPaymentSettings = AppConfig.CardsPaymentSettings(
            isCardAddingEnabled = cardPaymentSettings?.isCardAddingEnabled ?: true,
            isCardEditingEnabled = cardPaymentSettings?.isCardEditingEnabled ?: true
        )
        // The receipt flag is read from the same block as the card settings and also defaults to
        // true.
        val isPaymentCheckPageEnabled = externalConfig.features?.paymentSettingsSettings?.isShowReceiptSettings ?: true

        return AppConfig.PaymentSettings(
            cardsPaymentSettings = cardsPaymentSettings,
            withReceiptSettings = isPaymentCheckPageEnabled
        )
    }

    private fun getPayment(externalConfig: ExternalConfig): AppConfig.Payment {
        val isPaymentEnabled = externalConfig.features?.payment?.isEnabled ?: true

        return AppConfig.Payment(
            isEnabled = isPaymentEnabled
        )
    }

    private fun getSupportSettings(externalConfig: ExternalConfig): AppConfig.SupportSettings {
        // The stored isEnabled flag and the tickets flag both default to true when the support
        // block or the field is absent.
        val isSupportChatDisabled = externalConfig.features?.supportSettings?.isEnabled ?: true
        val isTickets2Enabled = externalConfig.features?.supportSettings?.isTickets2Enabled ?: true
        // The remote TTL is already in minutes and is widened with toLong. When it is missing, the
        // 24 hour default is converted to minutes, giving 1440.
        val ttlMinutes = externalConfig.features?.supportSettings?.templatesCacheTTLMinutes?.toLong()
            ?: TimeUnit.MINUTES.convert(DEFAULT_SUPPORT_TEMPLATES_CACHE_TTL_HOURS, TimeUnit.HOURS)

        return AppConfig.SupportSettings(
            isEnabled = isSupportChatDisabled,
            isTickets2Enabled = isTickets2Enabled,
            templatesCacheTTLMinutes = ttlMinutes
        )
    }

    private fun getGoldBetDefaultSettings(externalConfig: ExternalConfig): AppConfig.GoldBet {
        // The stake is turned into a BigDecimal through its string form, so the printed decimal
        // digits are kept. For the 1.0 default the result is 1.0 with one decimal place. Building
        // from a double directly would instead expose its binary expansion for values like 0.1.
        val defaultStake = externalConfig.features?.goldBetSettings?.maxStake ?: MIN_BET_AMOUNT

        return AppConfig.GoldBet(
            maxStake = BigDecimal(defaultStake.toString())
        )
    }

    /**
     * Returns null when the Azure block is absent or when any of its three fields is null or
     * blank. Callers therefore receive either a fully populated AzureInfo or nothing.
     */
    private fun getAzureInfo(externalConfig: ExternalConfig): AppConfig.AzureInfo? {
        val azureInfo = externalConfig.azureInfo ?: return null
        val service = azureInfo.service
        val hubName = azureInfo.hubName
        val key = azureInfo.key

        // isNullOrBlank smart-casts each field to a non-null String in the else branch. That is
        // what allows them to be passed to the non-null AzureInfo constructor.
        return if (service.isNullOrBlank() || hubName.isNullOrBlank() || key.isNullOrBlank()) {
            // TODO add log. Reasone: corrupted azure info.
            null
        } else {
            AppConfig.AzureInfo(
                service = service,
                hubName = hubName,
                key = key
            )
        }
    }

    private fun getMatchCenterEventStatistics(
        externalConfig: ExternalConfig
    ): AppConfig.MatchCenterEventStatistics {
        // Match center statistics default to true, while the event statistics flag below defaults
        // to false.
        val isMatchCenterEventStatisticsEnable = externalConfig.features?.matchCenterEventStatistics?.isEnabled ?: true

        return AppConfig.MatchCenterEventStatistics(
            isEnabled = isMatchCenterEventStatisticsEnable
        )
    }

    private fun getEventStatistics(externalConfig: ExternalConfig): AppConfig.EventStatistics {
        val isEventStatisticsEnable = externalConfig.features?.eventStatistics?.isEnabled ?: false

        // mapNotNull drops each source whose alias or url is null or blank and keeps the rest in
        // their original order. If the list itself is absent, the result is an empty list. Sources
        // are kept regardless of isEnabled.
        val availableSources = externalConfig.features?.eventStatistics?.availableSources?.mapNotNull { source ->
            val alias = source.alias
            val url = source.url

            if (alias.isNullOrBlank() || url.isNullOrBlank()) {
                // TODO add log. Reason: corrupted event statistics source info.
                null
            } else {
                AppConfig.EventStatistics.Source(
                    alias = alias,
                    url = url
                )
            }
        }.orEmpty()

        return AppConfig.EventStatistics(
            isEnabled = isEventStatisticsEnable,
            availableSources = availableSources
        )
    }

    private fun getTransfer(externalConfig: ExternalConfig): AppConfig.Transfer {
        val transfer = externalConfig.features?.transfer

        val isEnabled: Boolean = transfer?.enabled ?: false
        // A missing link becomes an empty string rather than null, and isEnabled defaults to
        // false.
        val appDownloadLink: String = transfer?.appDownloadLink ?: ""

        return AppConfig.Transfer(isEnabled, appDownloadLink)
    }

    private fun getQuickGames(externalConfig: ExternalConfig): AppConfig.QuickGames {
        val isEnabled = externalConfig.features?.quickGames?.isEnabled ?: false
        // The games value is passed through unchanged and may be null; both flags default to
        // false.
        val games = externalConfig.features?.quickGames?.games
        val isNativeLobbyEnabled = externalConfig.features?.quickGames?.isNativeLobbyEnabled ?: false

        return AppConfig.QuickGames(isEnabled, games, isNativeLobbyEnabled)
    }

    private fun getFanThemes(externalConfig: ExternalConfig): List<String> {
        // A missing features section or a missing fanThemes list gives an empty list.
        return externalConfig.features?.fanThemes.orEmpty()
    }

    private fun getChat(externalConfig: ExternalConfig): AppConfig.Chat {
        val isEnabled = externalConfig.features?.chat?.enabled ?: false

        // The usedesk configuration is kept only when all four fields are non-blank. A single null
        // or blank field discards the whole configuration rather than producing a partial one, and
        // a missing block also yields null.
        val usedeskConfig: AppConfig.Chat.UsedescConfiguration? =
            externalConfig.features?.chat?.usedeskChatConfiguration?.let { configuration ->
                val urlChat = configuration.urlChat
                val urlChatApi = configuration.urlChatApi
                val companyId = configuration.companyId
                val channelId = configuration.channelId

                if (urlChat.isNullOrBlank() || urlChatApi.isNullOrBlank() || companyId.isNullOrBlank() || channelId.isNullOrBlank()) {
                    // TODO add log. Reason: corrupted usedesc chat config
                    null
                } else {
                    AppConfig.Chat.UsedescConfiguration(
                        urlChat = urlChat,
                        urlChatApi = urlChatApi,
                        companyId = companyId,
                        channelId = channelId
                    )
                }
            }

        val isChatInappEnabled = externalConfig.features?.chat?.inapp?.enabled ?: false
        // As with the bet in-app timer, seconds are converted to milliseconds, so 10 becomes
        // 10000, and a missing value stays null.
        val chatInappAutoDismissTimer = externalConfig.features?.chat?.inapp?.autoDismissTimer?.let { seconds ->
            TimeUnit.SECONDS.toMillis(seconds)
        }

        return AppConfig.Chat(
            isEnabled = isEnabled,
            usedescConfiguration = usedeskConfig,
            inAppEnabled = isChatInappEnabled,
            inAppAutoDismissTimerMillis = chatInappAutoDismissTimer
        )
    }

    private fun getCustomSplashState(externalConfig: ExternalConfig): AppConfig.CustomSplashState {
        val isCustomSplashEnabled = externalConfig.features?.customSplash?.isEnabled ?: false
        val customSplashType = externalConfig.features?.customSplash?.type

        // Enabled requires both the flag and a type. A true flag with no type falls back to
        // Disabled, so the Enabled branch never carries a null type.
        return if (isCustomSplashEnabled && customSplashType != null) {
            AppConfig.CustomSplashState.Enabled(type = customSplashType)
        } else {
            AppConfig.CustomSplashState.Disabled
        }
    }

    private fun getAboutSettings(externalConfig: ExternalConfig): AppConfig.AboutSettings {
        // About settings default to true when the block or flag is absent.
        val isAboutSettings = externalConfig.features?.aboutSettings?.isEnabled ?: true

        return AppConfig.AboutSettings(
            isEnabled = isAboutSettings
        )
    }

    private fun getFooter(externalConfig: ExternalConfig): AppConfig.Footer {
        val isCustomFooterEnabled = externalConfig.features?.footer?.isEnabled ?: false
        val footerType = externalConfig.features?.footer?.type
        // Custom footers without a screen are dropped, while their type is copied even when null.
        // Unlike the icons below, a missing customFooters list stays null instead of becoming
        // empty.
        val customFooters = externalConfig.features?.footer?.customFooters?.mapNotNull { configCustomFooter ->
            val footerScreen = configCustomFooter.screen
            if (footerScreen != null) {
                AppConfig.Footer.CustomFooter(
                    screen = footerScreen,
                    type = configCustomFooter.type
                )
            } else {
                // TODO add log. Corrupted [Footer] type.
                null
            }
        }
        // Each icons entry is copied field by field with no filtering, and a missing list becomes
        // empty.
        val icons = externalConfig.features?.footer?.icons?.map { footerIcons ->
            AppConfig.Footer.FooterIcons(
                en = footerIcons.en,
                el = footerIcons.el,
                ru = footerIcons.ru
            )
        }.orEmpty()

        return AppConfig.Footer(
            isEnabled = isCustomFooterEnabled,
            type = footerType,
            customFooters = customFooters,
            icons = icons
        )
    }

    private fun getBalanceSettings(externalConfig: ExternalConfig): AppConfig.BalanceSettings {
        // The bet profit statistics flag sits two levels below balanceSettings and defaults to
        // false.
        val isBetStatsEnable = externalConfig.features?.balanceSettings?.totalBetsProfit?.isEnabled ?: false
        val betStats = AppConfig.BalanceSettings.TotalBetsProfit(isBetStatsEnable)

        return AppConfig.BalanceSettings(
            totalBetsProfit = betStats
        )
    }

    private fun getMeldalorStatistics(externalConfig: ExternalConfig): AppConfig.MeldalorStatistics {
        val isMeldalorStatisticsEnabled = externalConfig.features?.meldalorStatistics?.isEnabled ?: false
        // The server name may be null even when the flag is true; nothing here requires an enabled
        // entry to carry one.
        val serverName = externalConfig.features?.meldalorStatistics?.serverName

        return AppConfig.MeldalorStatistics(
            isEnabled = isMeldalorStatisticsEnabled,
            serverName = serverName
        )
    }

    private fun getBetSettingsPercentAllowed(externalConfig: ExternalConfig): Boolean {
        // Comparing with != false makes any missing link in the chain count as allowed. Null
        // features, null betSettings or a null flag all give true, and only an explicit false
        // gives false.
        return externalConfig.features?.betSettings?.favoriteBetsPercentEnabled != false
    }

    private fun getIsCouponSellAllowed(externalConfig: ExternalConfig): Boolean {
        // The same rule applies here: coupon selling is allowed unless the remote config
        // explicitly sends false.
        return externalConfig.features?.isCouponSellAllowed != false
    }

    private fun getFeedback(externalConfig: ExternalConfig): AppConfig.Feedback {
        // Feedback and translation timeout both default to true when absent.
        val isFeedbackEnabled = externalConfig.features?.feedback?.isEnabled ?: true

        return AppConfig.Feedback(
            isEnabled = isFeedbackEnabled
        )
    }

    private fun getTranslationTimeoutAllowed(
        externalConfig: ExternalConfig
    ): Boolean {
        return externalConfig.features?.translationTimeout?.isEnabled ?: true
    }

    private fun getCasino(externalConfig: ExternalConfig): AppConfig.CasinoConfig {
        // Casino and free spins both default to false, independently of the casino URLs copied
        // directly in createConfig.
        val isCasinoEnabled = externalConfig.features?.casino?.enabled ?: false
        val isFreespinsEnabled = externalConfig.features?.casino?.freespinsEnabled ?: false
        return AppConfig.CasinoConfig(
            isEnabled = isCasinoEnabled,
            isFreespinsEnabled = isFreespinsEnabled
        )
    }

    private fun getAppSettings(externalConfig: ExternalConfig): AppConfig.AppSettings {
        // Missing marketing items become an empty list, so the nested settings objects are always
        // built.
        val items = externalConfig.features?.appSettings?.marketingSettings?.items.orEmpty()
        return AppConfig.AppSettings(
            marketingSettings = AppConfig.AppSettings.MarketingSettings(communicationItems = items)
        )
    }

    private fun getDebugSettings(externalConfig: ExternalConfig): AppConfig.DebugSettings {
        // webFrames stays null when the debug settings or the frame list is absent. Frames that
        // are present are copied without any validation.
        return AppConfig.DebugSettings(
            webFrames = externalConfig.debugSettings?.webFrames?.map { frame ->
                AppConfig.DebugSettings.WebFrame(
                    title = frame.title,
                    url = frame.url
                )
            }
        )
    }

    private fun getLandingHosts(externalConfig: ExternalConfig): List<String>? {
        // Hosts are returned only when the flag is explicitly true. A false or missing flag gives
        // null, and an enabled flag with no hosts list also gives null.
        return if (externalConfig.features?.landingCookies?.isEnabled == true) {
            externalConfig.features?.landingCookies?.hosts
        } else {
            null
        }
    }

    private fun getBlockedBuilds(
        externalConfig: ExternalConfig
    ): AppConfig.BlockedBuilds {
        // The list of blocked build numbers becomes empty when absent, so no build is blocked by
        // default.
        val blockedBuilds = externalConfig.features?.accessDeniedForBuilds?.buildNumbers.orEmpty()

        return AppConfig.BlockedBuilds(
            buildNumbers = blockedBuilds
        )
    }

    private fun getHmsPushEnabled(externalConfig: ExternalConfig): AppConfig.HmsPush {
        // HMS push defaults to false.
        val isHmsPushAllowed = externalConfig.features?.hmsPush?.isEnabled ?: false

        return AppConfig.HmsPush(isEnabled = isHmsPushAllowed)
    }

    private fun getOffersSettings(externalConfig: ExternalConfig): AppConfig.OffersSettings {
        // The value is used in seconds as received. The 30 second default applies only when the
        // features section, the offers block or the value itself is missing.
        val offerVersionUpdateSeconds = externalConfig.features
            ?.offersSettings
            ?.offerVersionUpdateSeconds
            ?: DEFAULT_OFFER_VERSION_UPDATE_SECONDS

        return AppConfig.OffersSettings(
            offerVersionUpdateSeconds = offerVersionUpdateSeconds
        )
    }

    private fun getDefaultBetsLimits(
        externalConfig: ExternalConfig
    ): AppConfig.DefaultBetLimits {
        // Both limits are passed through and may be null; no default and no check that the minimum
        // is below the maximum happens here.
        val minSingle = externalConfig.features?.defaultBetLimits?.minSingle
        val max = externalConfig.features?.defaultBetLimits?.max

        return AppConfig.DefaultBetLimits(
            minSingle = minSingle,
            max = max
        )
    }

    private fun getSupertopSortOrder(
        externalConfig: ExternalConfig
    ): AppConfig.SupertopSortOrder {
        val sortOrder = externalConfig.features?.supertopSortOrder

        // Matching is exact and case sensitive. "priority" gives PRIORITY, while null, an unknown
        // string or "Priority" all fall through to SPORT.
        return when (sortOrder) {
            "sport" -> AppConfig.SupertopSortOrder.SPORT
            "priority" -> AppConfig.SupertopSortOrder.PRIORITY
            else -> {
                AppConfig.SupertopSortOrder.SPORT
            }
        }
    }

    private fun getEventsSettings(
        externalConfig: ExternalConfig
    ): AppConfig.EventsSettings {
        // The sports value is passed through and may be null, but the wrapper objects are always
        // created.
        return AppConfig.EventsSettings(
            displayedScore = AppConfig.EventsSettings.DisplayedScore(
                sports = externalConfig.features?.eventsSettings?.displayedScore?.sports
            )
        )
    }

    private fun getOvertimeSettings(
        externalConfig: ExternalConfig,
        internalConfig: InternalConfig
    ): AppConfig.OvertimeSettings {
        // Enabling requires an explicit true flag and a FON_RU build; on any other variant the
        // remote flag is ignored. The segment ids are kept even when isEnabled resolves to false,
        // and they become empty when absent.
        val meldalorOvertime = AppConfig.OvertimeSettings.MeldalorOvertime(
            isEnabled = externalConfig.features?.overtimeSettings?.meldalorOvertime?.isEnabled == true &&
                    internalConfig.appVariant == AppVariant.FON_RU,
            segmentsIds = externalConfig.features?.overtimeSettings?.meldalorOvertime?.segmentsIds.orEmpty()
        )
        // A missing list becomes empty before mapping, and each entry is copied field by field
        // with no filtering or validation.
        val overtimeEventsKindIds = externalConfig.features?.overtimeSettings?.overtimeEventsKindIds.orEmpty().map { configEventsKindId ->
            AppConfig.OvertimeSettings.OvertimeEventsKindIds(
                sportName = configEventsKindId.sportName,
                sportId = configEventsKindId.sportId,
                eventsKindIds = configEventsKindId.eventsKindIds
            )
        }

        return AppConfig.OvertimeSettings(
            meldalorOvertime = meldalorOvertime,
            overtimeEventsKindIds = overtimeEventsKindIds
        )
    }

    /**
     * Fallbacks used when the remote config omits a value. These are 24 hours for the templates
     * cache, converted to 1440 minutes in getSupportSettings, 1.0 as the gold bet max stake, and
     * 30 seconds for the offer version update interval.
     */
    private companion object {
        const val DEFAULT_SUPPORT_TEMPLATES_CACHE_TTL_HOURS = 24L
        const val MIN_BET_AMOUNT = 1.0
        const val DEFAULT_OFFER_VERSION_UPDATE_SECONDS = 30L
    }
}
