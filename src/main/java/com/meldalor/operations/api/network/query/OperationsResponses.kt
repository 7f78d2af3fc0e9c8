package com.meldalor.operations.api.network.query

import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.operations.api.network.data.OperationBetType
import com.meldalor.operations.api.network.data.OperationDictionaryEntry
import com.meldalor.operations.api.network.query.dto.LineBetDTO
import com.meldalor.operations.api.network.query.dto.LineCouponHeaderDTO
import com.solrerix.domain.bonuses.model.FreeBetKind

/** A page of the operations' bet types. */
class OperationBetTypesResponse(
    val items: List<OperationBetType>,
    val version: String?,
    val hasMoreData: Boolean,
) : BaseResponse()

/** A page of the operations dictionary (or of its renames). */
class OperationDictionaryResponse(
    val items: List<OperationDictionaryEntry>,
    val version: String?,
    val hasMoreData: Boolean,
) : BaseResponse()

/** A line coupon's details; amounts in hundredths, times in seconds. */
class LineCouponResponse(
    val header: LineCouponHeaderDTO,
    val body: Body,
) : BaseResponse() {

    class Body(
        val kind: String?,
        val bonusBetKind: String?,
        val system: Int?,
        val bets: List<LineBetDTO>?,
    )
}

/** A toto coupon's details: its sums, variants and games. */
class HistoryItemDetailsResponse(
    val regId: String,
    val state: String,
    val currency: String,
    val sum: Double,
    val winSum: Double?,
    val checkCode: String,
    val regTime: Long,
    val calcTime: Long?,
    val bonusAccountSum: Double,
    val bonusAccountWinSum: Double?,
    val freeBetKind: FreeBetKind?,
    val variantCount: Int,
    val games: List<Game>,
) : BaseResponse() {

    class Game(
        val id: Long,
        val tournament: String,
        val name: String,
        val startTime: Long,
        val bet: String?,
        val score: String,
        val result: String?,
        val disciplineId: Int,
    )
}

/** The page that shows a casino bet. */
class HistoryCasinoItemDetailsResponse(
    val url: String?,
) : BaseResponse()
