/*
 * Turns a flow of STOMP messages into a flow of payment actions. Each collection of this flow
 * collects the source. The nested collector decodes every message payload as a BaseResponse
 * wrapping a PaymentAction and emits its data downstream.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.BaseResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentAction

internal class PaymentActionFlow(
    private val source: Flow<StompMessage>,
    private val mapper: SocketActionContext,
) : Flow<PaymentAction> {

    override suspend fun collect(collector: FlowCollector<PaymentAction>) {
        source.collect(PaymentActionCollector(collector, mapper))
    }

    class PaymentActionCollector(
        private val collector: FlowCollector<PaymentAction>,
        private val mapper: SocketActionContext,
    ) : FlowCollector<StompMessage> {

        override suspend fun emit(value: StompMessage) {
            val action = mapper.json.decodeFromString(
                deserializer = BaseResponse.serializer(PaymentAction.serializer()),
                string = value.payload,
            ).responseData!!

            collector.emit(action)
        }
    }
}
