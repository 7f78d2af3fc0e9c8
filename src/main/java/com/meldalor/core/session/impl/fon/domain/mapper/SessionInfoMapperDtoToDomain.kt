/*
 * Converts a network SessionInfoDTO into the domain SessionInfo. mapSession is the single entry
 * point and hands each nested DTO to a private helper that builds the matching domain part.
 * Nullable flags get fixed defaults, second-based times become milliseconds, and string codes
 * become enums, with unknown codes turned into null. Session storage is read only as a fallback
 * for the client id, and the currency factory only resolves the currency code.
 */
package com.meldalor.core.session.impl.fon.domain.mapper

import com.meldalor.core.currency.api.domain.ICurrencyFactory
import com.meldalor.core.session.api.domain.data.SessionInfo
import com.meldalor.core.session.api.domain.data.SessionInfo.Restriction
import com.meldalor.core.session.impl.fon.domain.storage.ISessionInfoStorage
import com.meldalor.core.session.impl.fon.network.dto.AttributesDTO
import com.meldalor.core.session.impl.fon.network.dto.ByDocumentExpirationDTO
import com.meldalor.core.session.impl.fon.network.dto.CpsDTO
import com.meldalor.core.session.impl.fon.network.dto.CurrencyDTO
import com.meldalor.core.session.impl.fon.network.dto.CurrencyValueDTO
import com.meldalor.core.session.impl.fon.network.dto.KzDocumentExpirationDTO
import com.meldalor.core.session.impl.fon.network.dto.PlayTimeOutDTO
import com.meldalor.core.session.impl.fon.network.dto.RegistrationDTO
import com.meldalor.core.session.impl.fon.network.dto.RestrictionDTO
import com.meldalor.core.session.impl.fon.network.dto.SessionInfoDTO

