package com.meldalor.payments.commons.domain.usecase

import com.jakewharton.rxrelay2.BehaviorRelay
import com.meldalor.payments.commons.domain.model.SplitTitle
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import io.reactivex.Observable
import javax.inject.Inject

/** Keeps the toolbar's split title; each change is emitted to the toolbar, the latest to a new subscriber. */
class PaymentsToolbarSplitTitleUC @Inject constructor() : IPaymentsToolbarSplitTitleUC {

    private val relay = BehaviorRelay.createDefault<Optional<SplitTitle>>(None)

    override var splitTitle: SplitTitle?
        get() = relay.value?.toNullable()
        set(value) = relay.accept(value.toOptional())

    override val rxSplitTitle: Observable<Optional<SplitTitle>> = relay
}
