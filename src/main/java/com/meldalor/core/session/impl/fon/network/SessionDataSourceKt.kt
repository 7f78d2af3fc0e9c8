/*
 * Turns a decoded SessionInfoResponse into the SessionInfoDTO that SessionDataSource returns.
 * Required fields are asserted non-null, bonus flags get defaults, and the rest are copied through
 * unchanged.
 */
package com.meldalor.core.session.impl.fon.network

import com.meldalor.core.session.impl.fon.network.dto.SessionInfoDTO
import com.meldalor.core.session.impl.fon.network.query.v1.SessionInfoResponse

/**
 * If any of result, saldo, holdSaldo, currency, lang, attributes or registration is null, the !!
 * throws a NullPointerException inside the mapper that performRequest applies. A missing
 * sportBonusActive or casinoBonusActive becomes false. Every other field, clientId included, is
 * passed through as-is, nulls and all.
 */
internal fun SessionInfoResponse.mapSuccessToDTO(): SessionInfoDTO {
    return SessionInfoDTO(
        result = result!!,
        clientId = clientId,
        saldo = saldo!!,
        sportBonusActive = sportBonusActive ?: false,
        casinoBonusActive = casinoBonusActive ?: false,
        holdSaldo = holdSaldo!!,
        currency = currency!!,
        lang = lang!!,
        needAcceptRules = needAcceptRules,
        needFullPassportData = needFullPassportData,
        acceptRulesVersion = acceptRulesVersion,
        scope = scope,
        scopeMarket = scopeMarket,
        lastLoginIP = lastLoginIP,
        lastLoginTimeSeconds = lastLoginTimeSeconds,
        attributes = attributes!!,
        registration = registration!!,
        verificationStatus = verificationStatus,
        identLevel = identLevel,
        restrictions = restrictions,
        restrictionTags = restrictionTags,
        noDeposits = noDeposits,
        mustChangePassword = mustChangePassword,
        videoIdentState = videoIdentState,
        cps = cps,
        limitGroup = limitGroup,
        sportBonusSaldo = sportBonusSaldo,
        casinoBonusSaldo = casinoBonusSaldo,
        totalBetsProfit = totalBetsProfit,
        playTimeOut = playTimeOut,
        byDocumentExpiration = byDocumentExpiration,
        kzDocumentExpirationDTO = kzDocumentExpirationDTO,
        noSportBets = noSportBets
    )
}
