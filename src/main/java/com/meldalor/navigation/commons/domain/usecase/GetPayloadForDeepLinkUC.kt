/*
 * Turns a deep link, given either as a bare name or as a JSON object, into the screen payload the
 * app should open, wrapped in an RxJava Single of Optional. invoke first parses the text into a
 * DeepLink value: JSON goes through Gson into DeepLinkDto, while a bare name is wrapped into a
 * DeepLinkDto that has only its name set. The DTO is then matched on its name field and, if that
 * yields nothing, on its older alias field. The resulting DeepLink is sent to one builder per
 * kind; each builder reads feature flags, the session state or repositories to choose a payload,
 * or None when nothing should open. Targets that need a session are wrapped in a SignInPayload
 * that redirects to them after login, and sport targets resolve an id to an event, trying the
 * upcoming line before the live one.
 */
package com.meldalor.navigation.commons.domain.usecase

import android.net.Uri
import com.solrerix.betsoperationswithdrawal.api.ui.data.BetsOperationsWithdrawalPayload
import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.appendQueryParametersString
import com.solrerix.core.common.ext.filterNotNullValues
import com.solrerix.core.common.ext.toOptional
import com.solrerix.core.common.ext.toSingle
import com.solrerix.domain.mandatorybookmakerbanners.api.IGetMandatoryBookmakerBannersUC
import com.solrerix.ui.bonuses.api.data.BonusesPageType
import com.solrerix.ui.bonuses.api.data.BonusesPayloadV2
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.solrerix.ui.core.common.vo.emptyStringVO
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.flatMapInstance
import com.meldalor.core.commons.ext.getInstanceOrNull
import com.meldalor.core.commons.payload.ClubsPayload
import com.meldalor.core.commons.payload.ResponsibleGamingPayload
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.web.domain.usecases.IGetExternalLinkByAliasUC
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.sportbook.api.disciplinecontent.domain.repository.IDisciplineContentRepository
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.event.api.domain.repository.IEventRepositoryRx
import com.meldalor.event.api.domain.usecase.ISendEventViewOpenUC
import com.meldalor.event.api.ui.data.EventPayload
import com.meldalor.helpcenter.api.ui.data.HelpCenterPayload
import com.meldalor.line.api.ui.data.LinePayload
import com.meldalor.line.commons.domain.data.SportEvent
import com.meldalor.line.commons.domain.repository.IFilterStatesRepository
import com.meldalor.line.commons.domain.repository.ISportRepository
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController
import com.meldalor.mandatorybookmakerbanners.api.MandatoryBookmakerBannersPayload
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.navigation.commons.domain.model.DeepLinkDto
import com.meldalor.payments.api.ui.data.PaymentPayload
import com.meldalor.process.web.ui.data.ProcessWebPayload
import com.meldalor.signin.api.ui.data.SignInPayload
import com.meldalor.signup.api.domain.uc.ISignUpProcessUrlUC
import com.meldalor.top.api.ui.data.TopPayload
import com.meldalor.tournaments.api.ui.data.WebTournamentsPayload
import com.google.gson.Gson
import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.rx2.rxSingle
import timber.log.Timber

/**
 * Implements IGetPayloadForDeepLinkUC with injected collaborators held in private vals. The class
 * keeps no mutable state of its own, so repeated invoke calls share nothing except the
 * filter-state clearing that some builders do through filtersStatesRepository.
 */
