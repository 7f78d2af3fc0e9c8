/*
 * Turns loyalty server responses into the entities shown for each promotion: main-screen banners,
 * account bonus banners, account menu items and withdrawal blockers. createLoyaltyDTOs first
 * merges progresses and non-declined actions into one LoyaltyDTO per promo id. The Observable
 * overload of createLoyaltyEntity then fetches banner frames for one DTO and re-runs the list
 * builder whenever new frames arrive. Each per-kind builder checks the action's banner places,
 * picks a matching frame (progress frame before welcome frame) and fills URL placeholders through
 * extractLoyaltyParams and resolvePlaceholder. Session, profile, device and theme come in as
 * arguments on every call, and the object keeps no state of its own.
 */
package com.meldalor.loyalty.commons.domain.controller.internal

import android.text.format.DateUtils
import com.solrerix.core.common.ext.sha512
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.utils.rxSystemClock
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController.Watcher
import com.meldalor.loyalty.api.domain.data.LoyaltyEntity
import com.meldalor.loyalty.api.domain.data.LoyaltyEntity.AccountBonusBanner
import com.meldalor.loyalty.api.domain.data.LoyaltyEntity.Banner
import com.meldalor.loyalty.api.domain.data.LoyaltyEntity.MenuItem
import com.meldalor.loyalty.api.domain.data.LoyaltyEntity.WithdrawalBlocker
import com.meldalor.loyalty.commons.domain.data.ActionInfo
import com.meldalor.loyalty.commons.domain.data.LoyaltyDTO
import com.meldalor.loyalty.commons.network.ILoyaltyDataSource
import com.meldalor.loyalty.commons.network.dto.ActionDTO
import com.meldalor.loyalty.commons.network.dto.ParticipationStatus
import com.meldalor.loyalty.commons.network.dto.ProgressBannerFrameDTO
import com.meldalor.loyalty.commons.network.dto.ProgressDTO
import com.meldalor.loyalty.commons.network.dto.WelcomeBannerFrameDTO
import com.meldalor.loyalty.commons.network.query.AvailableActionsResponse
import com.meldalor.loyalty.commons.network.query.ProgressesResponse
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

internal object LoyaltyControllerCommonUtil {

    /**
     * Builds one LoyaltyDTO per promo id found in either response, pairing that id's progress with
     * its action and participation status. Either side may be missing, so every DTO field except
     * promoId can be null.
     */
    fun createLoyaltyDTOs(
        actionsResponse: AvailableActionsResponse,
        progressesResponse: ProgressesResponse,
        progressOverrides: Map<String, ProgressDTO>,
    ): List<LoyaltyDTO> {
        // An override replaces the server progress whose promoId matches its key. Overrides for
        // ids absent from progressesResponse are never added. Sorting before associateBy gives the
        // map ascending key order, and with duplicate ids the last entry wins.
        val progressById = progressesResponse.progresses
            .map { progress -> progressOverrides[progress.promoId] ?: progress }
            .sortedBy { it.promoId }
            .associateBy { it.promoId }
        // Declined actions are dropped, so a declined promo that still has a progress gets a DTO
        // with null status and action.
        val actionInfos = actionsResponse.actionInfos
            .filter { it.participationStatus != ParticipationStatus.DECLINED }
            .map { ActionInfo(it.participationStatus, it.action) }
        // If two actions share a promoId, the later one in the response wins.
        val actionInfoById = actionInfos.associateBy { it.action.promoId }
        // Adding to the sorted set keeps its order and appends action-only ids in response order.
        // Example: progresses "b","a" and actions "c","a" give ids a, b, c.
        val ids = progressById.keys.toSortedSet() + actionInfoById.keys
        return ids.map { id ->
            LoyaltyDTO(
                promoId = id,
                status = actionInfoById[id]?.status,
                action = actionInfoById[id]?.action,
                progress = progressById[id]
            )
        }
    }

