/*
 * Turns a user's session, verification state, restriction list, bonus widget and push-alert flag
 * into a list of LimitationVO items. Each item binds a banner (RestrictionWidgetInfo) and an
 * optional alert (AlertWidgetInfo) to one UI target. The entry point either takes a short path for
 * BasicFull users with an unlocked cps, or zips six independent sources and concatenates their
 * results in a fixed order. Every source builds its widgets and passes them to
 * createIdenticalLimitations, which copies them onto each requested target in one fixed target
 * order. Texts come from string resources, content entries, or the remote planned message
 * extractor, while appFeatures supplies base URLs and a text-choosing flag.
 */
package com.meldalor.restrictions.impl.ru.domain.controller

import com.solrerix.ui.core.common.vo.ICharSequenceVO
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.commons.utils.toSingle
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.session.api.domain.data.SessionInfo
import com.meldalor.core.uikit.widgets.alert.AlertVO
import com.meldalor.ident.commons.rubettery.domain.VerificationMethod
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus
import com.meldalor.restrictions.api.fon.domain.InternalRestrictionUIEvent
import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionCreator
import com.meldalor.restrictions.api.fon.domain.data.AlertWidgetInfo
import com.meldalor.restrictions.api.fon.domain.data.LimitationVO
import com.meldalor.restrictions.api.fon.domain.data.Restriction
import com.meldalor.restrictions.api.fon.domain.data.RestrictionTarget
import com.meldalor.restrictions.api.fon.domain.data.RestrictionWidgetInfo
import com.meldalor.restrictions.impl.ru.R
import com.meldalor.restrictions.impl.ru.domain.internal.IRemotePlannedMessageExtractor
import com.meldalor.restrictions.impl.ru.domain.internal.UserVerificationInfo
import io.reactivex.Single
import java.math.BigDecimal
import javax.inject.Inject

/**
 * The three injected dependencies are only read, and the class keeps nothing else between calls,
 * so changed content entries or feature flags are picked up on the next call.
 */
