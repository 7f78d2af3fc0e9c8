/*
 * Models the one-off commands that the coupon history logic sends to the UI as a closed sealed
 * hierarchy, where each subtype carries only the data that its command needs.
 */
package com.meldalor.history.api.domain.model

import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.sportbook.api.event.EventPrefetchInfo
import com.meldalor.core.sportbook.api.event.LineType

sealed class CouponHistoryOutgoingUiEvent {

    data class OpenEvent(val eventId: Int, val lineType: LineType, val eventPrefetchInfo: EventPrefetchInfo) : CouponHistoryOutgoingUiEvent()
    data class ShowError(val errorData: IErrorData) : CouponHistoryOutgoingUiEvent()
    data class GlobalLoading(val isEnabled: Boolean) : CouponHistoryOutgoingUiEvent()

}
