/*
 * Decides, from the loader's state, whether the card's BIN needs a new bank lookup, and starts one
 * in a supervisor scope if so.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.coroutines.supervisorScope

internal class CardBinLookupCoroutine(private val holder: NewCardViewModel, private val cardNumber: String) {

  suspend fun run() {
    val loader = holder.bankImageLoader
    // take(6) caps the BIN at six characters, and a shorter input gives a shorter BIN.
    val bin = CardNumbers.stripNonDigits(cardNumber).take(6)
    val status = loader.status
    when {
      bin.isBlank() -> {
        // Пустой BIN: отменяем текущий поиск и сбрасываем результат
        (loader.status as? BinState.Pending)?.job?.cancel()
        loader.state.emit(ImageSource.NoImage)
      }
      // An unchanged BIN keeps the found result, and only a different BIN starts a lookup.
      status is BinState.Found -> if (status.bin != bin) supervisorScope { BankLookupCoroutine(loader, bin).run(this) }
      status == BinState.Idle -> supervisorScope { BankLookupCoroutine(loader, bin).run(this) }

      // тот же bin запрашиваем повторно, только если прежний поиск уже завершён
      status is BinState.Pending ->
        if (status.bin != bin || !status.job.isActive) supervisorScope { BankLookupCoroutine(loader, bin).run(this) }

      else -> Unit
    }
  }
}