    /**
     * Streams the entity list for one DTO. It emits again whenever a new set of progress frames
     * arrives, and emits nothing until both frame sources have produced a value.
     */
    fun createLoyaltyEntity(
        loyaltyDataSource: ILoyaltyDataSource,
        dto: LoyaltyDTO,
        readPromoIds: Set<String>,
        sessionWatcher: Watcher,
        profileWatcher: IProfileController.Watcher,
        deviceInfo: IDeviceInfo,
        staticUrl: String,
        clientAgentUrls: List<String>,
        appTheme: AppTheme,
        onRequestError: () -> Unit,
    ): Observable<List<LoyaltyEntity>> {
        // With a progress present, frames are fetched once right away (startWith supplies the
        // first tick) and again on each rxSystemClock emission at a one-minute period. Each
        // timestamp is mapped to a Single by ProgressBannerFramesFetcher. Without progress, a
        // single empty list is emitted so that combineLatest can still fire.
        val progressBannerFramesSingle =
            if (dto.progress == null) Observable.just(emptyList())
            else rxSystemClock(DateUtils.MINUTE_IN_MILLIS)
                .startWith(System.currentTimeMillis())
                .flatMapSingle(ProgressBannerFramesFetcher(loyaltyDataSource, dto, onRequestError))
        // Welcome frames are fetched only once per subscription, and only when the DTO has an
        // action; otherwise an empty list stands in.
        val welcomeBannerFramesSingle =
            if (dto.action == null) Observable.just(emptyList())
            else LoyaltyControllerInvitationsUtil.getWelcomeBannerFrames(loyaltyDataSource, dto.promoId, onRequestError)
                .toObservable()
        // combineLatest pairs the latest progress frames with the one welcome-frame list, so each
        // minute's refresh rebuilds the whole entity list.
        return Observables.combineLatest(
            progressBannerFramesSingle,
            welcomeBannerFramesSingle,
        ) { progressBannerFrames, welcomeBannerFrames ->
            createLoyaltyEntity(
                dto.promoId,
                dto.progress,
                dto.action,
                dto.status,
                progressBannerFrames,
                welcomeBannerFrames,
                readPromoIds,
                sessionWatcher,
                profileWatcher,
                deviceInfo,
                staticUrl,
                clientAgentUrls,
                appTheme,
            )
        }
    }

    /**
     * Result of resolving one frame: url is the resolved, non-empty URL, kind is the frame kind,
     * and params and clickUrl are resolved only when the frame has them.
     */
    private data class LoyaltyParams(val url: String, val kind: String?, val params: String?, val clickUrl: String?)

    /**
     * Runs the four builders with the same inputs and keeps the non-null results. The list order
     * is always banner, account bonus banner, menu item, withdrawal blocker, so it holds zero to
     * four entities.
     */
    internal fun createLoyaltyEntity(
        promoId: String,
        progress: ProgressDTO?,
        action: ActionDTO?,
        actionStatus: ParticipationStatus?,
        progressBannerFrames: List<ProgressBannerFrameDTO>,
        welcomeBannerFrames: List<WelcomeBannerFrameDTO>,
        readPromoIds: Set<String>,
        sessionWatcher: Watcher,
        profileWatcher: IProfileController.Watcher,
        deviceInfo: IDeviceInfo,
        staticUrl: String,
        clientAgentUrls: List<String>,
        appTheme: AppTheme,
    ): List<LoyaltyEntity> = listOfNotNull(
        createBannerEntity(
            promoId,
            progress,
            action,
            progressBannerFrames,
            welcomeBannerFrames,
            sessionWatcher,
            profileWatcher,
            deviceInfo,
            staticUrl,
            clientAgentUrls,
            appTheme,
        ),
        createAccountBonusBannerEntity(
            promoId,
            progress,
            action,
            progressBannerFrames,
            welcomeBannerFrames,
            sessionWatcher,
            profileWatcher,
            deviceInfo,
            staticUrl,
            clientAgentUrls,
            appTheme,
        ),
        createMenuItemEntity(
            promoId,
            progress,
            action,
            actionStatus,
            progressBannerFrames,
            welcomeBannerFrames,
            sessionWatcher,
            profileWatcher,
            deviceInfo,
            readPromoIds,
            appTheme,
        ),
        createWithdrawalBlockerEntity(
            promoId,
            action,
            progress,
            actionStatus,
            progressBannerFrames,
            welcomeBannerFrames
        ),
    )

