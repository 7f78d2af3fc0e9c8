package ru.zalvovik.mobile.paymentsdk.internal

internal class OptionsFlowCollector(
    private val socketActionContext: SocketActionContext
) {

    suspend fun collect() {
        // The destructuring is by position: pocketId comes first, then paymentId. setDimensions()
        // takes them in the reverse order.
        val (pocketId, paymentId) = socketActionContext.optionsRepository.getOptions().paymentActions

        socketActionContext.stompClient.setDimensions(
            paymentId,
            pocketId
        )
    }

}
