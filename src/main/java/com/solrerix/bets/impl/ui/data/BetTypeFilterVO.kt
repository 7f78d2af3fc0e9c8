package com.solrerix.bets.impl.ui.data

import com.solrerix.bets.api.domain.data.BetType
import com.solrerix.bets.impl.R
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import java.io.Serializable

/**
 * A bet type the history can be filtered by ([betType] null: every type). An unrecognised type
 * keeps its name from the server in [unknownBetTypeName].
 */
data class BetTypeFilterVO(
    val betType: BetType?,
    val betSubTypeId: String?,
    val unknownBetTypeName: String?,
    val filterName: IStringVO,
    val filterIcon: IImageVO,
) : Serializable {

    /** Whether a type is chosen (not every type). */
    val isSelected: Boolean
        get() = betType != null

    companion object {
        val All = BetTypeFilterVO(
            betType = null,
            betSubTypeId = null,
            unknownBetTypeName = null,
            filterName = IStringVO.Resource(R.string.bets_bet_type_filter_all),
            filterIcon = IImageVO.Resource(R.drawable.ic_filter),
        )
    }
}