class GetPayloadForDeepLinkUC @Inject constructor(
    private val getExternalLinkByAliasUC: IGetExternalLinkByAliasUC,
    private val gson: Gson,
    private val deviceInfo: IDeviceInfo,
    private val appMetaInfo: IAppMetaInfo,
    private val appFeatures: IAppFeatures,
    private val signUpProcessUrlUC: ISignUpProcessUrlUC,
    private val loyaltyController: ILoyaltyController,
    private val urlFormatter: IUrlFormatter,
    private val sessionWatcher: ISessionController.Watcher,
    private val sportRepository: ISportRepository,
    private val filtersStatesRepository: IFilterStatesRepository,
    private val localeManager: ILocaleManager,
    private val disciplineContentRepository: IDisciplineContentRepository,
    private val schedulersProvider: ISchedulerProvider,
    private val eventRepository: IEventRepositoryRx,
    private val sendEventViewOpenUC: ISendEventViewOpenUC,
    private val getMandatoryBookmakerBannersUC: IGetMandatoryBookmakerBannersUC
) : IGetPayloadForDeepLinkUC {

    /**
     * Returns null only when the text cannot be turned into a DeepLink: malformed JSON, an unknown
     * name and alias, or a kind whose required id is missing. Otherwise it returns a Single
     * emitting an Optional, where None means the link was understood but no screen should open.
     * extraQueryParameters reach only the external link kind, and uri only the apps kind.
     */
    override fun invoke(
        deeplink: String,
        extraQueryParameters: Map<String, String>,
        uri: Uri
    ): Single<Optional<BaseScreenPayload>>? {
        // Parsing is synchronous and happens before any Single exists, so a parse failure is
        // reported as a null return rather than as an error inside a stream.
        val deeplink = getDeeplink(
            deeplink = deeplink,
            extraQueryParameters = extraQueryParameters,
            uri = uri
        ) ?: return null
        // The when has no else branch, so it must cover every DeepLink type; adding a new DeepLink
        // subtype will not compile until it gets a builder here. Builders that use Single.just
        // read the session and the feature flags now, while invoke runs, not when the Single is
        // subscribed.
        return when (deeplink) {
            is DeepLink.Apps -> getAppsResult(deepLink = deeplink)
            is DeepLink.BetResult -> getBetResultResult(deeplink = deeplink)
            // Payment carries no data, so it always opens a deposit with no preselected payment
            // system, unlike Deposit below.
            DeepLink.Payment -> getPaymentResult()
            // Main, Home and SportTop all end in the same TopPayload.
            DeepLink.Main -> getMainResult()
            is DeepLink.Registration -> getRegistrationResult(deeplink = deeplink)
            DeepLink.Profile -> getProfileResult()
            is DeepLink.Loyalty -> getLoyaltyResult(deeplink = deeplink)
            is DeepLink.EventLive -> getEventLiveResult(deeplink = deeplink)
            DeepLink.ActionsTournaments -> getActionsTournamentsResult()
            DeepLink.Actions -> getActionsResult()
            is DeepLink.Promocode -> getPromocodeResult(deeplink = deeplink)
            DeepLink.News -> getNewsResult()
            DeepLink.SportLive -> getSportLiveResult()
            DeepLink.Casino -> getCasinoResult()
            DeepLink.ResponsibleGameSettings -> getResponsibleGameSettingsResult()
            is DeepLink.HelpCenterDictionary -> getHelpCenterDictionaryResult(deeplink = deeplink)
            is DeepLink.Deposit -> getDepositResult(deeplink = deeplink)
            is DeepLink.EventLine -> getEventLineResult(deeplink = deeplink)
            DeepLink.Home -> getHomeResult()
            is DeepLink.Withdraw -> getWithdrawResult(deeplink = deeplink)
            is DeepLink.ExternalLink -> getExternalLinkUrlResult(deeplink = deeplink)
            DeepLink.MandatoryBookmakerBanners -> getMandatoryBookmakerBannersResult()
            is DeepLink.SportCountry -> getSportCountryResult(deeplink = deeplink)
            is DeepLink.SportEvent -> getSportEventResult(deeplink = deeplink)
            is DeepLink.SportRestore -> getSportRestoreLink(sportRestore = deeplink)
            is DeepLink.SportSport -> getSportSportResult(deeplink = deeplink)
            DeepLink.SportTop -> getSportTopResult()
            is DeepLink.SportTournament -> getSportTournamentResult(deeplink = deeplink)
            is DeepLink.StartAuthProcess -> getStartAuthProcessResult(deeplink = deeplink)
            DeepLink.Promo -> getPromoResult()
            is DeepLink.SetFavoriteSports -> getSetFavoriteSportsResult(deeplink = deeplink)
            DeepLink.Login -> getLoginResult()
            is DeepLink.SportCategory -> getSportCategoryResult(deeplink = deeplink)
            is DeepLink.SportCompetition -> getSportCompetitionResult(deeplink = deeplink)
            DeepLink.Sport -> getSportResult()
            DeepLink.Account -> getAccountResult()
            DeepLink.Bonuses -> getPromoBonuses()
            DeepLink.Addresses -> getAddressesResult()
        }

    }

    /**
     * преобразование диплинка из строки (json или наименование диплинка [name]) в [DeepLink]
     * @param deeplink диплинк в виде json или наименования диплинка, json преобразуется в объект [DeepLinkDto]
     *
     * @param extraQueryParameters дополнительные данные представленные в виде параметров запроса в deeplink,
     * которые будут переданы в [DeepLink.ExternalLink.extraQueryParameters] и присоединены к ссылке на сайт
     *
     * @see DeepLink
     * @see DeepLinkDto
     */
    private fun getDeeplink(
        deeplink: String,
        extraQueryParameters: Map<String, String>,
        uri: Uri,
    ): DeepLink? {
        // The JSON test decides the whole path. For example, "main" skips Gson and goes to the
        // else branch, while {"name":"main"} is parsed by Gson first.
        return if (isDeeplinkJson(value = deeplink)) {
            try {
                // Malformed JSON makes Gson throw; the catch logs the exception and returns null,
                // which makes invoke return null. A null result from fromJson also ends as null
                // through the safe call.
                gson.fromJson(deeplink, DeepLinkDto::class.java)
                    ?.let { deepLinkDto ->
                        parseDeeplink(
                            deepLinkDto = deepLinkDto,
                            extraQueryParameters = extraQueryParameters,
                            uri = uri
                        )
                    }
            } catch (e: Exception) {
                Timber.e(e)
                null
            }
        } else {
            // Only name is supplied here, so every other DeepLinkDto field keeps its default
            // value.
            parseDeeplink(
                deepLinkDto = DeepLinkDto(name = deeplink),
                extraQueryParameters = extraQueryParameters,
                uri = uri
            )
        }
    }

    /**
     * For example, {"alias":"main"} returns true and sport_live returns false; any brace anywhere
     * in the string is enough to pick the JSON path.
     */
    private fun isDeeplinkJson(value: String): Boolean {
        // в json есть фигурные скобки, а в name нет
        return value.contains('{')
    }

    /**
     * The name table wins, and the alias table is consulted only when getDeeplinkByName returns
     * null. That covers a missing or unknown name, and also a known name whose required field is
     * absent. For example, {"name":"sport_event","alias":"main"} without an eventId falls through
     * to the alias table and opens Main.
     */
    private fun parseDeeplink(
        deepLinkDto: DeepLinkDto,
        extraQueryParameters: Map<String, String>,
        uri: Uri,
    ): DeepLink? {
        return getDeeplinkByName(
            deepLinkDto = deepLinkDto,
            extraQueryParameters = extraQueryParameters,
            uri = uri,
        )
            ?: getDeeplinkByAlias(
                deepLinkDto = deepLinkDto,
                extraQueryParameters = extraQueryParameters
            )
    }

    /**
     * Each kind reads the DTO field named after its id (eventId, sportId, couponId and so on), and
     * ids stay strings here. A return null inside a branch leaves the whole function, not just the
     * when branch, and so sends parseDeeplink on to the alias table.
     */
    private fun getDeeplinkByName(
        deepLinkDto: DeepLinkDto,
        extraQueryParameters: Map<String, String>,
        uri: Uri,
    ): DeepLink? {
        // Unknown names give null. For "sport_restore", the id is the first non-null of
        // sportAlias, sportId, eventId, competitionId or tournamentId, kept as text. isSportAlias
        // is true whenever sportAlias is present, even if another field was also set.
        return when (deepLinkDto.name) {
            "main" -> DeepLink.Main
            "login" -> DeepLink.Login
            "start_auth_process" -> DeepLink.StartAuthProcess(
                promoAlias = deepLinkDto.promoAlias,
                promocode = deepLinkDto.promocode,
            )

            "promo" -> DeepLink.Promo
            "sport" -> DeepLink.Sport
            "profile" -> DeepLink.Profile
            "promo_bonuses" -> DeepLink.Bonuses
            "deposit" -> DeepLink.Deposit(paymentSystemIdent = deepLinkDto.ps)
            "loyalty" -> {
                // Loyalty needs at least one of actionId and promoId. Both may be set, and
                // getLoyaltyResult then matches on actionId first.
                if (deepLinkDto.actionId == null && deepLinkDto.promoId == null) {
                    return null
                }
                DeepLink.Loyalty(
                    actionId = deepLinkDto.actionId,
                    promoId = deepLinkDto.promoId,
                )
            }

            "news" -> DeepLink.News
            "help_center_dictionary" -> DeepLink.HelpCenterDictionary(
                rootCategoryAlias = deepLinkDto.rootCategoryAlias,
                dictionaryAlias = deepLinkDto.dictionaryAlias,
                dictionaryId = deepLinkDto.dictionaryId
            )

            "sport_restore" -> DeepLink.SportRestore(
                disciplineOrTournamentID =
                (deepLinkDto.sportAlias
                    ?: deepLinkDto.sportId
                    ?: deepLinkDto.eventId
                    ?: deepLinkDto.competitionId
                    ?: deepLinkDto.tournamentId),
                isSportAlias = deepLinkDto.sportAlias != null
            )

            "sport_sport" -> {
                // sport_sport, sport_event, sport_competition and sport_tournament each require
                // their own id field. Numeric conversion happens later in the builders, where a
                // non-numeric id gives None.
                if (deepLinkDto.sportId == null) {
                    return null
                }
                DeepLink.SportSport(sportId = deepLinkDto.sportId)
            }

            "sport_event" -> {
                if (deepLinkDto.eventId == null) {
                    return null
                }
                DeepLink.SportEvent(eventId = deepLinkDto.eventId)
            }

            "sport_competition" -> {
                if (deepLinkDto.competitionId == null) {
                    return null
                }

                DeepLink.SportCompetition(competitionId = deepLinkDto.competitionId)
            }

            "sport_tournament" -> {
                if (deepLinkDto.tournamentId == null) {
                    return null
                }
                DeepLink.SportTournament(tournamentId = deepLinkDto.tournamentId)
            }

            "sport_live" -> DeepLink.SportLive
            "sport_top" -> DeepLink.SportTop
            "responsible_game_settings" -> DeepLink.ResponsibleGameSettings
            "event_line" -> {
                // event_line and event_live both take the event id from objectId; the line type
                // comes from the name, not from the DTO.
                if (deepLinkDto.objectId == null) {
                    return null
                }
                DeepLink.EventLine(objectId = deepLinkDto.objectId)
            }

            "event_live" -> {
                if (deepLinkDto.objectId == null) {
                    return null
                }
                DeepLink.EventLive(objectId = deepLinkDto.objectId)
            }

            "set_favorite_sports" -> {
                // Only a null sportIds is rejected here.
                if (deepLinkDto.sportIds == null) {
                    return null
                }
                DeepLink.SetFavoriteSports(sportIds = deepLinkDto.sportIds)
            }

            "promocode" -> {
                // Under the name scheme the promo code text comes from value, but under the alias
                // scheme below it comes from objectId.
                if (deepLinkDto.value == null) {
                    return null
                }
                DeepLink.Promocode(value = deepLinkDto.value)
            }

            "mandatory_bookmaker_banners" -> DeepLink.MandatoryBookmakerBanners

            "apps", "apps_android_instruction" -> DeepLink.Apps(
                url = uri
            )

            "registration" -> {
                // Both promo fields are optional; null ones are dropped later, when the sign-up
                // query map is built.
                val promoAlias = deepLinkDto.promoAlias
                val promocode = deepLinkDto.promocode
                DeepLink.Registration(promoAlias = promoAlias, promocode = promocode)
            }

            "bet_result" -> {
                // A null couponId makes the elvis operator return null from the function, which
                // has the same effect as the explicit checks in the other branches.
                deepLinkDto.couponId?.let { DeepLink.BetResult(couponId = it) }
                    ?: return null
            }

            "actions_tournaments" -> DeepLink.ActionsTournaments
            "externalLink" -> deepLinkDto.urlAlias?.let { urlAlias ->
                DeepLink.ExternalLink(
                    urlAlias = urlAlias,
                    extraQueryParameters = extraQueryParameters
                )
            }

            "withdraw" -> DeepLink.Withdraw(
                paymentSystemIdent = deepLinkDto.ps
            )

            "sport_country" -> {
                // Only sportId is required for sport_country; geoCategoryId may be null.
                // sport_category below follows the same rule with sportCategoryId.
                if (deepLinkDto.sportId == null) {
                    return null
                }
                DeepLink.SportCountry(
                    sportId = deepLinkDto.sportId,
                    geoCategoryId = deepLinkDto.geoCategoryId,
                )
            }

            "actions" -> DeepLink.Actions
            "payment" -> DeepLink.Payment
            "sport_category" -> {
                if (deepLinkDto.sportId == null) {
                    return null
                }
                DeepLink.SportCategory(
                    sportId = deepLinkDto.sportId,
                    sportCategoryId = deepLinkDto.sportCategoryId,
                )
            }

            "casino" -> DeepLink.Casino
            "account" -> DeepLink.Account
            "addresses" -> DeepLink.Addresses
            "home" -> DeepLink.Home
            else -> null
        }
    }

    @Deprecated(
        "alias уже не используется, нужно использовать name",
    )
    /**
     * This older table is keyed on alias, and most kinds reuse the single objectId field as their
     * id. It has no apps or sport_event entries, so those kinds parse only by name. For withdraw
     * and deposit, objectId takes priority over ps.
     */
    private fun getDeeplinkByAlias(
        deepLinkDto: DeepLinkDto,
        extraQueryParameters: Map<String, String>
    ): DeepLink? {
        return when (deepLinkDto.alias) {
            "main" -> DeepLink.Main
            "home" -> DeepLink.Home
            "login" -> DeepLink.Login
            "promo" -> DeepLink.Promo
            "sport" -> DeepLink.Sport
            "profile" -> DeepLink.Profile
            "loyalty" -> {
                // Alias loyalty treats objectId as the action id and never sets promoId.
                if (deepLinkDto.objectId == null) {
                    return null
                }
                DeepLink.Loyalty(
                    actionId = deepLinkDto.objectId,
                    promoId = null
                )
            }

            "news" -> DeepLink.News
            "help_center_dictionary" -> DeepLink.HelpCenterDictionary(
                rootCategoryAlias = deepLinkDto.rootCategoryAlias,
                dictionaryAlias = deepLinkDto.dictionaryAlias,
                dictionaryId = deepLinkDto.dictionaryId
            )

            "sport_sport" -> {
                // In this table objectId is the sport id, while the name table reads sportId for
                // the same kind.
                if (deepLinkDto.objectId == null) {
                    return null
                }
                DeepLink.SportSport(sportId = deepLinkDto.objectId)
            }

            "sport_restore" -> {
                // A missing or non-numeric objectId later opens the LIVE line.
                val objectId = deepLinkDto.objectId

                DeepLink.SportRestore(
                    disciplineOrTournamentID = objectId
                )
            }

            "sport_live" -> DeepLink.SportLive
            "sport_top" -> DeepLink.SportTop
            "sport_tournament" -> {
                // objectId is the tournament id here; event_line, event_live and sport_competition
                // below use it the same way.
                if (deepLinkDto.objectId == null) {
                    return null
                }
                DeepLink.SportTournament(tournamentId = deepLinkDto.objectId)
            }

            "responsible_game_settings" -> DeepLink.ResponsibleGameSettings
            "event_line" -> {
                if (deepLinkDto.objectId == null) {
                    return null
                }
                DeepLink.EventLine(objectId = deepLinkDto.objectId)
            }

            "event_live" -> {
                if (deepLinkDto.objectId == null) {
                    return null
                }
                DeepLink.EventLive(objectId = deepLinkDto.objectId)
            }

            "set_favorite_sports" -> {
                if (deepLinkDto.sportIds == null) {
                    return null
                }
                DeepLink.SetFavoriteSports(sportIds = deepLinkDto.sportIds)
            }

            "promocode" -> {
                // objectId holds the promo code text for an alias promocode link.
                if (deepLinkDto.objectId == null) {
                    return null
                }
                DeepLink.Promocode(value = deepLinkDto.objectId)
            }

            "mandatory_bookmaker_banners" -> DeepLink.MandatoryBookmakerBanners

            "registration" -> {
                val promoAlias = deepLinkDto.promoAlias
                val promocode = deepLinkDto.promocode
                DeepLink.Registration(promoAlias = promoAlias, promocode = promocode)
            }

            "bet_result" -> {
                // objectId is the coupon id for an alias bet_result link.
                deepLinkDto.objectId?.let { DeepLink.BetResult(couponId = it) }
                    ?: return null
            }

            "actions_tournaments" -> DeepLink.ActionsTournaments
            "externalLink" -> deepLinkDto.urlAlias?.let { urlAlias ->
                DeepLink.ExternalLink(
                    urlAlias = urlAlias,
                    extraQueryParameters = extraQueryParameters
                )
            }

            "withdraw" -> DeepLink.Withdraw(
                paymentSystemIdent = deepLinkDto.objectId ?: deepLinkDto.ps
            )

            "sport_country" -> {
                // Alias sport_country shifts the fields. objectId becomes the sport id and sportId
                // becomes the geo category id, so objectId "1" with sportId "77" gives
                // SportCountry(sportId = "1", geoCategoryId = "77").
                if (deepLinkDto.objectId == null) {
                    return null
                }
                DeepLink.SportCountry(
                    sportId = deepLinkDto.objectId,
                    geoCategoryId = deepLinkDto.sportId,
                )
            }

            "actions" -> DeepLink.Actions
            "payment" -> DeepLink.Payment
            "sport_category" -> {
                // sport_category shifts the fields the same way: objectId is the sport id and
                // sportId is the category id.
                if (deepLinkDto.objectId == null) {
                    return null
                }
                DeepLink.SportCategory(
                    sportId = deepLinkDto.objectId,
                    sportCategoryId = deepLinkDto.sportId,
                )
            }

            "start_auth_process" -> DeepLink.StartAuthProcess(
                promoAlias = deepLinkDto.promoAlias,
                promocode = deepLinkDto.promocode
            )

            "casino" -> DeepLink.Casino
            "deposit" -> DeepLink.Deposit(
                paymentSystemIdent = deepLinkDto.objectId ?: deepLinkDto.ps
            )

            "sport_competition" -> {
                if (deepLinkDto.objectId == null) {
                    return null
                }
                DeepLink.SportCompetition(competitionId = deepLinkDto.objectId)
            }

            "account" -> DeepLink.Account
            "addresses" -> DeepLink.Addresses
            else -> null
        }
    }

    /**
     * Resolves the alias through getExternalLinkByAliasUC, passing the device ISO2 locale and the
     * extra query parameters, then opens the returned url inside the app. An empty result and a
     * result with a null url both emit None; return@map leaves the map lambda with None before any
     * payload is built.
     */
    private fun getExternalLinkUrlResult(
        deeplink: DeepLink.ExternalLink
    ): Single<Optional<BaseScreenPayload>> {
        return getExternalLinkByAliasUC.invoke(
            urlAlias = deeplink.urlAlias,
            extraQueryParameters = deeplink.extraQueryParameters,
            lang = deviceInfo.getLocaleISO2(),
        )
            .map { content ->
                content.toNullable()
                    ?.let { content ->
                        WebPayload.internal(
                            url = content.url ?: return@map None,
                            emptyStringVO(),
                            urlAlias = deeplink.urlAlias
                        )
                            .toOptional()
                    }
                    ?: None
            }
    }

    /**
     * Uses TopPayload with default arguments, the same payload as Home and SportTop.
     */
    private fun getMainResult(): Single<Optional<BaseScreenPayload>> {
        return Single.just(
            TopPayload().toOptional()
        )
    }

    private fun getHomeResult(): Single<Optional<BaseScreenPayload>> {
        return Single.just(TopPayload().toOptional())
    }

    private fun getMandatoryBookmakerBannersResult(): Single<Optional<BaseScreenPayload>> {
        // rxSingle runs the suspend use case only when the Single is subscribed, and the
        // subscription happens on the io scheduler, so each subscription repeats the banner
        // request.
        return rxSingle {
            getMandatoryBookmakerBannersUC.invoke()
        }
            .subscribeOn(schedulersProvider.ioScheduler)
            .map { mandatoryBookmakerBannersResultFResult ->
                if (mandatoryBookmakerBannersResultFResult is FResult.Success &&
                    mandatoryBookmakerBannersResultFResult.data.isNotEmpty()
                ) {
                    // The banner screen opens only for a successful result with at least one
                    // banner; a failure or an empty list gives None.
                    MandatoryBookmakerBannersPayload().toOptional()
                } else {
                    None
                }
            }
    }

    private fun getHelpCenterDictionaryResult(
        deeplink: DeepLink.HelpCenterDictionary
    ): Single<Optional<BaseScreenPayload>> {
        // While the help-center feature flag is off, help center links open nothing.
        if (!appFeatures.helpCenter.isEnabled) {
            return Single.just(None)
        }
        // Blank strings count as absent, so a value of spaces behaves like null in the choice
        // below.
        val id = deeplink.dictionaryId?.takeIf { !it.isNullOrBlank() }
        val dictionaryAlias = deeplink.dictionaryAlias?.takeIf { !it.isNullOrBlank() }
        val rootCategoryAlias = deeplink.rootCategoryAlias?.takeIf { !it.isNullOrBlank() }

        // Priority order: a dictionary id opens that dictionary; otherwise both aliases together
        // open the path of root category then child category; otherwise the default help center
        // opens. For example, a dictionaryAlias with a blank rootCategoryAlias falls through to
        // HelpCenterPayload().
        val helpCenterPayload = id?.let { dictionaryId ->
            HelpCenterPayload(
                rootCategoryAliases = listOf(dictionaryId),
                isDictionary = true
            )
        } ?: dictionaryAlias?.let { categoryAlias ->
            rootCategoryAlias?.let { rootCatAlias ->
                HelpCenterPayload(rootCategoryAliases = listOf(rootCatAlias, categoryAlias))
            }
        } ?: HelpCenterPayload()

        return Single.just(helpCenterPayload.toOptional())
    }

    /**
     * Signed-in users open the responsible gaming settings directly. Signed-out users get the
     * sign-in screen, with the same payload as the redirect after login.
     */
    private fun getResponsibleGameSettingsResult(): Single<Optional<BaseScreenPayload>> {
        return Single.just(
            if (sessionWatcher.isSignedIn) {
                ResponsibleGamingPayload()
            } else {
                SignInPayload(
                    redirectOnSuccess = SignInPayload.RedirectOnSuccess.Payload(
                        payload = ResponsibleGamingPayload()
                    )
                )
            }.toOptional()
        )
    }

    /**
     * Both sport and sport_live open the line in LIVE mode.
     */
    private fun getSportResult(): Single<Optional<BaseScreenPayload>> {
        return Single.just(LinePayload(lineType = LineType.LIVE).toOptional())
    }

    /**
     * Club addresses open only when that feature flag is on; otherwise null is wrapped instead of
     * a payload.
     */
    private fun getAddressesResult(): Single<Optional<BaseScreenPayload>> {
        return Single.just(
            (if (appFeatures.clubsAddresses.isEnabled)
                ClubsPayload()
            else null
                    ).toOptional()
        )
    }

    /**
     * Actions and Promo build the same promotion page payload, and both are gated by the bonus
     * settings flag.
     */
    private fun getActionsResult(): Single<Optional<BaseScreenPayload>> {
        return Single.just(
            (if (appFeatures.bonusSettings.isEnabled) {
                BonusesPayloadV2(pageType = BonusesPageType.PROMOTION)
            } else null).toOptional()
        )
    }

    /**
     * Tournaments need a configured url; without one nothing opens. When a url is present, the
     * info url from the same feature config is passed along with it.
     */
    private fun getActionsTournamentsResult(): Single<Optional<BaseScreenPayload>> {
        return Single.just(
            when (val url = appFeatures.tournaments.url) {
                null -> null
                else -> WebTournamentsPayload(
                    url,
                    infoUrl = appFeatures.tournaments.infoUrl
                )
            }.toOptional()
        )
    }

    private fun getPromoResult(): Single<Optional<BaseScreenPayload>> {
        return Single.just(
            (if (appFeatures.bonusSettings.isEnabled) {
                BonusesPayloadV2(pageType = BonusesPageType.PROMOTION)
            } else null).toOptional()
        )
    }

    /**
     * The bonuses page needs both the bonus flag and a session. Signed-out users go to sign-in
     * with the bonuses payload as the redirect, and a disabled flag gives no screen whatever the
     * session state.
     */
    private fun getPromoBonuses(): Single<Optional<BaseScreenPayload>> {
        return Single.just(
            (if (appFeatures.bonusSettings.isEnabled) {
                if (!sessionWatcher.isSignedIn) {
                    SignInPayload(
                        redirectOnSuccess = SignInPayload.RedirectOnSuccess.Payload(
                            payload = BonusesPayloadV2(
                                action = BonusesPayloadV2.ActionType.ACTION_OPEN,
                                pageType = BonusesPageType.BONUSES,
                            )
                        )
                    )
                } else {
                    BonusesPayloadV2(
                        action = BonusesPayloadV2.ActionType.ACTION_OPEN,
                        pageType = BonusesPageType.BONUSES
                    )
                }
            } else null)
                .toOptional()
        )
    }

    /**
     * Opens the promo code page with the code prefilled through ACTION_ENTER_PROMO_CODE, but only
     * when the bonus flag is on; the session is not checked here.
     */
    private fun getPromocodeResult(deeplink: DeepLink.Promocode): Single<Optional<BaseScreenPayload>> {
        return Single.just(
            (if (appFeatures.bonusSettings.isEnabled) {
                BonusesPayloadV2(
                    action = BonusesPayloadV2.ActionType.ACTION_ENTER_PROMO_CODE,
                    pageType = BonusesPageType.PROMO_CODE,
                    promoCode = deeplink.value,
                )
            } else null)
                .toOptional()
        )
    }

    private fun getCasinoResult(): Single<Optional<BaseScreenPayload>> {
        return Single.just(None)
    }

    /**
     * Signed-in users get None; everyone else gets a plain sign-in screen with no redirect.
     */
    private fun getLoginResult(): Single<Optional<BaseScreenPayload>> {
        return Single.just(
            if (sessionWatcher.isSignedIn) {
                null
            } else {
                SignInPayload()
            }.toOptional()
        )
    }

    private fun getRegistrationResult(deeplink: DeepLink.Registration): Single<Optional<BaseScreenPayload>> {
        // Without a sign-up process url the method returns None before it looks at the session.
        val signUpProcessUrl = signUpProcessUrlUC.signUpProcessUrlUC ?: return Single.just(None)
        // filterNotNullValues drops the promo fields that are absent; promoAlias "abc" with a null
        // promocode gives a map holding only promoAlias.
        val processMap = mapOf(
            "promoAlias" to deeplink.promoAlias,
            "promocode" to deeplink.promocode,
        ).filterNotNullValues()
        // Signed-in users get no screen; everyone else opens the sign-up web process with those
        // query parameters.
        return Single.just(
            if (sessionWatcher.isSignedIn) {
                null
            } else {
                ProcessWebPayload(
                    url = signUpProcessUrl,
                    process = ProcessWebPayload.Process.SignUp(
                        queryParameters = processMap
                    )
                )
            }.toOptional()
        )
    }

    private fun getSportTopResult(): Single<Optional<BaseScreenPayload>> {
        return Single.just(
            TopPayload().toOptional()
        )
    }

    private fun getSportLiveResult(): Single<Optional<BaseScreenPayload>> {
        return Single.just(LinePayload(LineType.LIVE).toOptional())
    }

    /**
     * A non-numeric sport id gives None. A numeric one goes through the discipline-or-tournament
     * lookup, which falls back to the LIVE line when no matching event exists.
     */
    private fun getSportSportResult(deeplink: DeepLink.SportSport): Single<Optional<BaseScreenPayload>> {
        return deeplink.sportId.toIntOrNull()?.let {
            getPayloadForSportByDisciplineOrTournamentID(disciplineOrTournamentID = it)
        } ?: Single.just(None)
    }

    /**
     * The competition id is passed into the same discipline-or-tournament lookup that sport ids
     * use.
     */
    private fun getSportCompetitionResult(deeplink: DeepLink.SportCompetition): Single<Optional<BaseScreenPayload>> {
        return deeplink.competitionId.toIntOrNull()?.let {
            getPayloadForSportByDisciplineOrTournamentID(disciplineOrTournamentID = it)
        } ?: Single.just(None)
    }

    private fun getSportTournamentResult(deeplink: DeepLink.SportTournament): Single<Optional<BaseScreenPayload>> {
        return Single.just(None)
    }

    private fun getSportCategoryResult(deeplink: DeepLink.SportCategory): Single<Optional<BaseScreenPayload>> {
        return Single.just(None)
    }

    private fun getSportCountryResult(deeplink: DeepLink.SportCountry): Single<Optional<BaseScreenPayload>> {
        return Single.just(None)
    }

    /**
     * Loads the event by its numeric id. If the repository returns no data, the line opens in
     * UPCOMING mode with no discipline or tournament. If data arrives, the filter states are
     * cleared and the line opens at the main event's discipline and tournament.
     */
    private fun getSportEventResult(deeplink: DeepLink.SportEvent): Single<Optional<BaseScreenPayload>> {
        return deeplink.eventId.toIntOrNull()?.let { eventId ->
            eventRepository.getEvent(eventId = eventId)
                .flatMap { resource ->
                    val lineupData = resource.dataOrNull
                    if (lineupData == null) {
                        LinePayload(lineType = LineType.UPCOMING, tournamentId = null)
                    } else {
                        // Clearing happens inside flatMap, so it runs on subscription and only
                        // when event data arrived.
                        filtersStatesRepository.clear()
                        val mainEvent = lineupData.mainEvent
                        // A main event with no line type is treated as UPCOMING.
                        LinePayload(
                            lineType = mainEvent.lineType
                                ?: LineType.UPCOMING,
                            disciplineId = mainEvent.tournamentInfo.disciplineId,
                            tournamentId = mainEvent.tournamentInfo.tournamentId
                        )
                    }
                        .toOptional()
                        .toSingle()
                }
        }
            ?: Single.just(None)
    }

    /**
     * For example, objectId "123" opens EventPayload(123, LIVE), while "12a" fails toIntOrNull and
     * gives None.
     */
    private fun getEventLiveResult(deeplink: DeepLink.EventLive): Single<Optional<BaseScreenPayload>> {
        return deeplink.objectId.toIntOrNull()
            ?.let { eventId ->
                Single.just(
                    EventPayload(eventId,
                        eventType = LineType.LIVE
                    ).toOptional()
                )
            }
            ?: Single.just(None)
    }

    /**
     * Same as event_live, but with UPCOMING as the event type.
     */
    private fun getEventLineResult(deeplink: DeepLink.EventLine): Single<Optional<BaseScreenPayload>> {
        return deeplink.objectId.toIntOrNull()
            ?.let { eventId ->
                Single.just(
                    EventPayload(eventId, eventType = LineType.UPCOMING).toOptional()
                )
            }
            ?: Single.just(None)
    }

    private fun getSetFavoriteSportsResult(deeplink: DeepLink.SetFavoriteSports): Single<Optional<BaseScreenPayload>> {
        return Single.just(None)
    }

    /**
     * Same logic as registration: start_auth_process opens the sign-up web process with the promo
     * fields, not a plain sign-in screen.
     */
    private fun getStartAuthProcessResult(deeplink: DeepLink.StartAuthProcess): Single<Optional<BaseScreenPayload>> {
        val signUpProcessUrl = signUpProcessUrlUC.signUpProcessUrlUC ?: return Single.just(None)
        val processMap = mapOf(
            "promoAlias" to deeplink.promoAlias,
            "promocode" to deeplink.promocode,
        ).filterNotNullValues()
        return Single.just(
            if (sessionWatcher.isSignedIn) {
                null
            } else {
                ProcessWebPayload(
                    url = signUpProcessUrl,
                    process = ProcessWebPayload.Process.SignUp(
                        queryParameters = processMap
                    )
                )
            }.toOptional()
        )
    }

    private fun getAccountResult(): Single<Optional<BaseScreenPayload>> {
        return Single.just(None)
    }

    private fun getProfileResult(): Single<Optional<BaseScreenPayload>> {
        return Single.just(None)
    }

    /**
     * Signed-out users go to sign-in and are redirected to the deposit afterwards. In both paths
     * the link's payment system ident is passed as the default deposit payment system.
     */
    private fun getDepositResult(deeplink: DeepLink.Deposit): Single<Optional<BaseScreenPayload>> {
        return Single.just(
            (if (!sessionWatcher.isSignedIn) {
                SignInPayload(
                    redirectOnSuccess = SignInPayload.RedirectOnSuccess.Payload(
                        PaymentPayload.deposit(
                            fromScreen = PaymentPayload.DepositFromScreen.unknown,
                            defaultDepositPaymentSystemIdent = deeplink.paymentSystemIdent
                        )
                    )
                )
            } else {
                PaymentPayload.deposit(
                    fromScreen = PaymentPayload.DepositFromScreen.unknown,
                    defaultDepositPaymentSystemIdent = deeplink.paymentSystemIdent
                )
            }).toOptional()
        )
    }

    private fun getPaymentResult(): Single<Optional<BaseScreenPayload>> {
        return Single.just(
            if (!sessionWatcher.isSignedIn) {
                SignInPayload(
                    redirectOnSuccess = SignInPayload.RedirectOnSuccess.Payload(
                        PaymentPayload.deposit(fromScreen = PaymentPayload.DepositFromScreen.unknown)
                    )
                )
            } else {
                PaymentPayload.deposit(fromScreen = PaymentPayload.DepositFromScreen.unknown)
            }.toOptional()
        )
    }

    /**
     * Withdrawal follows the same sign-in redirect pattern as deposit and passes the payment
     * system ident as the default.
     */
    private fun getWithdrawResult(deeplink: DeepLink.Withdraw): Single<Optional<BaseScreenPayload>> {
        return Single.just(
            if (!sessionWatcher.isSignedIn) {
                SignInPayload(
                    redirectOnSuccess = SignInPayload.RedirectOnSuccess.Payload(
                        PaymentPayload.withdrawal(defaultPaymentSystemIdent = deeplink.paymentSystemIdent)
                    )
                )
            } else {
                PaymentPayload.withdrawal(defaultPaymentSystemIdent = deeplink.paymentSystemIdent)
            }.toOptional()
        )
    }

    private fun getNewsResult(): Single<Optional<BaseScreenPayload>> {
        return Single.just(None)
    }


    private fun getLoyaltyResult(deeplink: DeepLink.Loyalty): Single<Optional<BaseScreenPayload>> {
        // Takes only the first emission of the loyalty action list; with firstOrError the Single
        // fails if the stream completes without emitting.
        return loyaltyController.rxActionInfoList.firstOrError().flatMap { loyaltyActionsInfo ->
            val loyaltyAction = if (deeplink.actionId != null) {
                // actionId is checked first, so promoId is ignored when both are set; the first
                // action with a matching id wins.
                loyaltyActionsInfo.firstOrNull { loyaltyInfo -> loyaltyInfo.actionId == deeplink.actionId }
            } else if (deeplink.promoId != null) {
                loyaltyActionsInfo.firstOrNull { loyaltyInfo -> loyaltyInfo.promoId == deeplink.promoId }
            } else {
                null
            }

            // The action's relative url is resolved against the site base url. A missing action,
            // or an action with a blank url, yields null here.
            val url: String? = createFullUrl(
                baseUrl = appFeatures.siteBaseUrl,
                relativeUrl = loyaltyAction?.url
            )

            // A null or blank full url gives None; otherwise the page opens inside the app.
            return@flatMap Single.just(
                if (url.isNullOrBlank()) {
                    null
                } else {
                    WebPayload.internal(
                        url = url
                    )
                }.toOptional()
            )
        }
    }

    /**
     * Resolves a sport_restore target to a line screen. An alias is first turned into a discipline
     * id by the discipline content repository, while a numeric id goes straight to the event
     * lookup.
     */
    private fun getSportRestoreLink(sportRestore: DeepLink.SportRestore): Single<Optional<BaseScreenPayload>> {
        val disciplineOrTournamentID = sportRestore.disciplineOrTournamentID
        // A missing id, or a non-numeric one that is not an alias, skips all lookups and opens
        // the LIVE line.
        return disciplineOrTournamentID
            ?.let {
                // The alias branch runs the lookup on the io scheduler and continues on the ui
                // scheduler. Its onErrorReturn logs any error from the lookup or the event query
                // that follows and turns it into the LIVE line.
                when (sportRestore.isSportAlias) {
                    true -> disciplineContentRepository
                        .getDisciplineIdByAlias(alias = it)
                        .subscribeOn(schedulersProvider.ioScheduler)
                        .observeOn(schedulersProvider.uiScheduler)
                        .flatMapSingle { disciplineOrTournamentID ->
                            getPayloadForSportByDisciplineOrTournamentID(
                                disciplineOrTournamentID = disciplineOrTournamentID
                            )
                        }
                        .onErrorReturn {
                            Timber.e(it)
                            LinePayload(lineType = LineType.LIVE).toOptional()
                        }

                    else -> {
                        // This return leaves getSportRestoreLink itself, not just the let lambda.
                        val disciplineOrTournamentID = it.toIntOrNull()
                            ?: return Single.just(LinePayload(lineType = LineType.LIVE).toOptional())
                        // Builds the payload the same way as
                        // getPayloadForSportByDisciplineOrTournamentID, including clearing the
                        // filter states when an event is found.
                        getEvent(disciplineOrTournamentID = disciplineOrTournamentID)
                            .map {
                                it.getInstanceOrNull()
                                    ?.toNullable()
                                    ?.let { event ->
                                        filtersStatesRepository.clear()
                                        LinePayload(
                                            lineType = event.lineType
                                                ?: LineType.UPCOMING,
                                            disciplineId = event.disciplineID.takeIf { it != disciplineOrTournamentID }
                                                ?: disciplineOrTournamentID,
                                            tournamentId = event.tournamentID.takeIf { it == disciplineOrTournamentID }
                                        )
                                            .toOptional()
                                    }
                                    ?: LinePayload(lineType = LineType.LIVE)
                                        .toOptional()
                            }
                    }
                }
            }
            ?: Single.just(LinePayload(lineType = LineType.LIVE).toOptional())
    }

    /**
     * Maps an id that may name a discipline or a tournament to a line payload. When getEvent finds
     * an event, the filter states are cleared, disciplineId is the event's disciplineID, and
     * tournamentId is set only if the event's tournamentID equals the requested id. For example,
     * id 40 with an event of discipline 3 and tournament 40 gives disciplineId 3 and tournamentId
     * 40. Id 3 with the same event gives disciplineId 3 and no tournament.
     */
    private fun getPayloadForSportByDisciplineOrTournamentID(
        disciplineOrTournamentID: Int
    ): Single<Optional<BaseScreenPayload>> {
        return getEvent(disciplineOrTournamentID = disciplineOrTournamentID)
            .map {
                // When getInstanceOrNull or the Optional yields nothing, the LIVE line opens
                // instead.
                it.getInstanceOrNull()
                    ?.toNullable()
                    ?.let { event ->
                        filtersStatesRepository.clear()
                        LinePayload(
                            lineType = event.lineType ?: LineType.UPCOMING,
                            disciplineId = event.disciplineID
                                .takeIf { it != disciplineOrTournamentID }
                                ?: disciplineOrTournamentID,
                            tournamentId = event.tournamentID
                                .takeIf { it == disciplineOrTournamentID }
                        )
                            .toOptional()
                    }
                    ?: LinePayload(lineType = LineType.LIVE).toOptional()
            }
    }

    /**
     * With no lineType, this queries the UPCOMING line first, in the current locale's language. It
     * keeps the result only if an event exists and its disciplineID or tournamentID equals the
     * requested id; otherwise it recurses once with LIVE. That second call takes the else branch
     * and returns the repository result without the check, so tournament 40 missing from the
     * upcoming line is looked up on the live one.
     */
    private fun getEvent(
        lineType: LineType? = null,
        disciplineOrTournamentID: Int,
    ): Single<FallibleInstance<Optional<SportEvent>>> {
        return if (lineType == null) {
            sportRepository.getEventByDisciplineOrTournamentID(
                lang = localeManager.locale.language,
                lineType = LineType.UPCOMING,
                disciplineOrTournamentID = disciplineOrTournamentID
            )
                .flatMapInstance { event ->
                    if (event.toNullable()
                            .let {
                                // A returned event that matches neither id is treated like no
                                // event, so the LIVE query still runs.
                                it != null && (it.disciplineID == disciplineOrTournamentID || it.tournamentID == disciplineOrTournamentID)
                            }
                    ) {
                        Single.just(event.asFallibleInstance())
                    } else {
                        getEvent(
                            lineType = LineType.LIVE,
                            disciplineOrTournamentID = disciplineOrTournamentID
                        )
                    }
                }
        } else {
            sportRepository.getEventByDisciplineOrTournamentID(
                lang = localeManager.locale.language,
                lineType = lineType,
                disciplineOrTournamentID = disciplineOrTournamentID
            )
        }
    }

    /**
     * A null or blank relative url gives null without calling the formatter. Otherwise the
     * formatter combines the base and relative urls, the query string is appended, and fullUrl is
     * returned; if the formatter returns null, so does this method.
     */
    private fun createFullUrl(
        baseUrl: String,
        relativeUrl: String?,
        queryParams: String? = null,
    ): String? {
        return when {
            relativeUrl.isNullOrBlank() -> null
            else -> urlFormatter.format(
                baseUrl = baseUrl,
                url = relativeUrl
            )
                ?.appendQueryParametersString(queryParamsSting = queryParams)
                ?.fullUrl
        }
    }

    /**
     * Opens the bets operations screen with default arguments.
     */
    private fun getBetResultResult(deeplink: DeepLink.BetResult): Single<Optional<BaseScreenPayload>> {
        return Single.just(BetsOperationsWithdrawalPayload().toOptional())
    }

    /**
     * Opens the uri that invoke received as an external web page; the DTO fields play no part in
     * this kind.
     */
    private fun getAppsResult(deepLink: DeepLink.Apps): Single<Optional<BaseScreenPayload>> {
        val url = deepLink.url.toString()
        return Single.just(WebPayload.external(url = url).toOptional())
    }
}
