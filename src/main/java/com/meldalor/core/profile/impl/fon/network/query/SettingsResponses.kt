package com.meldalor.core.profile.impl.fon.network.query

import com.meldalor.core.session.api.network.response.BaseResponse

class UpdateClientProfileCommonSettingsResponse : BaseResponse()

class UpdateClientProfileSystemSettingsResponse : BaseResponse()

class UpdateClientProfileMarketingSettingsResponse : BaseResponse()

/**
 * The two answers of a bet-settings update (common and system settings) seen as one: a success
 * when both succeeded, otherwise the error of the first that failed.
 */
class UpdateClientBetSettingsResponse(
    val commonSettingsResponse: UpdateClientProfileCommonSettingsResponse,
    val systemSettingsResponse: UpdateClientProfileSystemSettingsResponse
) : BaseResponse() {

    private val failed: BaseResponse?
        get() = listOf(commonSettingsResponse, systemSettingsResponse).firstOrNull { !it.isSuccess }

    override fun isSuccess(): Boolean = failed == null

    override fun getErrorCode(): Int? = failed?.errorCode

    override fun getErrorValue(): String? = failed?.errorValue

    override fun getErrorMessage(): String? = failed?.errorMessage
}