    /**
     * Builds the main-screen banner. It requires an action, a "main" place that fits whether a
     * progress exists, a "wide" frame, and a frame URL that resolves to a non-empty value.
     */
    private fun createBannerEntity(
        promoId: String,
        progress: ProgressDTO?,
        action: ActionDTO?,
        progressBannerFrames: List<ProgressBannerFrameDTO>,
        welcomeBannerFrames: List<WelcomeBannerFrameDTO>,
        sessionWatcher: Watcher,
        profileWatcher: IProfileController.Watcher,
        deviceInfo: IDeviceInfo,
        staticUrl: String,
        clientAgentUrls: List<String>,
        appTheme: AppTheme,
    ): Banner? {
        if (action == null) return null
        // A "main" entry in progressBannerPlaces counts only when the promo has a progress, and a
        // "main" entry in welcomeBannerPlaces counts only when it has none. As a result, at most
        // one of these two flags is ever true.
        val hasProgressBannerInMainPlace =
            action.progressBannerPlaces.contains("main") && progress != null
        val hasWelcomeBannerInMainPlace =
            action.welcomeBannerPlaces.contains("main") && progress == null
        if (!hasProgressBannerInMainPlace && !hasWelcomeBannerInMainPlace) return null
        val progressWideFrame = progressBannerFrames.firstOrNull { it.kind == "wide" }
        val welcomeWideFrame = welcomeBannerFrames.firstOrNull { it.kind == "wide" }
        // The progress frame is tried first. If it exists but its URL resolves empty, the result
        // is null and the welcome frame is not tried.
        val params =
            if (progressWideFrame != null)
                extractLoyaltyParams(
                    promoId,
                    progress,
                    progressWideFrame,
                    progressWideFrame.kind,
                    sessionWatcher,
                    profileWatcher,
                    deviceInfo,
                    appTheme,
                )
            else if (welcomeWideFrame != null)
                extractLoyaltyParams(
                    promoId,
                    action,
                    welcomeWideFrame,
                    welcomeWideFrame.kind,
                    sessionWatcher,
                    profileWatcher,
                    deviceInfo,
                    appTheme,
                )
            else null
        if (params == null) return null
        // Missing frames and a missing progress are passed as empty maps. sortOrder comes from the
        // progress, so a welcome-only banner has a null sort order.
        return Banner(
            promoId = promoId,
            caption = action.caption,
            url = params.url,
            urlParams = params.params,
            clickUrl = params.clickUrl,
            progressView = progressWideFrame ?: emptyMap(),
            progressesData = progress ?: emptyMap(),
            welcomeView = welcomeWideFrame ?: emptyMap(),
            welcomeData = action,
            extra = createExtra(
                staticUrl = staticUrl,
                clientAgentUrls = clientAgentUrls,
                isClickable = params.clickUrl != null,
                kind = params.kind,
                profileWatcher = profileWatcher,
                sessionWatcher = sessionWatcher,
                deviceInfo = deviceInfo
            ),
            sortOrder = progress?.progressBannerShowPriority,
        )
    }

    /**
     * Same frame choice and placeholder resolution as createBannerEntity, but gated only by an
     * "accountBonuses" entry in either place list. A progress is not required, and a null action
     * becomes an empty map.
     */
    private fun createAccountBonusBannerEntity(
        promoId: String,
        progress: ProgressDTO?,
        action: ActionDTO?,
        progressBannerFrames: List<ProgressBannerFrameDTO>,
        welcomeBannerFrames: List<WelcomeBannerFrameDTO>,
        sessionWatcher: Watcher,
        profileWatcher: IProfileController.Watcher,
        deviceInfo: IDeviceInfo,
        staticUrl: String,
        clientAgentUrls: List<String>,
        appTheme: AppTheme,
    ): AccountBonusBanner? {
        if (!hasBannerPlace(action, "accountBonuses")) return null
        val progressWideFrame = progressBannerFrames.firstOrNull { it.kind == "wide" }
        val welcomeWideFrame = welcomeBannerFrames.firstOrNull { it.kind == "wide" }
        val params =
            if (progressWideFrame != null)
                extractLoyaltyParams(
                    promoId,
                    progress,
                    progressWideFrame,
                    progressWideFrame.kind,
                    sessionWatcher,
                    profileWatcher,
                    deviceInfo,
                    appTheme,
                )
            else if (welcomeWideFrame != null)
                extractLoyaltyParams(
                    promoId,
                    action,
                    welcomeWideFrame,
                    welcomeWideFrame.kind,
                    sessionWatcher,
                    profileWatcher,
                    deviceInfo,
                    appTheme,
                )
            else null
        if (params == null) return null
        return AccountBonusBanner(
            promoId = promoId,
            caption = action?.caption,
            url = params.url,
            urlParams = params.params,
            clickUrl = params.clickUrl,
            progressView = progressWideFrame ?: emptyMap(),
            progressesData = progress ?: emptyMap(),
            welcomeView = welcomeWideFrame ?: emptyMap(),
            welcomeData = action ?: emptyMap(),
            extra = createExtra(
                staticUrl = staticUrl,
                clientAgentUrls = clientAgentUrls,
                isClickable = params.clickUrl != null,
                kind = params.kind,
                profileWatcher = profileWatcher,
                sessionWatcher = sessionWatcher,
                deviceInfo = deviceInfo
            ),
            sortOrder = progress?.progressBannerShowPriority,
        )
    }

