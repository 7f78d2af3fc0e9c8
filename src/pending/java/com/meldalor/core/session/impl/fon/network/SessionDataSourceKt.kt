package com.meldalor.core.session.impl.fon.network

import com.meldalor.core.session.impl.fon.network.dto.SessionInfoDTO
import com.meldalor.core.session.impl.fon.network.query.v1.SessionInfoResponse

/**
 * Throws NullPointerException if result, saldo, holdSaldo, currency, lang, attributes or
 * registration is null, so the response must carry all of them. Missing bonus flags become false,
 * and every other field is copied unchanged.
 */
internal fun SessionInfoResponse.mapSuccessToDTO(): SessionInfoDTO {
    return SessionInfoDTO(
        result = result!!,
        clientId = clientId,
        balance = saldo!!,
        sportBonusActive = sportBonusActive ?: false,
        casinoBonusActive = casinoBonusActive ?: false,
        holdBalance = holdSaldo!!,
        currency = currency!!,
        language = lang!!,
        needAcceptRules = needAcceptRules,
        needFullPassportData = needFullPassportData,
        acceptRulesVersion = acceptRulesVersion,
        scope = scope,
        scopeMarket = scopeMarket,
        lastLoginIP = lastLoginIP,
        lastLoginTime = lastLoginTimeSeconds,
        attributes = attributes!!,
        registration = registration!!,
        verificationStatus = verificationStatus,
        identLevel = identLevel,
        restrictions = restrictions,
        restrictionsTags = restrictionTags,
        noDeposits = noDeposits,
        mustChangePassword = mustChangePassword,
        videoIdentState = videoIdentState,
        cps = cps,
        limitGroup = limitGroup,
        sportBonusBalance = sportBonusSaldo,
        casinoBonusBalance = casinoBonusSaldo,
        totalBetsProfit = totalBetsProfit,
        playTimeOut = playTimeOut,
        byDocumentExpiration = byDocumentExpiration,
        kzDocumentExpiration = kzDocumentExpirationDTO,
        noSportBets = noSportBets
    )
}
