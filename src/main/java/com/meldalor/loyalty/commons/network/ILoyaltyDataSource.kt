/*
 * Declares the loyalty service calls as RxJava Singles that each yield one response. Only the two
 * available-actions calls wrap their result in FallibleInstance; the others emit the response type
 * directly, so failures there arrive as Single errors.
 */
package com.meldalor.loyalty.commons.network

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.loyalty.commons.network.query.AvailableActionsResponse
import com.meldalor.loyalty.commons.network.query.ExecuteActionCommandResponse
import com.meldalor.loyalty.commons.network.query.ProgressViewInfoResponse
import com.meldalor.loyalty.commons.network.query.ProgressesResponse
import com.meldalor.loyalty.commons.network.query.WelcomeViewInfoResponse

import io.reactivex.Single

interface ILoyaltyDataSource {

    fun progresses(
        includeInactive: Boolean,
        promoId: String?
    ): Single<ProgressesResponse>
    fun availableActions(
        includeWelcomeViewInfo: Boolean,
        includeProgressViewInfo: Boolean,
        promoId: String?
    ): Single<FallibleInstance<AvailableActionsResponse>>
    fun progressViewInfo(promoId: String): Single<ProgressViewInfoResponse>
    fun welcomeViewInfo(promoId: String): Single<WelcomeViewInfoResponse>
    fun executeActionCommand(
        promoId: String,
        commandName: String,
        commandParams: Any?
    ): Single<ExecuteActionCommandResponse>

    /**
     * Takes no promo id and no identity arguments. In LoyaltyDataSource it sends null client id
     * and fsid and never requests progress view info.
     */
    fun getNoAuthAvailableActions(
        includeWelcomeViewInfo: Boolean
    ): Single<FallibleInstance<AvailableActionsResponse>>
}