    /**
     * Builds the account menu item from "accountMenu" frames. Title, icon and new flag are read
     * from the progress frame's key values first, then from the welcome frame's.
     */
    private fun createMenuItemEntity(
        promoId: String,
        progress: ProgressDTO?,
        action: ActionDTO?,
        actionStatus: ParticipationStatus?,
        progressBannerFrames: List<ProgressBannerFrameDTO>,
        welcomeBannerFrames: List<WelcomeBannerFrameDTO>,
        sessionWatcher: Watcher,
        profileWatcher: IProfileController.Watcher,
        deviceInfo: IDeviceInfo,
        readPromoIds: Set<String>,
        appTheme: AppTheme,
    ): MenuItem? {
        // hasBannerPlace is false for a null action, so past this check action is non-null at
        // runtime even though its type stays nullable.
        if (!hasBannerPlace(action, "accountMenu")) return null
        val progressMenuItemFrame = progressBannerFrames.firstOrNull { it.kind == "accountMenu" }
        val welcomeMenuItemFrame = welcomeBannerFrames.firstOrNull { it.kind == "accountMenu" }
        val params =
            if (progressMenuItemFrame != null)
                extractLoyaltyParams(
                    promoId,
                    progress,
                    progressMenuItemFrame,
                    progressMenuItemFrame.kind,
                    sessionWatcher,
                    profileWatcher,
                    deviceInfo,
                    appTheme,
                )
            else if (welcomeMenuItemFrame != null)
                extractLoyaltyParams(
                    promoId,
                    action,
                    welcomeMenuItemFrame,
                    welcomeMenuItemFrame.kind,
                    sessionWatcher,
                    profileWatcher,
                    deviceInfo,
                    appTheme,
                )
            else null
        if (params == null) return null
        val progressKeyValues = progressMenuItemFrame?.createKeyValuesMap()
        val actionKeyValues = welcomeMenuItemFrame?.createKeyValuesMap()
        // A participating user gets the progress's notice version, and anyone else gets the
        // action's. A missing value counts as 0.
        val noticeVersion =
            if (actionStatus == ParticipationStatus.PARTICIPATING) progress?.noticeVersion ?: 0
            else action?.noticeVersion ?: 0
        // Notice id is "objectId.version". For example, objectId 42 with version 3 gives "42.3".
        // readPromoIds is matched against this notice id, not the promo id, so a new notice
        // version makes the item unread again.
        val progressNoticeId = action?.let { "${it.objectId}.$noticeVersion" }
        // The title falls back to promoId when neither frame supplies a string. isNew is true only
        // for an unread notice whose MENU_ITEM_IS_NEW string parses to an integer above zero: "1"
        // gives true, while "0", "yes" or an absent value give false.
        return MenuItem(
            promoId = promoId,
            caption = action?.caption,
            noticeId = progressNoticeId,
            url = params.url,
            urlParams = params.params,
            title = progressKeyValues?.get("MENU_ITEM_TITLE") as? String
                ?: actionKeyValues?.get("MENU_ITEM_TITLE") as? String
                ?: promoId,
            iconUrl = progressKeyValues?.get("MENU_ITEM_ICON_URL_DEFAULT") as? String
                ?: actionKeyValues?.get("MENU_ITEM_ICON_URL_DEFAULT") as? String,
            isNew =
                if (readPromoIds.contains(progressNoticeId)) false
                else (progressKeyValues?.get("MENU_ITEM_IS_NEW") as? String
                    ?: actionKeyValues?.get("MENU_ITEM_IS_NEW") as? String)
                    ?.toIntOrNull()
                    ?.let { it > 0}
                    ?: false,
        )
    }

