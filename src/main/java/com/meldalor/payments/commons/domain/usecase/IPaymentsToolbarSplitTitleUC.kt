package com.meldalor.payments.commons.domain.usecase

import com.meldalor.payments.commons.domain.model.SplitTitle
import com.solrerix.core.common.data.Optional
import io.reactivex.Observable

/** The two-line title of the payments toolbar, set by the selected payment system (null: none, the balance shows). */
interface IPaymentsToolbarSplitTitleUC {

    var splitTitle: SplitTitle?

    val rxSplitTitle: Observable<Optional<SplitTitle>>
}