internal class SessionInfoMapperDtoToDomain(
    private val sessionInfoStorage: ISessionInfoStorage,
    private val currencyFactory: ICurrencyFactory
) {

    fun mapSession(dto: SessionInfoDTO): SessionInfo {
        // Prefers the id from the response, then the one already held in session storage. If
        // neither exists, mapping throws IllegalArgumentException, so callers must be ready for a
        // throw.
        val clientId: Long = dto.clientId?.toLong()
            ?: sessionInfoStorage.basicSessionInfo?.clientId
            ?: throw IllegalArgumentException("Required value was null.")
        // Time fields are multiplied by 1000, so a lastLoginTimeSeconds of 45 gives 45000 ms.
        // Missing boolean flags default to false, but hasBets is true unless noSportBets is
        // exactly true, so a null counts as having bets. A null restriction list becomes empty,
        // and restrictions the helper cannot recognise are dropped.
        return SessionInfo(
            clientId = clientId,
            saldo = dto.saldo,
            sportBonusActive = dto.sportBonusActive,
            casinoBonusActive = dto.casinoBonusActive,
            holdSaldo = dto.holdSaldo,
            currency = mapCurrency(dto.currency),
            lang = dto.lang,
            rulesState = mapRules(
                needAcceptRules = dto.needAcceptRules,
                acceptRulesVersion = dto.acceptRulesVersion
            ),
            scopeMarket = dto.scopeMarket,
            scope = dto.scope,
            lastLoginTimeMillis = dto.lastLoginTimeSeconds?.let { 1000L * it },
            lastLoginIP = dto.lastLoginIP,
            attributes = mapAttributes(dto.attributes),
            registration = mapRegistration(dto.registration),
            verificationStatus = dto.verificationStatus ?: emptyList(),
            identLevel = dto.identLevel,
            restrictions = dto.restrictions
                ?.mapNotNull { restriction -> mapRestriction(restriction) }
                ?: emptyList(),
            restrictionTags = mapRestrictionTags(dto.restrictionTags),
            hasHadNoDeposits = dto.noDeposits ?: false,
            mustChangePassword = dto.mustChangePassword ?: false,
            videoIdentState = mapVideoIdentState(dto.videoIdentState),
            needFullPassportData = dto.needFullPassportData ?: false,
            cps = dto.cps?.let { mapCps(it) },
            limitGroup = dto.limitGroup,
            sportBonusSaldo = dto.sportBonusSaldo,
            casinoBonusSaldo = dto.casinoBonusSaldo,
            totalBetsProfit = dto.totalBetsProfit,
            playTimeOut = dto.playTimeOut?.let { mapPlayTimeOut(it) },
            byDocumentExpiration = dto.byDocumentExpiration?.let { mapByDocumentExpiration(it) },
            kzDocumentExpiration = dto.kzDocumentExpirationDTO?.let { mapKzDocumentExpiration(it) },
            hasBets = dto.noSportBets !=true
        )
    }

    /**
     * Reports unaccepted rules only when the flag is true and a version is present. A true flag
     * with a null version counts as accepted, and so does a null or false flag.
     */
    private fun mapRules(needAcceptRules: Boolean?, acceptRulesVersion: String?): SessionInfo.RulesState {
        return when {
            needAcceptRules == true && acceptRulesVersion != null -> {
                SessionInfo.RulesState.HasUnacceptedRules(acceptRulesVersion)
            }
            else -> SessionInfo.RulesState.RulesAccepted
        }
    }

    /**
     * The currency code is resolved through the factory, while the fraction size, rounding
     * accuracy and rate are copied unchanged.
     */
    private fun mapCurrency(dto: CurrencyDTO): SessionInfo.Currency {
        return SessionInfo.Currency(
            currency = currencyFactory.getInstance(dto.currency),
            fracSize = dto.fracSize,
            betRoundAccuracy = dto.betRoundAccuracy,
            rate = dto.rate
        )
    }

    /**
     * Blocking flags are copied as they are. When absent, allowTranslation defaults to true and
     * remoteIdentEnabled defaults to false. A delay of 2 seconds becomes 2000 ms.
     */
    private fun mapAttributes(dto: AttributesDTO): SessionInfo.Attributes {
        return SessionInfo.Attributes(
            blocked = dto.blocked,
            liveBlocked = dto.liveBlocked,
            betBlocked = dto.betBlocked,
            payBlocked = dto.payBlocked,
            sellBlocked = dto.sellBlocked,
            mobileBlocked = dto.mobileBlocked,
            phoneBlocked = dto.phoneBlocked,
            testClient = dto.testClient,
            allowCopyCoupon = dto.allowCopyCoupon,
            allowOneClickBet = dto.allowOneClickBet,
            allowGoldenBet = dto.allowGoldenBet,
            betToBetDelayMillis = dto.betToBetDelaySeconds?.let { 1000L * it },
            allowTranslation = dto.allowTranslation ?: true,
            createTicketBlocked = dto.createTicketBlocked,
            remoteIdentEnabled = dto.remoteIdentEnabled ?: false
        )
    }

    private fun mapRegistration(dto: RegistrationDTO): SessionInfo.Registration {
        return SessionInfo.Registration(name = dto.name, gender = dto.gender)
    }

    /**
     * Matches exact, case-sensitive strings. Any other value, including null or "required" in
     * lower case, maps to null instead of failing.
     */
    private fun mapVideoIdentState(videoIdentState: String?): SessionInfo.VideoIdentState? =
        when (videoIdentState) {
            "Required" -> SessionInfo.VideoIdentState.REQUIRED
            "Successful" -> SessionInfo.VideoIdentState.SUCCESFUL
            "NotRequired" -> SessionInfo.VideoIdentState.NOTREQUIRED
            "Failed" -> SessionInfo.VideoIdentState.FAILED
            else -> null
        }

    /**
     * Each flag is true only if its exact tag appears in the list, and a null list makes all three
     * false.
     */
    private fun mapRestrictionTags(dto: List<String>?): SessionInfo.RestrictionTags {
        return SessionInfo.RestrictionTags(
            isDepositBlockedVerification = dto?.contains("DepositBlockedVerification") ?: false,
            isWithdrawalBlockedVerification = dto?.contains("WithdrawalBlockedVerification") ?: false,
            isDepositLimitsRequested = dto?.contains("DepositLimitsRequested") ?: false
        )
    }

    /**
     * Returns null when either kind or reason is not one of the listed strings, and mapSession's
     * mapNotNull then drops the restriction. For example, kind "bet" with reason "other" is
     * discarded.
     */
    private fun mapRestriction(dto: RestrictionDTO): SessionInfo.Restriction? {
        val kind: Restriction.Kind = when (dto.kind) {
            "withdraw" -> Restriction.Kind.WITHDRAW
            "depositLimits" -> Restriction.Kind.DEPOSIT_LIMITS
            "bet" -> Restriction.Kind.BET
            "deposit" -> Restriction.Kind.DEPOSIT
            else -> return null
        }
        val reason: Restriction.Reason = when (dto.reason) {
            "verification" -> Restriction.Reason.VERIFICATION
            "manual" -> Restriction.Reason.MANUAL
            "responsibleGaming" -> Restriction.Reason.RESPONSIBLE_GAMING
            else -> return null
        }

        // Each limit is optional and is converted only when present.
        return SessionInfo.Restriction(
            kind = kind,
            reason = reason,
            oneTimeLimit = dto.oneTimeLimit?.let { mapCurrencyValue(it) },
            limit1Day = dto.limit1Day?.let { mapCurrencyValue(it) },
            limit7Days = dto.limit7Days?.let { mapCurrencyValue(it) },
            limit1Month = dto.limit1Month?.let { mapCurrencyValue(it) },
            totalLimit = dto.totalLimit?.let { mapCurrencyValue(it) }
        )
    }

    private fun mapCurrencyValue(dto: CurrencyValueDTO): SessionInfo.CurrencyValue {
        return SessionInfo.CurrencyValue(
            currencyId = dto.currencyId,
            value = dto.value
        )
    }

    /**
     * A missing differentPhone is treated as false, while bound and locked are copied as given.
     */
    private fun mapCps(dto: CpsDTO): SessionInfo.Cps {
        return SessionInfo.Cps(
            isBound = dto.bound,
            isLocked = dto.locked,
            isPhoneDifferent = dto.differentPhone ?: false
        )
    }

    /**
     * Both times are required here and converted to milliseconds. The 1000L factor makes the
     * product a Long, so 60 seconds becomes 60000 ms.
     */
    private fun mapPlayTimeOut(dto: PlayTimeOutDTO): SessionInfo.PlayTimeOut =
        SessionInfo.PlayTimeOut(
            startTimeMillis = dto.startTimeSeconds * 1000L,
            finishTimeMillis = dto.finishTimeSeconds * 1000L
        )

    /**
     * Copies the identification flags one to one, with no defaults applied.
     */
    private fun mapByDocumentExpiration(dto: ByDocumentExpirationDTO): SessionInfo.ByDocumentExpiration =
        SessionInfo.ByDocumentExpiration(
            identCompleted = dto.identCompleted,
            identDataNeedActualize = dto.identDataNeedActualize
        )

    private fun mapKzDocumentExpiration(dto: KzDocumentExpirationDTO): SessionInfo.KzDocumentExpiration =
        SessionInfo.KzDocumentExpiration(
            bkIdentified = dto.bkIdentified,
            identDataNeedActualize = dto.identDataNeedActualize
        )

}