    /**
     * Returns the progress-side value when it exists and has type T, and otherwise the action-side
     * value. A progress value of the wrong type falls through instead of failing. T is inferred
     * from the WithdrawalBlocker parameter it fills.
     */
    private inline fun <reified T : Any> retrieveValueFromKeyValues(
        key: String,
        progressKeyValues: Map<String, Any?>?,
        actionKeyValues: Map<String, Any?>?,
    ): T? =
        (progressKeyValues?.get(key) as? T)
            ?: (actionKeyValues?.get(key) as? T)

    /**
     * Builds the withdrawal blocker from "accountWithdrawal" frames. Unlike the other builders, it
     * needs no URL, so a blocker can be produced even when neither frame exists; all of its texts
     * are then null.
     */
    private fun createWithdrawalBlockerEntity(
        promoId: String,
        action: ActionDTO?,
        progress: ProgressDTO?,
        actionStatus: ParticipationStatus?,
        progressBannerFrames: List<ProgressBannerFrameDTO>,
        welcomeBannerFrames: List<WelcomeBannerFrameDTO>
    ): WithdrawalBlocker? {
        if (!hasBannerPlace(action, "accountWithdrawal")) return null
        // Only users currently participating in the promo get a blocker, and an action can opt out
        // through withdrawalBlockerDisabled.
        if (actionStatus != ParticipationStatus.PARTICIPATING) return null
        if (action?.withdrawalBlockerDisabled == true) return null
        val progressWithdrawalFrame = progressBannerFrames
            .firstOrNull { it.kind == "accountWithdrawal" }
        val welcomeWithdrawalFrame = welcomeBannerFrames
            .firstOrNull { it.kind == "accountWithdrawal" }
        val progressKeyValues = progressWithdrawalFrame?.createKeyValuesMap()
        val actionKeyValues = welcomeWithdrawalFrame?.createKeyValuesMap()
        // titleText is read from the frames themselves, while the other texts come from their
        // key-value maps.
        return WithdrawalBlocker(
            promoId = promoId,
            caption = action?.caption,
            title = retrieveValueFromKeyValues("titleText", progressWithdrawalFrame, welcomeWithdrawalFrame),
            status = progress?.status,
            withdrawalTopText = retrieveValueFromKeyValues("ACCOUNT_WITHDRAWAL_TOP_TEXT", progressKeyValues, actionKeyValues),
            withdrawalMidText = retrieveValueFromKeyValues("ACCOUNT_WITHDRAWAL_MID_TEXT", progressKeyValues, actionKeyValues),
            withdrawalBlockerGoToActionBtnText = retrieveValueFromKeyValues("ACCOUNT_WITHDRAWAL_GO_TO_ACTION_BUTTON", progressKeyValues, actionKeyValues),
            withdrawalFinishBtnText = retrieveValueFromKeyValues("ACCOUNT_WITHDRAWAL_FINISH_BUTTON", progressKeyValues, actionKeyValues),
            withdrawalDeclineTopText = retrieveValueFromKeyValues("ACCOUNT_WITHDRAWAL_DECLINE_TOP_TEXT", progressKeyValues, actionKeyValues),
            withdrawalDeclineMidText = retrieveValueFromKeyValues("ACCOUNT_WITHDRAWAL_DECLINE_MID_TEXT", progressKeyValues, actionKeyValues),
            withdrawalDeclineFinishBtnText = retrieveValueFromKeyValues("ACCOUNT_WITHDRAWAL_DECLINE_FINISH_BUTTON", progressKeyValues, actionKeyValues),
        )
    }

