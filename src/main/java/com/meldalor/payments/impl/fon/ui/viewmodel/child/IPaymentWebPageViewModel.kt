/*
 * Declares a view model that adds one LiveData stream to the routing events: a URL wrapped in
 * Optional.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import androidx.lifecycle.LiveData
import com.solrerix.core.common.data.Optional
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.payments.commons.ui.routing.IPaymentRouterEventProducer

interface IPaymentWebPageViewModel : IViewModel, IPaymentRouterEventProducer {

    val url: LiveData<Optional<String>>
}
