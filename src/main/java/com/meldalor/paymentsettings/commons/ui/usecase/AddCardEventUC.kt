/*
 * Signals that a card was added by pushing an Optional of true to current relay subscribers on
 * each addEvent call.
 */
package com.meldalor.paymentsettings.commons.ui.usecase

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.paymentsettings.api.ui.usecase.IAddCardEventUC
import com.jakewharton.rxrelay2.PublishRelay
import javax.inject.Inject

internal class AddCardEventUC @Inject constructor() : IAddCardEventUC {
    /**
     * Holds no last value, so late subscribers miss earlier events.
     */
    override val cardAddedSignal: PublishRelay<Optional<Boolean>> =
        PublishRelay.create<Optional<Boolean>>()

    override fun addEvent() {
        cardAddedSignal.accept(true.toOptional())
    }
}
