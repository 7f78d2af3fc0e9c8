/*
 * Models the states of loading receipt channels: in progress, not authorized, a loaded channel
 * list, or a failure carrying error data.
 */
package com.meldalor.paymentsettings.commons.domain.depositsettings.model

import com.meldalor.core.api.data.IErrorData

sealed class ReceiptChannelState {

    object Loading : ReceiptChannelState()

    object NotAuthorized : ReceiptChannelState()

    data class Data(val channels: List<ReceiptChannel>) : ReceiptChannelState()

    data class Error(val errorData: IErrorData) : ReceiptChannelState()
}
