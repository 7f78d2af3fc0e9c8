package com.meldalor.paymentsettings.api.ui.usecase

import com.solrerix.core.common.data.Optional
import io.reactivex.Observable

/** Tells the payment screens that a card was added to the wallet, so they reload. */
interface IAddCardEventUC {
    val cardAddedSignal: Observable<Optional<Boolean>>

    fun addEvent()
}