    /**
     * Resolves a progress frame's URL, params and click URL, filling each placeholder from the
     * shared context or, failing that, from the progress fields. Returns null when the raw or
     * resolved URL is null or empty; params and click URL may be null.
     */
    private fun extractLoyaltyParams(
        promoId: String,
        progress: ProgressDTO?,
        progressBannerFrame: ProgressBannerFrameDTO,
        kind: String?,
        sessionWatcher: Watcher,
        profileWatcher: IProfileController.Watcher,
        deviceInfo: IDeviceInfo,
        appTheme: AppTheme,
    ): LoyaltyParams? {
        // Checking the raw URL first avoids resolving params and click URL for a frame that can
        // never produce a result.
        if (progressBannerFrame.url.isNullOrEmpty()) return null
        val url = BannerCommonUtil.replacePlaceholders(
            progressBannerFrame.url,
            { placeholder ->
                resolvePlaceholder(placeholder, promoId, kind, progress ?: emptyMap(), sessionWatcher, profileWatcher, deviceInfo, appTheme)
            },
            NestedActionParamsLambda(sessionWatcher, profileWatcher, deviceInfo, appTheme),
        )
        if (url.isNullOrEmpty()) return null
        // Params are resolved with the same resolver as the URL, so their placeholders see the
        // same values.
        val params = BannerCommonUtil.replacePlaceholders(
            progressBannerFrame.params,
            { placeholder ->
                resolvePlaceholder(placeholder, promoId, kind, progress ?: emptyMap(), sessionWatcher, profileWatcher, deviceInfo, appTheme)
            },
            NestedActionParamsLambda(sessionWatcher, profileWatcher, deviceInfo, appTheme),
        )
        // A frame without a click URL yields a null clickUrl, which createExtra later reports as
        // isClickable false.
        val clickUrl = progressBannerFrame.clickUrl?.let { rawClickUrl ->
            BannerCommonUtil.replacePlaceholders(
                rawClickUrl,
                { placeholder ->
                    resolvePlaceholder(placeholder, promoId, kind, progress ?: emptyMap(), sessionWatcher, profileWatcher, deviceInfo, appTheme)
                },
                NestedActionParamsLambda(sessionWatcher, profileWatcher, deviceInfo, appTheme),
            )
        }
        return LoyaltyParams(
            url = url,
            kind = progressBannerFrame.kind,
            params = params,
            clickUrl = clickUrl,
        )
    }

    /**
     * Counterpart for welcome frames: identical steps, but unknown placeholders are looked up in
     * the action's fields instead of the progress's.
     */
    private fun extractLoyaltyParams(
        promoId: String,
        action: ActionDTO?,
        welcomeBannerFrame: WelcomeBannerFrameDTO,
        kind: String?,
        sessionWatcher: Watcher,
        profileWatcher: IProfileController.Watcher,
        deviceInfo: IDeviceInfo,
        appTheme: AppTheme,
    ): LoyaltyParams? {
        if (welcomeBannerFrame.url.isNullOrEmpty()) return null
        val url = BannerCommonUtil.replacePlaceholders(
            welcomeBannerFrame.url,
            { placeholder ->
                resolvePlaceholder(placeholder, promoId, kind, action ?: emptyMap(), sessionWatcher, profileWatcher, deviceInfo, appTheme)
            },
            NestedActionParamsLambda(sessionWatcher, profileWatcher, deviceInfo, appTheme),
        )
        if (url.isNullOrEmpty()) return null
        val params = BannerCommonUtil.replacePlaceholders(
            welcomeBannerFrame.params,
            { placeholder ->
                resolvePlaceholder(placeholder, promoId, kind, action ?: emptyMap(), sessionWatcher, profileWatcher, deviceInfo, appTheme)
            },
            NestedActionParamsLambda(sessionWatcher, profileWatcher, deviceInfo, appTheme),
        )
        val clickUrl = welcomeBannerFrame.clickUrl?.let { rawClickUrl ->
            BannerCommonUtil.replacePlaceholders(
                rawClickUrl,
                { placeholder ->
                    resolvePlaceholder(placeholder, promoId, kind, action ?: emptyMap(), sessionWatcher, profileWatcher, deviceInfo, appTheme)
                },
                NestedActionParamsLambda(sessionWatcher, profileWatcher, deviceInfo, appTheme),
            )
        }
        return LoyaltyParams(
            url = url,
            kind = welcomeBannerFrame.kind,
            params = params,
            clickUrl = clickUrl,
        )
    }

