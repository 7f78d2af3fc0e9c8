/*
 * Declares four Rx calls that read and replace the client's deposit and bet-sum limits. Each call
 * emits a single response or an error.
 */
package com.meldalor.responsiblegaming.commons.network

import com.meldalor.responsiblegaming.commons.network.dto.BetSumLimitShortDTO
import com.meldalor.responsiblegaming.commons.network.dto.DepositLimitShortDTO
import com.meldalor.responsiblegaming.commons.network.query.GetBetSumLimitsResponse
import com.meldalor.responsiblegaming.commons.network.query.GetDepositLimitsResponse
import com.meldalor.responsiblegaming.commons.network.query.SetBetSumLimitsResponse
import com.meldalor.responsiblegaming.commons.network.query.SetDepositLimitsResponse
import io.reactivex.Single

/** The signed-in client's deposit and bet-sum limits. */
interface IResponsibleGamingDataSource {
    fun getDepositLimits(): Single<GetDepositLimitsResponse>

    fun getBetSumLimits(): Single<GetBetSumLimitsResponse>

    /**
     * Each entry pairs a kind with its new amount, where 0 switches that kind off; the response
     * carries a list of deposit limits.
     */
    fun setDepositLimits(limits: List<DepositLimitShortDTO>): Single<SetDepositLimitsResponse>

    /**
     * Besides limits, the bet-sum response carries the amount bet so far for each kind.
     */
    fun setBetSumLimits(limits: List<BetSumLimitShortDTO>): Single<SetBetSumLimitsResponse>
}
