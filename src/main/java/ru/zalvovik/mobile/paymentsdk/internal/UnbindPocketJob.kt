/*
 * Unbinds one card through the pockets API and then drops it from the view model's card list. On
 * failure it logs the error, maps it to an error model and publishes a ShowErrorEvent.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import java.util.concurrent.CancellationException

import ru.zalvovik.mobile.core.pocket.data.UnbindPocketRequest

internal class UnbindPocketJob(
    private val presenter: SelectCardViewModel,
    private val pocketId: String,
    private val pocket: CardItem
) {

    suspend fun run() {
        try {
            val repository = presenter.pocketsRepository
            repository.pocketsApiService.unbindPocket(repository.paymentId, UnbindPocketRequest(pocketId))

            presenter.logger.logInfo { "unbind successfully" }

            presenter.updateState { prevState ->
                prevState.copy(
                    cards = presenter.state.cards.filterNot {
                        // Matches by pocketCode, so every card sharing the unbound card's code is
                        // removed.
                        it.pocket.pocketCode == pocket.pocket.pocketCode
                    }
                )
            }
        } catch (e: Throwable) {
            // Cancellation is propagated instead of being reported as an unbind failure
            if (e is CancellationException) {
                // Kotlin's coroutine CancellationException is a typealias of this
                // java.util.concurrent class, so coroutine cancellation is rethrown here.
                throw e
            }

            presenter.logger.logException(e) {
                "failed to unbind card"
            }

            // toErrorModel is called inside the ErrorMapper scope, with false as its flag.
            with(ErrorMapper) { e.toErrorModel(false) }
                .also {
                    presenter.events.publish(ShowErrorEvent(it))
                }
        }
    }
}