    /**
     * Maps a placeholder name to a value from the promo, session, profile, device or theme. Any
     * other name is looked up in keyValue, the progress or action passed in as a map, and yields
     * null when absent.
     */
    internal fun resolvePlaceholder(
        placeholder: String,
        promoId: String,
        progressBannerFrameKind: String?,
        keyValue: Map<String, Any?>,
        sessionWatcher: Watcher,
        profileWatcher: IProfileController.Watcher,
        deviceInfo: IDeviceInfo,
        theme: AppTheme,
    ): Any? =
        when (placeholder) {
            "promoId" -> promoId
            "fsid" -> sessionWatcher.fsid
            "clientId" -> profileWatcher.clientId
            "userName" -> profileWatcher.profile?.name
            "sysId" -> deviceInfo.sysId
            "lang", "locale" -> deviceInfo.localeISO2
            "kind" -> progressBannerFrameKind
            "theme" -> when (theme) {
                // Only these three themes map to "main"; every other theme, including any added
                // later, resolves to "dark".
                AppTheme.FonLight, AppTheme.FonRetro, AppTheme.ParibetDefault -> "main"
                else -> "dark"
            }
            "currencyCode" -> profileWatcher.currency.currencyCode
            "currencyFraction" -> profileWatcher.fracSize
            else -> keyValue[placeholder]
        }

    /**
     * Builds the extra map handed to each banner: identity, locale and currency values, plus a
     * safeSession snapshot of the session info. The final filter drops only top-level null values,
     * so nested maps such as safeSession are always present and may hold nulls inside.
     * clientIdSHA512 is omitted when clientId is null.
     */
    private fun createExtra(
        staticUrl: String,
        clientAgentUrls: List<String>,
        isClickable: Boolean,
        kind: String?,
        profileWatcher: IProfileController.Watcher,
        sessionWatcher: Watcher,
        deviceInfo: IDeviceInfo
    ): Map<String, Any> = mapOf(
        "clientId" to profileWatcher.clientId,
        "fsid" to sessionWatcher.fsid,
        "cdnUrl" to staticUrl,
        "caUrls" to clientAgentUrls,
        "clientIdSHA512" to profileWatcher.clientId?.toString()?.toCharArray()?.sha512()?.concatToString(),
        "currencyCode" to profileWatcher.currency.currencyCode,
        "currencyFraction" to profileWatcher.fracSize,
        "isClickable" to isClickable,
        "kind" to kind,
        "lang" to deviceInfo.localeISO2,
        "userName" to profileWatcher.profile?.name,
        "sysId" to deviceInfo.sysId,
        "safeSession" to mapOf(
            "saldo" to sessionWatcher.sessionInfo?.saldo,
            "sportBonusSaldo" to sessionWatcher.sessionInfo?.sportBonusSaldo,
            "casinoBonusSaldo" to sessionWatcher.sessionInfo?.casinoBonusSaldo,
            "sportBonusActive" to sessionWatcher.sessionInfo?.sportBonusActive,
            "casinoBonusActive" to sessionWatcher.sessionInfo?.casinoBonusActive,
            "holdSaldo" to sessionWatcher.sessionInfo?.holdSaldo,
            "currency" to mapOf(
                "currency" to sessionWatcher.sessionInfo?.currency?.currency?.currencyCode,
                "sign" to sessionWatcher.sessionInfo?.currency?.currency?.getSymbol(),
                "fracSize" to sessionWatcher.sessionInfo?.currency?.fracSize,
                "betRoundAccuracy" to sessionWatcher.sessionInfo?.currency?.betRoundAccuracy,
                "rate" to sessionWatcher.sessionInfo?.currency?.rate
            ),
            "lang" to sessionWatcher.sessionInfo?.lang,
            "limitGroup" to sessionWatcher.sessionInfo?.limitGroup,
            "scope" to sessionWatcher.sessionInfo?.scope,
            "scopeMarket" to sessionWatcher.sessionInfo?.scopeMarket,
            "registration" to mapOf(
                "name" to sessionWatcher.sessionInfo?.registration?.name,
                "gender" to sessionWatcher.sessionInfo?.registration?.gender
            ),
            "playTimeOut" to mapOf(
                "startTimeMillis" to sessionWatcher.sessionInfo?.playTimeOut?.startTimeMillis,
                "finishTimeMillis" to sessionWatcher.sessionInfo?.playTimeOut?.finishTimeMillis
            )
        ),
        "doNotShowLoader" to true,
        "currencySign" to sessionWatcher.sessionInfo?.currency?.currency?.getSymbol()
    ).filterValues { it != null }.mapValues { it.value!! }

    /**
     * True when either place list of the action contains place; a null action always gives false.
     */
    private fun hasBannerPlace(action: ActionDTO?, place: String): Boolean =
        action?.let { it.progressBannerPlaces.contains(place) || it.welcomeBannerPlaces.contains(place) }
            ?: false
}
