/*
 * Auth-process state payload read by AuthProcessRequestMapper. processState decides which of the
 * other fields matter, so most of them are nullable and only some apply to any given state.
 */
package com.meldalor.core.session.impl.fon.network.query.v2

import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.core.session.impl.fon.network.dto.AllowedAuthMethodDTO
import com.meldalor.core.session.impl.fon.network.dto.ClientsProcessAuthCodeDTO
import com.meldalor.core.session.impl.fon.network.dto.ClientsProcessErrorInfoDTO
import com.meldalor.core.session.impl.fon.network.dto.ClientsProcessRejectionInfoDTO
import com.meldalor.core.session.impl.fon.network.dto.SessionDTO

/**
 * loginIdent and allowedAuthMethods are non-nullable, so the mapper reads them without null
 * checks; the mapper never reads lastError.
 */
internal data class AuthProcessStateResponse(
    val processId: String,
    val processState: String,
    val lastError: ClientsProcessErrorInfoDTO?,
    val rejectionReason: ClientsProcessRejectionInfoDTO?,
    val loginIdent: String,
    val loginMethod: String?,
    val allowedAuthMethods: List<AllowedAuthMethodDTO>,
    val authMethod: String?,
    val authContact: String?,
    val authCode: ClientsProcessAuthCodeDTO?,
    val session: SessionDTO?,
) : BaseResponse()