class RestrictionCreator @Inject constructor(
    private val remotePlannedMessageExtractor: IRemotePlannedMessageExtractor,
    private val contentRepository: IContentRepositoryRx,
    private val appFeatures: IAppFeatures
) : IRestrictionCreator<VerificationStatus, VerificationProcessStatus> {

    /**
     * Emits the combined list. Item order follows the zip order below, and within each source it
     * follows the target order of createIdenticalLimitations. An error from any source fails the
     * returned Single.
     */
    override fun createLimitationVOs(
        sessionInfo: SessionInfo?,
        restrictions: List<Restriction>,
        bonusRestrictionInfo: RestrictionWidgetInfo?,
        verificationProcessStatus: VerificationProcessStatus,
        isPushNotificationAlertEnabled: Boolean
    ): Single<List<LimitationVO<VerificationStatus, VerificationProcessStatus>>> {
        // The short path needs all three conditions: userStatus BasicFull, a non-null session, and
        // a cps whose isLocked is exactly false. A null cps makes the ?. chain yield null, which
        // is not false, so such sessions take the zip path.
        return if (
            verificationProcessStatus.userStatus == VerificationStatus.BasicFull &&
            sessionInfo != null &&
            sessionInfo.cps?.isLocked == false
        ) {
            // On the short path only one source runs. A failed video ident replaces every other
            // limitation; otherwise only the push-settings alert can appear, and that alert also
            // needs the push flag.
            if (sessionInfo.videoIdentState == SessionInfo.VideoIdentState.FAILED) {
                // Whether these items flag betting as restricted still depends on the restrictions
                // list.
                createVideoIdentLimitations(
                    verificationProcessStatus,
                    restrictions,
                    sessionInfo
                )
            } else {
                createPushNotificationsLimitaions(
                    verificationProcessStatus,
                    sessionInfo,
                    isPushNotificationAlertEnabled,
                )
            }

        } else {
            // Zip waits for all six Singles and concatenates them as video ident, cps lock, status
            // restrictions, verification, bonus and push. In RxJava an error from any one source
            // fails the whole zip. Example: userStatus None with a null session gives empty video,
            // cps, status and push lists, so only verification and bonus can add items.
            Single.zip(
                createVideoIdentLimitations(
                    verificationProcessStatus,
                    restrictions,
                    sessionInfo
                ),
                createEcupsLimitations(
                    verificationProcessStatus,
                    restrictions,
                    sessionInfo
                ),
                createRestrictionLimitations(verificationProcessStatus),
                createVerificationLimitations(verificationProcessStatus, restrictions),
                createBonusLimitations(verificationProcessStatus, bonusRestrictionInfo),
                createPushNotificationsLimitaions(
                    verificationProcessStatus,
                    sessionInfo,
                    isPushNotificationAlertEnabled,
                ),
            ) { videoIdentLimitations, ecupsLimitations, restrictionLimitations, verificationsLimitations, bonusLimitations, pushNotificationsLinitations ->
                videoIdentLimitations + ecupsLimitations + restrictionLimitations + verificationsLimitations + bonusLimitations + pushNotificationsLinitations
            }
        }
    }

    /**
     * Builds banners for a locked cps: three items for DRAWER, BET and BOTTOM_STICKY, all flagging
     * betting as restricted. An unlocked cps, a missing cps or a null session gives an empty list.
     */
    private fun createEcupsLimitations(
        verificationProcessStatus: VerificationProcessStatus,
        restrictions: List<Restriction>,
        sessionInfo: SessionInfo?
    ): Single<List<LimitationVO<VerificationStatus, VerificationProcessStatus>>> {
        // fromCallable defers the three content lookups until subscription, so nothing is read
        // when the session fails the check below.
        return Single.fromCallable {
            // Only a lock flag of exactly true passes. A null session, a null cps or false all
            // yield an empty list.
            if (sessionInfo?.cps?.isLocked != true) return@fromCallable emptyList()
            // Header, text and button can each be null when the entry or its string is absent, and
            // each null is handled separately below.
            val header = contentRepository.getPreparedEntryByAlias("ident.super.ecupis.locked.support.alert.header", "Content.Setting")?.getOptionalIStringVO()
            val text = contentRepository.getPreparedEntryByAlias("ident.super.ecupis.locked.support.alert.text", "Content.Setting")?.getOptionalIStringVO()
            val button = contentRepository.getPreparedEntryByAlias("ident.super.ecupis.locked.support.alert.button", "Content.Setting")?.getOptionalIStringVO()
            // The banner falls back to a resource text when the content text is missing, while the
            // header simply stays null. Arrow and icon show only when a button text was found.
            val widgetInfo = RestrictionWidgetInfo(
                title = header,
                content = text ?: IStringVO.Resource(R.string.ecups_locked),
                color = R.attr.color_accent_negative_100,
                isArrowVisible = button != null,
                isButtonVisible = false,
                isIconVisible = button != null,
                isChevronVisible = false,
                isRoundedCornersEnabled = false,
            )
            // The alert holds markdown or HTML text resolved against the site and static base URLs
            // from appFeatures. Its fallback text is a different resource from the banner's
            // fallback.
            val newWidgetInfo = AlertWidgetInfo<VerificationStatus, VerificationProcessStatus>(
                AlertVO.WithMarkdownOrHtml(
                    id = "ident_alert",
                    styleResId = R.style.Widget_Betting_Alert_Red,
                    headerText = header,
                    mainText = text ?: IStringVO.Resource(R.string.restrictions_description_ecups_locked),
                    buttonText = button,
                    domainBaseUrl = appFeatures.siteBaseUrl,
                    originBaseUrl = appFeatures.staticUrl,
                ),
                isArrowVisible = button != null,
                isIconVisible = false,
                isButtonVisible = false,
            )

            // Betting is flagged as restricted here no matter what the restrictions list contains.
            createIdenticalLimitations(
                verificationProcessStatus = verificationProcessStatus,
                widgetInfo = widgetInfo,
                isBettingRestricted = true,
                targets = setOf(RestrictionTarget.DRAWER, RestrictionTarget.BET, RestrictionTarget.BOTTOM_STICKY),
                newWidgetInfo = newWidgetInfo
            )
        }
    }

    /**
     * Yields three items (DRAWER, BET, BOTTOM_STICKY) when video ident failed, and an empty list
     * otherwise.
     */
    private fun createVideoIdentLimitations(
        verificationProcessStatus: VerificationProcessStatus,
        restrictions: List<Restriction>,
        sessionInfo: SessionInfo?
    ): Single<List<LimitationVO<VerificationStatus, VerificationProcessStatus>>> {
        // Runs as soon as this method is called, before subscription, even when the state is not
        // FAILED. One trailing slash is stripped from siteBaseUrl and the stored value is appended
        // unchanged. So a base ending in a slash and a value starting with one join with a single
        // slash. A missing entry leaves the link null.
        val videoIdentLink = contentRepository.getPreparedEntryByAlias("ident.video.request.link", "Content.Setting")
            ?.getOptionalString()
            ?.let { "${appFeatures.siteBaseUrl.removeSuffix("/")}$it" }
        // Only the link lookup above runs eagerly; the state check and the widget building happen
        // on subscription.
        return Single.fromCallable {
            // A null session and any state other than FAILED both give no items.
            if (sessionInfo?.videoIdentState != SessionInfo.VideoIdentState.FAILED) return@fromCallable emptyList()

            val videoIdentFailedTitle = IStringVO.Resource(R.string.restrictions_videoident_failed_title)
            val videoIdentFailedMessage = IStringVO.Resource(R.string.restrictions_videoident_failed_message)
            val alertButtonText = IStringVO.Resource(R.string.restrictions_videoident_failed_button)
            // Items carry a VideoIdentFailed status that wraps the user's status together with the
            // link, instead of the status passed in, so the link travels with each item.
            val verificationStatus = VerificationProcessStatus.VideoIdentFailed(verificationProcessStatus.userStatus, videoIdentLink)
            val widgetInfo = RestrictionWidgetInfo(
                title = videoIdentFailedTitle,
                content = videoIdentFailedMessage,
                color = R.attr.color_accent_negative_100,
                isArrowVisible = false,
                isButtonVisible = false,
                isIconVisible = true,
                isChevronVisible = false,
                isRoundedCornersEnabled = false,
            )
            // The alert's main text is a callback that resolves the same message resource with
            // whatever argument the callback receives.
            val identAlertInfo = AlertWidgetInfo<VerificationStatus, VerificationProcessStatus>(
                alertVO = AlertVO.Default(
                    id = "AlertVO",
                    styleResId = R.style.Widget_Betting_Alert_Red,
                    headerText = videoIdentFailedTitle,
                    mainText = ICharSequenceVO.Callback { videoIdentFailedMessage[it] },
                    buttonText = alertButtonText,
                    icon = null,
                ),
                isArrowVisible = true,
                isIconVisible = false,
                isButtonVisible = false,
            )
            // Betting counts as restricted only when a VERIFICATION Bet restriction with a missing
            // or zero limit exists.
            createIdenticalLimitations(
                verificationProcessStatus = verificationStatus,
                widgetInfo = widgetInfo,
                isBettingRestricted = restrictions.hasRestrictionOfType<Restriction.Bet>(),
                targets = setOf(RestrictionTarget.DRAWER, RestrictionTarget.BET, RestrictionTarget.BOTTOM_STICKY),
                newWidgetInfo = identAlertInfo
            )
        }
    }

    /**
     * Produces at most one DRAWER item: a push-notifications reminder that does not restrict
     * betting.
     */
    private fun createPushNotificationsLimitaions(
        verificationProcessStatus: VerificationProcessStatus,
        sessionInfo: SessionInfo?,
        isPushNotificationAlertEnabled: Boolean,
    ): Single<List<LimitationVO<VerificationStatus, VerificationProcessStatus>>> {
        // Evaluated eagerly from the arguments. It needs the flag on, a user status other than
        // None, no failed video ident, and a known unlocked cps. A null session fails the last
        // check because the ?. chain gives null, not false.
        val isPushSettingsAlertEnabled =
            isPushNotificationAlertEnabled &&
            verificationProcessStatus.userStatus !is VerificationStatus.None &&
            sessionInfo?.videoIdentState != SessionInfo.VideoIdentState.FAILED &&
            sessionInfo?.cps?.isLocked == false

        // The check inside runs on subscription, but the flag it reads was fixed when the method
        // was called.
        return Single.fromCallable {
            // A disabled alert yields an empty list, not an error.
            if (!isPushSettingsAlertEnabled) return@fromCallable emptyList()

            val pushSettingsAlertMessage = IStringVO.Resource(R.string.restrictions_push_disabled_alert_message)
            val buttonText = IStringVO.Resource(R.string.restrictions_push_disabled_alert_button)
            // Items use a new HasNoProcess built from the default status instead of the caller's
            // status. The button event below builds its own instance from the same default.
            val verificationStatus = VerificationProcessStatus.HasNoProcess(VerificationStatus.createDefault())
            val widgetInfo = RestrictionWidgetInfo(
                title = null,
                content = pushSettingsAlertMessage,
                color = R.attr.color_accent_negative_100,
                isArrowVisible = false,
                isButtonVisible = false,
                isIconVisible = true,
                isChevronVisible = true,
                isRoundedCornersEnabled = false,
            )
            // A service-styled alert with a close icon tinted by a theme attribute, a visible
            // divider, and OnPushSettingsPressed as its button event.
            val identAlertInfo = AlertWidgetInfo<VerificationStatus, VerificationProcessStatus>(
                alertVO = AlertVO.Default(
                    id = "AlertVO_PushSettings",
                    styleResId = R.style.Widget_Betting_Alert_Service,
                    headerText = null,
                    mainText = ICharSequenceVO.Callback { pushSettingsAlertMessage[it] },
                    buttonText = buttonText,
                    icon = IImageVO.Resource(R.drawable.ic_close, IColorVO.Attribute(R.attr.color_grey_500_100)),
                ),
                isArrowVisible = true,
                isIconVisible = true,
                isDividerVisible = true,
                isButtonVisible = false,
                buttonEvent = InternalRestrictionUIEvent.OnPushSettingsPressed(VerificationProcessStatus.HasNoProcess(VerificationStatus.createDefault()))
            )
            // Only DRAWER is requested, so createIdenticalLimitations returns exactly one item.
            createIdenticalLimitations(
                verificationProcessStatus = verificationStatus,
                widgetInfo = widgetInfo,
                isBettingRestricted = false,
                targets = setOf(RestrictionTarget.DRAWER),
                newWidgetInfo = identAlertInfo
            )
        }
    }

    /**
     * Status-based banners are built synchronously and wrapped with toSingle. Only PartialSimple
     * and MediumRemote produce items; every other status gives an empty list.
     */
    private fun createRestrictionLimitations(
        verificationProcessStatus: VerificationProcessStatus
    ): Single<List<LimitationVO<VerificationStatus, VerificationProcessStatus>>> {
        return when (val status = verificationProcessStatus.userStatus) {
            is VerificationStatus.PartialSimple -> {
                // With passport data, a rounded banner with a button goes to the transient deposit
                // and withdrawal targets only. Betting is flagged restricted by default.
                if(status.hasPassportData) {
                    createIdenticalLimitations(
                        verificationProcessStatus = verificationProcessStatus,
                        widgetInfo = RestrictionWidgetInfo(
                            title = null,
                            content = IStringVO.Resource(R.string.user_has_limitations),
                            color = R.attr.color_accent_attention_100,
                            isArrowVisible = false,
                            isButtonVisible = true,
                            isIconVisible = true,
                            isChevronVisible = true,
                            isRoundedCornersEnabled = true,
                        ),
                        targets = setOf(RestrictionTarget.DEPOSIT_TRANSIENT, RestrictionTarget.WITHDRAWAL_TRANSIENT)
                    )
                } else {
                    // Without passport data, two groups are built and flattened: drawer and
                    // deposit sticky share one title, and withdrawal sticky gets its own. The
                    // result is three items ordered DRAWER, DEPOSIT_STICKY, WITHDRAWAL_STICKY.
                    listOf(
                        createIdenticalLimitations(
                            verificationProcessStatus = verificationProcessStatus,
                            widgetInfo = RestrictionWidgetInfo(
                                title = IStringVO.Resource(R.string.user_has_limitations_passport_data_missing_title),
                                content = IStringVO.Resource(R.string.user_has_limitations_passport_data_missing_content),
                                color = R.attr.color_accent_attention_100,
                                isArrowVisible = true,
                                isButtonVisible = false,
                                isIconVisible = true,
                                isChevronVisible = true,
                                isRoundedCornersEnabled = false,
                            ),
                            targets = setOf(RestrictionTarget.DRAWER, RestrictionTarget.DEPOSIT_STICKY)
                        ),
                        createIdenticalLimitations(
                            verificationProcessStatus = verificationProcessStatus,
                            widgetInfo = RestrictionWidgetInfo(
                                title = IStringVO.Resource(R.string.user_has_limitations_passport_data_missing_title_withdrawal),
                                content = IStringVO.Resource(R.string.user_has_limitations_passport_data_missing_content),
                                color = R.attr.color_accent_attention_100,
                                isArrowVisible = true,
                                isButtonVisible = false,
                                isIconVisible = true,
                                isChevronVisible = true,
                                isRoundedCornersEnabled = false,
                            ),
                            targets = setOf(RestrictionTarget.WITHDRAWAL_STICKY)
                        )
                    ).flatten()
                }
            }

            // Uses the same banner and targets as PartialSimple with passport data.
            VerificationStatus.MediumRemote -> {
                createIdenticalLimitations(
                    verificationProcessStatus = verificationProcessStatus,
                    widgetInfo = RestrictionWidgetInfo(
                        title = null,
                        content = IStringVO.Resource(R.string.user_has_limitations),
                        color = R.attr.color_accent_attention_100,
                        isArrowVisible = false,
                        isButtonVisible = true,
                        isIconVisible = true,
                        isChevronVisible = true,
                        isRoundedCornersEnabled = true,
                    ),
                    targets = setOf(RestrictionTarget.DEPOSIT_TRANSIENT, RestrictionTarget.WITHDRAWAL_TRANSIENT)
                )
            }

            else -> emptyList()
        }.toSingle()
    }

    /**
     * Pending kinds get positive-colored banners without alerts. Other kinds get negative-colored
     * banners paired with alerts, or nothing.
     */
    private fun createVerificationLimitations(
        verificationProcessStatus: VerificationProcessStatus,
        restrictions: List<Restriction>
    ): Single<List<LimitationVO<VerificationStatus, VerificationProcessStatus>>> {
        // UserVerificationInfo.Pending cases are dispatched first; anything else falls through to
        // a when on the raw process status.
        return when (val info = UserVerificationInfo.fromVerificationProcessStatus(verificationProcessStatus)) {
            is UserVerificationInfo.Pending -> when (info) {
                is UserVerificationInfo.Pending.SuperPending,
                is UserVerificationInfo.Pending.SimplePending -> {
                    // Super and simple pending share the simple-pending text, with an icon and no
                    // arrow or alert.
                    val widgetInfo = RestrictionWidgetInfo(
                        title = null,
                        content = IStringVO.Resource(R.string.ident_simple_pending_text),
                        color = R.attr.color_accent_positive_100,
                        isArrowVisible = false,
                        isButtonVisible = false,
                        isIconVisible = true,
                        isChevronVisible = false,
                        isRoundedCornersEnabled = false,
                    )

                    // BET.takeIf gives null when no qualifying Bet restriction exists, and that
                    // null matches no target. So the result is either DRAWER alone or DRAWER then
                    // BET.
                    createIdenticalLimitations(
                        verificationProcessStatus = verificationProcessStatus,
                        widgetInfo = widgetInfo,
                        targets = setOf(
                            RestrictionTarget.DRAWER,
                            RestrictionTarget.BET.takeIf { restrictions.hasRestrictionOfType<Restriction.Bet>() }
                        )
                    ).toSingle()
                }

                is UserVerificationInfo.Pending.GosuslugiPending -> {
                    // Gosuslugi pending differs from simple pending only in its text.
                    val widgetInfo = RestrictionWidgetInfo(
                        title = null,
                        content = IStringVO.Resource(R.string.ident_gosuslugi_pending_text),
                        color = R.attr.color_accent_positive_100,
                        isArrowVisible = false,
                        isButtonVisible = false,
                        isIconVisible = true,
                        isChevronVisible = false,
                        isRoundedCornersEnabled = false,
                    )

                    createIdenticalLimitations(
                        verificationProcessStatus = verificationProcessStatus,
                        widgetInfo = widgetInfo,
                        targets = setOf(
                            RestrictionTarget.DRAWER,
                            RestrictionTarget.BET.takeIf { restrictions.hasRestrictionOfType<Restriction.Bet>() }
                        )
                    ).toSingle()
                }

                is UserVerificationInfo.Pending.QiwiPending -> {
                    // Qiwi pending shows the card-success text and, unlike the two cases above, a
                    // visible arrow.
                    val widgetInfo = RestrictionWidgetInfo(
                        title = null,
                        content = IStringVO.Resource(R.string.verification_card_success),
                        color = R.attr.color_accent_positive_100,
                        isArrowVisible = true,
                        isButtonVisible = false,
                        isIconVisible = true,
                        isChevronVisible = false,
                        isRoundedCornersEnabled = false,
                    )

                    createIdenticalLimitations(
                        verificationProcessStatus = verificationProcessStatus,
                        widgetInfo = widgetInfo,
                        targets = setOf(
                            RestrictionTarget.DRAWER,
                            RestrictionTarget.BET.takeIf { restrictions.hasRestrictionOfType<Restriction.Bet>() }
                        )
                    ).toSingle()
                }

                is UserVerificationInfo.Pending.RemotePlanned -> {
                    // The message is fetched asynchronously from the process id and data. Any
                    // error is replaced by a fixed resource text, so this source never fails the
                    // zip.
                    remotePlannedMessageExtractor.extractRemotePlannedMessage(
                        info.processId,
                        info.remoteIdentProcessData
                    ).onErrorReturnItem(
                        IStringVO.Resource(R.string.remote_ident_notice_call_planned_no_data)
                    ).map { message ->
                        val widgetInfo = RestrictionWidgetInfo(
                            title = null,
                            content = message,
                            color = R.attr.color_accent_positive_100,
                            isArrowVisible = true,
                            isButtonVisible = false,
                            isIconVisible = true,
                            isChevronVisible = false,
                            isRoundedCornersEnabled = false,
                        )

                        // Built inside map so it uses the extracted or fallback message. It
                        // follows the same target rule as the other pending cases.
                        createIdenticalLimitations(
                            verificationProcessStatus = verificationProcessStatus,
                            widgetInfo = widgetInfo,
                            targets = setOf(
                                RestrictionTarget.DRAWER,
                                RestrictionTarget.BET.takeIf { restrictions.hasRestrictionOfType<Restriction.Bet>() }
                            )
                        )
                    }
                }
            }

            else -> when (verificationProcessStatus) {
                is VerificationProcessStatus.VideoIdentFailed -> {
                    // The banner text depends on useBettingTermsV2, which is read once here when
                    // the banner is built.
                    val widgetInfo = RestrictionWidgetInfo(
                        title = null,
                        content = if (appFeatures.useBettingTermsV2) {
                            IStringVO.Resource(R.string.restrictions_description_no_verification_2)
                        } else {
                            IStringVO.Resource(R.string.restrictions_description_no_verification)
                        },
                        color = R.attr.color_accent_negative_100,
                        isArrowVisible = true,
                        isButtonVisible = false,
                        isIconVisible = true,
                        isChevronVisible = false,
                        isRoundedCornersEnabled = false,
                    )
                    val identAlertInfo = AlertWidgetInfo<VerificationStatus, VerificationProcessStatus>(
                        alertVO = AlertVO.Default(
                            id = "alertVO",
                            styleResId = R.style.Widget_Betting_Alert_Red,
                            headerText = null,
                            mainText = ICharSequenceVO.Callback {
                                // Inside the callback the flag is read each time the callback
                                // runs, not when the alert is built.
                                if (appFeatures.useBettingTermsV2) {
                                    IStringVO.Resource(R.string.restrictions_description_no_verification_2)[it]
                                } else {
                                    IStringVO.Resource(R.string.restrictions_description_no_verification)[it]
                                }
                            },
                            buttonText = IStringVO.Resource(R.string.action_complete_verification),
                            icon = null,
                        ),
                        isArrowVisible = true,
                        isIconVisible = false,
                        isButtonVisible = false,
                    )
                    // Items appear only when the status held by info is None; any other status
                    // yields an empty list even though both widgets were built. Targets are
                    // DRAWER, BET when a qualifying restriction exists, and BOTTOM_STICKY.
                    when (info.status) {
                        VerificationStatus.None -> {
                            createIdenticalLimitations(
                                verificationProcessStatus = verificationProcessStatus,
                                widgetInfo = widgetInfo,
                                targets = setOf(RestrictionTarget.DRAWER,
                                    if (restrictions.hasRestrictionOfType<Restriction.Bet>()) RestrictionTarget.BET else null,
                                    RestrictionTarget.BOTTOM_STICKY),
                                newWidgetInfo = identAlertInfo
                            )
                        }
                        else -> emptyList()
                    }.toSingle()
                }
                is VerificationProcessStatus.HasNoProcess -> {
                    // Uses the same banner as the VideoIdentFailed case; the alert differs only in
                    // its id.
                    val widgetInfo = RestrictionWidgetInfo(
                        title = null,
                        content = if (appFeatures.useBettingTermsV2) {
                            IStringVO.Resource(R.string.restrictions_description_no_verification_2)
                        } else {
                            IStringVO.Resource(R.string.restrictions_description_no_verification)
                        },
                        color = R.attr.color_accent_negative_100,
                        isArrowVisible = true,
                        isButtonVisible = false,
                        isIconVisible = true,
                        isChevronVisible = false,
                        isRoundedCornersEnabled = false,
                    )
                    val identAlertInfo = AlertWidgetInfo<VerificationStatus, VerificationProcessStatus>(
                        alertVO = AlertVO.Default(
                            id = "ident_alert",
                            styleResId = R.style.Widget_Betting_Alert_Red,
                            headerText = null,
                            mainText = ICharSequenceVO.Callback {
                                if (appFeatures.useBettingTermsV2) {
                                    IStringVO.Resource(R.string.restrictions_description_no_verification_2)[it]
                                } else {
                                    IStringVO.Resource(R.string.restrictions_description_no_verification)[it]
                                }
                            },
                            buttonText = IStringVO.Resource(R.string.action_complete_verification),
                            icon = null,
                        ),
                        isArrowVisible = true,
                        isIconVisible = false,
                        isButtonVisible = false,
                    )
                    // Applies the same None-only rule and the same targets as the VideoIdentFailed
                    // case.
                    when (info.status) {
                        VerificationStatus.None -> {
                            createIdenticalLimitations(
                                verificationProcessStatus = verificationProcessStatus,
                                widgetInfo = widgetInfo,
                                targets = setOf(RestrictionTarget.DRAWER,
                                    if (restrictions.hasRestrictionOfType<Restriction.Bet>()) RestrictionTarget.BET else null,
                                    RestrictionTarget.BOTTOM_STICKY),
                                newWidgetInfo = identAlertInfo
                            )
                        }
                        else -> emptyList()
                    }.toSingle()
                }

                is VerificationProcessStatus.HasProcess -> {
                    // A Gosuslugi process waiting for passport data gets a confirmation prompt and
                    // adds BOTTOM_STICKY. processState is compared as a plain string, so any other
                    // value goes to the generic branch.
                    if (verificationProcessStatus.method == VerificationMethod.GOSUSLUGI && verificationProcessStatus.processState == "waitingForPassportData") {
                        val widgetInfo = RestrictionWidgetInfo(
                            title = null,
                            content = IStringVO.Resource(R.string.pending_verification_process_gosuslugi_data_confirmation),
                            color = R.attr.color_accent_negative_100,
                            isArrowVisible = true,
                            isButtonVisible = false,
                            isIconVisible = true,
                            isChevronVisible = false,
                            isRoundedCornersEnabled = false,
                        )
                        val identAlertInfo = AlertWidgetInfo<VerificationStatus, VerificationProcessStatus>(
                            alertVO = AlertVO.Default(
                                id = "ident_alert",
                                styleResId = R.style.Widget_Betting_Alert_Red,
                                headerText = null,
                                mainText = ICharSequenceVO.Callback {
                                    IStringVO.Resource(R.string.pending_verification_process_gosuslugi_data_confirmation)[it]
                                },
                                buttonText = IStringVO.Resource(R.string.ident_gosuslugi_confirm_action),
                                icon = null,
                            ),
                            isArrowVisible = true,
                            isIconVisible = false,
                            isButtonVisible = false,
                        )
                        createIdenticalLimitations(
                            verificationProcessStatus = verificationProcessStatus,
                            widgetInfo = widgetInfo,
                            targets = setOf(RestrictionTarget.DRAWER,
                                if (restrictions.hasRestrictionOfType<Restriction.Bet>()) RestrictionTarget.BET else null,
                                RestrictionTarget.BOTTOM_STICKY),
                            newWidgetInfo = identAlertInfo
                        ).toSingle()
                    } else {
                        // For any other running process, the banner shows the pending-process text
                        // while the alert shows the no-verification text chosen by the flag. No
                        // BOTTOM_STICKY target is requested.
                        val widgetInfo = RestrictionWidgetInfo(
                            title = null,
                            content = IStringVO.Resource(R.string.pending_verification_process),
                            color = R.attr.color_accent_negative_100,
                            isArrowVisible = true,
                            isButtonVisible = false,
                            isIconVisible = true,
                            isChevronVisible = false,
                            isRoundedCornersEnabled = false,
                        )
                        val identAlertInfo = AlertWidgetInfo<VerificationStatus, VerificationProcessStatus>(
                            alertVO = AlertVO.Default(
                                id = "ident_alert",
                                styleResId = R.style.Widget_Betting_Alert_Red,
                                headerText = null,
                                mainText = ICharSequenceVO.Callback {
                                    if (appFeatures.useBettingTermsV2) {
                                        IStringVO.Resource(R.string.restrictions_description_no_verification_2)[it]
                                    } else {
                                        IStringVO.Resource(R.string.restrictions_description_no_verification)[it]
                                    }
                                },
                                buttonText = IStringVO.Resource(R.string.action_complete_verification),
                                icon = null,
                            ),
                            isArrowVisible = true,
                            isIconVisible = false,
                            isButtonVisible = false,
                        )
                        createIdenticalLimitations(
                            verificationProcessStatus = verificationProcessStatus,
                            widgetInfo = widgetInfo,
                            targets = setOf(RestrictionTarget.DRAWER,
                                if (restrictions.hasRestrictionOfType<Restriction.Bet>()) RestrictionTarget.BET else null),
                            newWidgetInfo = identAlertInfo
                        ).toSingle()
                    }
                }
                is VerificationProcessStatus.HasExternalProcess.QiwiPending -> {
                    // An external Qiwi process adds no items.
                    emptyList<LimitationVO<VerificationStatus, VerificationProcessStatus>>().toSingle()
                }
            }
        }
    }

    /**
     * Wraps the caller's bonus banner as a single BET item that does not restrict betting. A null
     * banner gives an empty list.
     */
    private fun createBonusLimitations(
        verificationProcessStatus: VerificationProcessStatus,
        restrictionWidgetInfo: RestrictionWidgetInfo?
    ): Single<List<LimitationVO<VerificationStatus, VerificationProcessStatus>>> {
        return if (restrictionWidgetInfo == null) {
            emptyList()
        } else {
            createIdenticalLimitations(
                verificationProcessStatus = verificationProcessStatus,
                widgetInfo = restrictionWidgetInfo,
                isBettingRestricted = false,
                targets = setOf(RestrictionTarget.BET)
            )
        }.toSingle()
    }

    /**
     * Builds one item for target only when targets contains it. All items from one
     * createIdenticalLimitations call share the same widget objects.
     */
    private fun createOrNull(
        targets: Set<RestrictionTarget?>,
        widgetInfo: RestrictionWidgetInfo,
        newWidgetInfo: AlertWidgetInfo<VerificationStatus, VerificationProcessStatus>?,
        verificationProcessStatus: VerificationProcessStatus,
        isBettingRestricted: Boolean,
        target: RestrictionTarget
    ): LimitationVO<VerificationStatus, VerificationProcessStatus>? {
        return if (targets.contains(target)) {
            LimitationVO(
                target = target,
                widgetInfo = widgetInfo,
                newWidgetInfo = newWidgetInfo,
                verificationProcessStatus = verificationProcessStatus,
                isBettingRestricted = isBettingRestricted
            )
        } else {
            null
        }
    }

    /**
     * Visits seven targets in the fixed order DRAWER, BET, BOTTOM_STICKY, DEPOSIT_TRANSIENT,
     * DEPOSIT_STICKY, WITHDRAWAL_TRANSIENT, WITHDRAWAL_STICKY, so output order never depends on
     * how targets was built. Null entries match nothing, and any target outside these seven is
     * dropped. By default betting is flagged restricted and no alert is attached. Example:
     * {WITHDRAWAL_STICKY, DRAWER} gives two items with DRAWER first.
     */
    private fun createIdenticalLimitations(
        verificationProcessStatus: VerificationProcessStatus,
        widgetInfo: RestrictionWidgetInfo,
        targets: Set<RestrictionTarget?>,
        isBettingRestricted: Boolean = true,
        newWidgetInfo: AlertWidgetInfo<VerificationStatus, VerificationProcessStatus>? = null,
    ): List<LimitationVO<VerificationStatus, VerificationProcessStatus>> {
        return listOfNotNull(
            createOrNull(
                targets,
                widgetInfo,
                newWidgetInfo,
                verificationProcessStatus,
                isBettingRestricted,
                RestrictionTarget.DRAWER
            ),
            createOrNull(
                targets,
                widgetInfo,
                newWidgetInfo,
                verificationProcessStatus,
                isBettingRestricted,
                RestrictionTarget.BET
            ),
            createOrNull(
                targets,
                widgetInfo,
                newWidgetInfo,
                verificationProcessStatus,
                isBettingRestricted,
                RestrictionTarget.BOTTOM_STICKY
            ),
            createOrNull(
                targets,
                widgetInfo,
                newWidgetInfo,
                verificationProcessStatus,
                isBettingRestricted,
                RestrictionTarget.DEPOSIT_TRANSIENT
            ),
            createOrNull(
                targets,
                widgetInfo,
                newWidgetInfo,
                verificationProcessStatus,
                isBettingRestricted,
                RestrictionTarget.DEPOSIT_STICKY
            ),
            createOrNull(
                targets,
                widgetInfo,
                newWidgetInfo,
                verificationProcessStatus,
                isBettingRestricted,
                RestrictionTarget.WITHDRAWAL_TRANSIENT
            ),
            createOrNull(
                targets,
                widgetInfo,
                newWidgetInfo,
                verificationProcessStatus,
                isBettingRestricted,
                RestrictionTarget.WITHDRAWAL_STICKY
            ),
        )
    }

    // True if some verification restriction of type R has a missing or zero one-time or total limit.
    private inline fun <reified R: Restriction> List<Restriction>.hasRestrictionOfType(): Boolean {
        // compareTo ignores scale, so 0.00 counts as zero where equals would not. Example: a
        // VERIFICATION Bet restriction with one-time limit 100 and total limit 0 matches. The same
        // restriction with any other reason gives false, and so does an empty list.
        return any {
            it is R && it.reason == Restriction.Reason.VERIFICATION &&
                ((it.oneTimeLimit == null || it.oneTimeLimit?.compareTo(BigDecimal.ZERO) == 0) ||
                    (it.totalLimit == null || it.totalLimit?.compareTo(BigDecimal.ZERO) == 0))
        }
    }
}
